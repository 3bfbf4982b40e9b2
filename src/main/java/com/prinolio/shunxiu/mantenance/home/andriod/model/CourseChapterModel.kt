package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 课程章节model
 */
class CourseChapterModel(
    //* id;	课程id	long
    var id: Int,
    //    * name;	课程名字	string
    var name: String,
    //    * types;	视屏类型    0 免费 1 普通 2 付费课程 3 专业课程 	int
    var types: Int,
    //    * courseSectionesDtoList;	课程章节列表                                    object
    var courseSectionesDtoList: MutableList<CourseChapterItemModel>
) : Serializable {
}
