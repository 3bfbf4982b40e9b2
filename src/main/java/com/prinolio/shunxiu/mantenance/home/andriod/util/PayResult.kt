package com.prinolio.shunxiu.mantenance.home.andriod.util

/**
 * The result map of Alipay's PayTask.payV2: resultStatus "9000" means paid, memo is the text to
 * show, result the signed reply.
 */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String = ""
    var result: String = ""
    var memo: String = ""

    init {
        // A null map leaves all three fields empty; unknown keys are ignored.
        rawResult?.forEach { (key, value) ->
            when (key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
    }

    /**
     * The braces are literal text around each value.
     */
    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
