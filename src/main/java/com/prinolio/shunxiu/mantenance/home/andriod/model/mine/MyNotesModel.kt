/*
 * Mutable, Serializable note record that also acts as a multi-item entity, so a multi-type list
 * adapter can choose its layout from itemType.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class MyNotesModel(
    var nickname: String,
    var noteUUID: String,
    var headImg: String,
    var createTime: String,
    var coverUrl: String,
    var price: Double,
    var quantity: Int,
    var title: String,
    var courseType: Int,
    var courseUUID: String,
    var messages: String
) : Serializable, MultiItemEntity {
    /**
     * Defaults to TYPE_CLASS; set it to TYPE_LIVE to change what itemType reports.
     */
    var multiItemType = TYPE_CLASS
    override val itemType: Int get() {
        return multiItemType
    }

    companion object {
        const val TYPE_CLASS = 0
        const val TYPE_LIVE = 1
    }
}
