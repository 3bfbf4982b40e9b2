/*
 * Serializable appraisal entry with a star count, the words, reviewer display data and optional
 * image maps.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * appraiseMaps may be null, while headImg and reply default to empty strings.
 */
class AppraiseDetailsVosModel(
	var appraiseMaps:List<StoreAppraiseMapsModel>?,
	var appraiseWords:String,
	var createTime:String,
	var headImg:String = "",
	var memberId:Int,
	var nickname:String,
	var reply:String = "",
	var starCount:Int,
	var timeAgo:String,
	var vipLevel:Int,
	var level: Int
) :Serializable{
}
