package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

// Constructor arguments are only null-checked; nothing is stored.
class QuestionModel constructor(
    nextQuestionId: Int,
    detailId: Int,
    jobMemberId: Int,
    jobQuestionId: Int,
    previousQuestionId: Int,
    answer: String,
    types: String,
    options: String
)
