/*
 * Serializable answer record with author display data, message text, times and a list of
 * CourseFqaDtoListModel entries.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * Only nickname is nullable, and every value must be passed at construction.
 */
class AnswerModel(var nickname: String?,
				  var headimgUrl: String,
				  var messages: String,
				  var parentId: Int,
				  var vipLevel: Int,
				  var level: Int,
				  var timeAgo: String,
				  var courseFqaDtoList: List<CourseFqaDtoListModel>,
				  var id: Int,
				  var memberId: Int,
				  var createTime: String): Serializable {
}
