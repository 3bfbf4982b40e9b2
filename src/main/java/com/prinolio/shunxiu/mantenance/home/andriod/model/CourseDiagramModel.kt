package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 课程设计图model
 */
class CourseDiagramModel(
    // 	* fileUrl;	设计图地址	string
    var fileUrl: String,
    //    * name;	设计图名字	string
    var name: String = "",
    //    * coverPicture;	封面	string
    var coverPicture: String = "",
    var marketPrice: Double = 0.0,
    var vipPrice: Double = 0.0,
    var timePoint: String? = null
) : Serializable {
}
