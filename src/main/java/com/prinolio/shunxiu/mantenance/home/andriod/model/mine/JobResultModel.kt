/*
 * Pairs a score with a total points value, both kept as strings.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

class JobResultModel(
    var score: String,
    var totalPoint: String
)
