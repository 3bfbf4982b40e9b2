package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

/**
 * Des：验证码
 */

class CheckCodeModel(var checkToken: String, var mobile: String)
