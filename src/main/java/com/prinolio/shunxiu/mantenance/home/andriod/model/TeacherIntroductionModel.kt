package com.prinolio.shunxiu.mantenance.home.andriod.model

import kotlin.jvm.JvmField

/**
 * 外层合集老师介绍的实体类
 */
open class TeacherIntroductionModel(@JvmField var lecturerName: String, @JvmField var lecturerHeadimg: String, @JvmField var lecturerIntroduce: String, @JvmField var lessonIntroduce: String)
