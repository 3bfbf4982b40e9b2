/*
 * Serializable pair of a mobile number and its check token.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.login

import java.io.Serializable

class ForgetCodeModel (
    var mobile : String,//手机号
    var checkToken : String//验证token
):Serializable{

}
