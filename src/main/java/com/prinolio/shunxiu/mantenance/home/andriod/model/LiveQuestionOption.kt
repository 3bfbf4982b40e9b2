/*
 * Serializable holder of one option's id and two text fields.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class LiveQuestionOption(
        var optionId:Int,
        var optionTitle: String,
        var generalOptions:String,
): Serializable
