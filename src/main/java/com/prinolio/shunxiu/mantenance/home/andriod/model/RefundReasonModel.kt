/*
 * Holds one non-null list of refund reason strings and nothing else.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class RefundReasonModel(
    var reasons: List<String>
)
