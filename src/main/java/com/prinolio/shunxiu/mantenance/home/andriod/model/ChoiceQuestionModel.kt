/*
 * Serializable question record: title, Int type, a List of strings, and Int location and allCount.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class ChoiceQuestionModel constructor(
    var title: String,
    var type: Int,
    var data: List<String>,
    var location: Int,
    var allCount: Int,
) : Serializable
