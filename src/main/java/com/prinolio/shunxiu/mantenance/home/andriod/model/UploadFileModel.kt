package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 接口请求返回的数据bean.
 */
class UploadFileModel(var path: String)
