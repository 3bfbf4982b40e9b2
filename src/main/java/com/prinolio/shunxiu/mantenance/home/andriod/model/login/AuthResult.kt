package com.prinolio.shunxiu.mantenance.home.andriod.model.login

import java.io.Serializable

/**
 * The result map of Alipay's AuthTask.authV2: resultStatus "9000" means authorized; result is the
 * reply as key=value pairs joined by "&", of which result_code ("200" for success), auth_code,
 * alipay_open_id and user_id are read out. removeBrackets takes the quotes off the values.
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) : Serializable {
    var resultStatus: String = ""
    var result: String = ""
    var memo: String = ""
    var resultCode: String = ""
    var authCode: String = ""
    var alipayOpenId: String = ""
    var userId: String = ""

    init {
        // A null map leaves every field empty.
        rawResult?.forEach { (key, value) ->
            when (key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
        // An empty result splits into one empty pair, which matches no key.
        for (pair in result.split("&")) {
            val key = pair.substringBefore("=")
            // Only the first = splits, so a value may hold more; a pair without = gets an empty
            // value. With removeBrackets, result_code="200" gives 200.
            var value = pair.substringAfter("=", "")
            if (removeBrackets) value = value.removeSurrounding("\"")
            when (key) {
                "result_code" -> resultCode = value
                "auth_code" -> authCode = value
                "alipay_open_id" -> alipayOpenId = value
                "user_id" -> userId = value
            }
        }
    }
}
