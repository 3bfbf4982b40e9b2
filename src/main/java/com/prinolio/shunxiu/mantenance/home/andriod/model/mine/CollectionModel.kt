/*
 * Holds one collected item's course and lecturer details and price, serializable and usable as a
 * multi-type list entry.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Des：收藏
 */

class CollectionModel(
    var bussUUID: String,
    var coverUrl: String,
    var title: String,
    var simpleIntroduce: String?,
    var recordUUID: String,
    var learnCount: String,
    var liveStreamTime: String,
    var lecturerName: String,
    var createTime: String,
    var lecturerHeadimg: String,
    var price: Double
) : Serializable, MultiItemEntity {

    /**
     * Defaults to 1 and may be changed after construction; itemType reads it on each access.
     */
    var multiItemType = 1

    override val itemType: Int get() {
        return multiItemType
    }
}
