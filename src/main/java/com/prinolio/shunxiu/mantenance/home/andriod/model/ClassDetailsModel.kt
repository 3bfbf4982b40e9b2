/*
 * Serializable detail nesting a CourseVoModel, with video id, play URL, play auth, and a
 * tryAndSeeSeconds Int.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class ClassDetailsModel constructor(
    var coverUrl: String,
    var duration: String,
    var courseVo: CourseVoModel,
    var isTryAndSee: Int,
    var isPermission: Int,
    var videoId: String,
    var playUrl: String,
    var playAuth: String,
    var tryAndSeeSeconds: Int
) : Serializable
