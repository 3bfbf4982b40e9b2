/*
 * Wraps a picked LocalMedia as a multi-type list item, so a multi-type adapter can choose a layout
 * per entry from itemType.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.luck.picture.lib.entity.LocalMedia

class PhotoSelectModel(
    var localMedia: LocalMedia
) : MultiItemEntity {

    /**
     * 0上传图片
     * 1上传视频
     * 2普通类型
     */
    var multiItemType: Int = TYPE_NORMAL_PICTURE

    /**
     * Returns multiItemType, which starts as TYPE_NORMAL_PICTURE (2) until the caller switches it
     * to an upload type.
     */
    override val itemType: Int
        get() = multiItemType

    companion object {
        const val TYPE_UPLOAD_PICTURE = 0
        const val TYPE_UPLOAD_VIDEO = 1
        const val TYPE_NORMAL_PICTURE = 2
    }

}
