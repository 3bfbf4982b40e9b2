/*
 * Serializable profile holder: name, header, and three Boolean flags isFollow, isDemon and
 * isMember.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class PersonalModel(
    var name: String,
    var header: String,
    var isFollow: Boolean,
    var isDemon: Boolean,
    var isMember: Boolean
): Serializable
