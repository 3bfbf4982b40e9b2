/*
 * Wraps a single non-null address string in a mutable class.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class MerchantAddressModel(
    var address: String,
)
