package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 章节详情model
 */
class CourseChapterItemModel(
    //  int id;	章节id	long
    var id: Int,
    //    * name;	章节名字	string
    var name: String,
    //    * uuid;	课程视屏编号	string
    var uuid: String,
    //    * types;	视屏类型    0 免费 1 普通 2 付费课程 3 专业课程 	int
    var types: Int,
    // * fileUrl;	视屏地址	string
    var fileUrl: String,
    //*  freeViewRange; 免费视屏id	String
    var freeViewRange: String,
    //*  full_screen_goods; 全屏商品id	String
    var fullScreenGoods: String,
    //* related_tools; 关联商品id	String
    var relatedTools: String,

    ) : Serializable {
}
