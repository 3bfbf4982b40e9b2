/*
 * Serializable pair of an auth info string and its AuthResult.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.login

import java.io.Serializable

class LoginAliModel (
    var authInfo:String,
    var resultInfo: AuthResult
    ):Serializable{
}
