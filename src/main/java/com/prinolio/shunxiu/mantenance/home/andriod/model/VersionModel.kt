package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 版本更新接口的实体类
 */
class VersionModel(var apkUrl: String, var versionCode: Int, var versionName: String, var remark: String) : Serializable
