/*
 * Multi-type item that both extends LocalMedia and holds a separate LocalMedia; multiItemType
 * decides how it is shown.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.luck.picture.lib.entity.LocalMedia

class PublishPhotoModel(
    var localMedia: LocalMedia
) : LocalMedia(), MultiItemEntity {

    var multiItemType:Int = TYPE_ADD

    companion object{

        const val TYPE_ADD :Int = 1
        const val TYPE_SHOW :Int = 2
    }

    /**
     * New items report TYPE_ADD (1) until multiItemType is set to TYPE_SHOW (2).
     */
    override val itemType: Int
        get() = multiItemType

}
