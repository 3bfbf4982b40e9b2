/*
 * Plain holder for one course's display text, prices as strings, image and integer label type.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

class CourseModel(
    var title: String,
    var content: String,
    var studyNumber: String,
    var moneny: String,
    var memberMoney: String,
    var image: String,

    //标签类型
    var labelType: Int
)
