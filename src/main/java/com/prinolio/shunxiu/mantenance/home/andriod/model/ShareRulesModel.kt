/*
 * Wraps a single content string and holds no other data or logic.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class ShareRulesModel(
    var content:String
)
