/*
 * Holds a job's progress and scoring with its question list; serializing it also needs the list
 * and its LiveJobQuestionModel items to be serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel

import java.io.Serializable

class ViewJobDetailModel constructor(
    var currentNo: Int,
    var totalPoint: Int,
    var totalNo: Int,
    var score: Int,
    var question : MutableList<LiveJobQuestionModel>
) : Serializable
