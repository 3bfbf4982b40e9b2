package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 课程问题fqa
 */
class CourseFqaDtoListModel(
    // * nickname;	用户昵称	string
    var nickname: String?,
    //    * memberId;	用户编号	int
    var memberId: Int,
    //    * messages;	评论内容	string
    var messages: String,
    //    * id;	评论编号	int
    var id: Int
) : Serializable {
}
