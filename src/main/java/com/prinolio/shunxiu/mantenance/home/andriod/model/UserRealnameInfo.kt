package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * 实名认证的实体类
 */
class UserRealnameInfo(var realname: String, var idCardNo: String)
