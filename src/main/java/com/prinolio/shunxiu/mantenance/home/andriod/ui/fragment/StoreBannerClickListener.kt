/*
 * Turns a banner click into navigation: the clicked position picks the matching BannerVosModel,
 * which ActivityNavigator.openBanner opens with the stored context.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment

import android.content.Context
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.MineBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator

class StoreBannerClickListener(private val list: List<BannerVosModel>, private val context: Context) : MineBannerAdapter.OnBannerClickListener {
    override fun onClick(position: Int) {
        // Throws if position is outside the list, so positions must follow the order of the list
        // given to the constructor.
        val bannerVosModel: BannerVosModel? = list[position]
        ActivityNavigator.openBanner(context, bannerVosModel)
    }

}
