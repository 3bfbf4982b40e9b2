/*
 * One commission entry: a member's nickname and avatar, the order time and the commission paid.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

/**
 * It does not implement Serializable.
 */
class CommissionRecordModel(var nickname: String,
                            //头像
                            var headImg: String,
                            //createTime订单创建时间
                            var createTime: String,
                            //分销商获得的提成
                            var awardAmount: Double) {

}
