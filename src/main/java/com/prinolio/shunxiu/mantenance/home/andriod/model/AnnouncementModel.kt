/*
 * Serializable announcement with uuid, title, release time and content, all held as non-null
 * strings.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import java.io.Serializable

class AnnouncementModel(var uuid:String,
                        var title:String,
                        var releaseTime:String,
                        var content:String): Serializable {
}
