/*
 * Wraps one exercise question as a list item for a multi-type adapter, which reads the view type
 * through itemType. That value is the type field, which should be set to one of the companion
 * constants.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class WorkMultiEntity : MultiItemEntity, Serializable {
    /**
     * Defaults to 0, so an entity whose type is never set displays as CHOICE_QUESTION.
     */
    var type = 0
    var choiceQuestionModel: ChoiceQuestionModel? = null


    constructor() {}


    override val itemType: Int
        get() = type

    companion object {
        const val CHOICE_QUESTION = 0//选择题
        const val COMPLETION = 1//填空题
        const val JUDGMENT_QUESTIONS = 2//判断题
        const val QUESTION_AND_ANSWER = 3//问答题
        const val OPERATION_QUESTIONS = 4//实操题
    }
}
