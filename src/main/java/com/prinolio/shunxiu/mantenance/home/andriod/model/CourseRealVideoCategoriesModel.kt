/*
 * Recursive category tree: serializing one node also writes its children, which share this type.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class CourseRealVideoCategoriesModel(
    var children: List<CourseRealVideoCategoriesModel>,
    var id: Int,
    var name: String
) :Serializable
