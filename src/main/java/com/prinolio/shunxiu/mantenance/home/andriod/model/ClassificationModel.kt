package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

/**
 * 课程分类
 */
class ClassificationModel(
    var id: Int,
    var name: String
) : Serializable {

}
