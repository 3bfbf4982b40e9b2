package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider

import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity

/**
 * 横幅数据
 */
class BannerProvider : com.chad.library.adapter.base.u.a_2<ProviderMultiEntity>() {

    override fun k(): Int {
        return R.layout.item_home_content_banner
    }

    /**
     * Returns 1. Among these providers j() gives 0 text, 1 banner, 2 image, 4 recycler, 5 course
     * and 7 special courses.
     */
    override fun j(): Int {
        return 1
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
