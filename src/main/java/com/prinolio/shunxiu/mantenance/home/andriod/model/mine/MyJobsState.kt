/*
 * Names the three codes that MyJobsModel.state holds, from 0 to 2.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

object MyJobsState{
    const val GO_ON = 0
    const val BEGIN_TO_ANSWER = 1
    const val VIEW_RATINGS = 2
}
