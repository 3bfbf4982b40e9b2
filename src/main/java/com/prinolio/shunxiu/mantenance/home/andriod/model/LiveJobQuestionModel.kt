/*
 * Serializable record of one question within a job: identifiers, given and correct answers,
 * scoring and display text, plus ids of neighbouring questions and a mutable options list.
 * Serializing an instance also writes the options list, so each LiveQuestionOption must itself be
 * serializable for that to succeed.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class LiveJobQuestionModel(
        detailId: Int,
        jobMemberId: Int,
        jobQuestionId: Int,
        isCorrect: Int,
        answer: String,
        questionTitle: String,
        correctOption: String,
        fileUrl: String,
        typeStr: String,
        types: Int,
        point: Int,
        nextQuestionId: Int,
        previousQuestionId: Int,
        explanation: String,
        options: MutableList<LiveQuestionOption>
) : Serializable {
    var detailId: Int = detailId
    var jobMemberId: Int = jobMemberId
    var jobQuestionId: Int = jobQuestionId
    /**
     * Stored as an Int flag, not a Boolean.
     */
    var isCorrect: Int = isCorrect
    var answer: String = answer
    var questionTitle: String = questionTitle
    var correctOption: String = correctOption
    var fileUrl: String = fileUrl
    var typeStr: String = typeStr
    var types: Int = types
    var point: Int = point
    var nextQuestionId: Int = nextQuestionId
    var previousQuestionId: Int = previousQuestionId
    var explanation: String = explanation
    var options: MutableList<LiveQuestionOption> = options
}
