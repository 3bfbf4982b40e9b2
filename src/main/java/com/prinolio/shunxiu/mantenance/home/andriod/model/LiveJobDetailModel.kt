/*
 * Groups the currentNo, totalNo, state and totalPoint Ints and a UUID string with a mutable
 * question list; not Serializable itself, though LiveJobQuestionModel entries are.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class LiveJobDetailModel(
        currentNo: Int,
        totalNo: Int,
        state: Int,
        totalPoint: Int,
        memberJobUUID: String,
        question: MutableList<LiveJobQuestionModel>
) {
    var currentNo: Int = currentNo
    var totalNo: Int = totalNo
    var state: Int = state
    var totalPoint: Int = totalPoint
    var memberJobUUID: String = memberJobUUID
    var question: MutableList<LiveJobQuestionModel> = question
}
