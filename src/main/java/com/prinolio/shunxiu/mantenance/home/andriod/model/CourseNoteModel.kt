/*
 * Holds one course note's author, message, avatar and two forms of its time; Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class CourseNoteModel(
    var nickName: String,
    var timeAgo: String,
    var messages: String,
    var headimgUrl: String,
    var createTime: Long
) :Serializable
