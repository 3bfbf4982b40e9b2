package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity

/**
 * 图片数据
 */
class ImageProvider : com.chad.library.adapter.base.u.a_2<ProviderMultiEntity>() {

    override fun k(): Int {
        return R.layout.item_home_content_image
    }

    override fun j(): Int {
        // Returns 2, distinct from the other providers' j() values.
        return 2
    }

    override fun c(helper: BaseViewHolder, item: ProviderMultiEntity) {
    }

    override fun o(
        helper: BaseViewHolder,
        view: View,
        data: ProviderMultiEntity,
        position: Int
    ) {
        // The base handling runs first; then a long toast shows the clicked position.
        super.o(helper, view, data, position)
        Toast.makeText(i(), "点击：$position", Toast.LENGTH_LONG).show()
    }
}
