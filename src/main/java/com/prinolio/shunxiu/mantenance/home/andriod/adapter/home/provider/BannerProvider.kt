/*
 * Declares the banner row type for a multi-type home list. It supplies a layout and view type 1,
 * binds no data in convert, and answers a click by running the base click handling and then
 * showing a long toast with the clicked position.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity

/**
 * 横幅数据
 */
class BannerProvider : com.chad.library.adapter.base.provider.BaseItemProvider<ProviderMultiEntity>() {

    override val layoutId: Int get() {
        return R.layout.item_home_content_banner
    }

    /**
     * Returns 1. Among these providers itemViewType gives 0 text, 1 banner, 2 image, 4 recycler, 5 course
     * and 7 special courses.
     */
    override val itemViewType: Int get() {
        return 1
    }

    /**
     * Left empty, so the row shows only what its layout defines.
     */
    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: ProviderMultiEntity,
        position: Int
    ) {
        super.onClick(helper, view, data, position)
        Toast.makeText(context, "点击：$position", Toast.LENGTH_LONG).show()
    }

}
