/*
 * Declares the plain text row type: layout item_home_content_text and view type 0. convert binds
 * nothing, and a click runs the base handling and then shows a long toast with the clicked
 * position.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity

/**
 * 普通文本数据
 */
class TextProvider : com.chad.library.adapter.base.provider.BaseItemProvider<ProviderMultiEntity>() {

    override val layoutId: Int get() {
        return R.layout.item_home_content_text
    }

    override val itemViewType: Int get() {
        // Returns 0, distinct from the other providers' itemViewType values.
        return 0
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
