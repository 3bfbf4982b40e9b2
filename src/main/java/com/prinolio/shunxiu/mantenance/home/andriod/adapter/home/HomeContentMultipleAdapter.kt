/*
 * Drives a multi-type home feed. Each ProviderMultiEntity's itemType selects which of the six
 * registered item providers creates and binds its row. LoadMoreModule adds the library's load-more
 * support.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider.BannerProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider.CourseProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider.ImageProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider.RecyclerProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider.SpecialCoursesProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.provider.TextProvider
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity

class HomeContentMultipleAdapter : BaseProviderMultiAdapter<ProviderMultiEntity>(), LoadMoreModule {

    /**
     * Providers are registered at construction, so they exist before the first bind. Every
     * itemType that appears in the data must equal the item type of one of these providers.
     */
    init {
        addItemProvider(TextProvider())
        addItemProvider(ImageProvider())
        addItemProvider(BannerProvider())
        addItemProvider(RecyclerProvider())
        addItemProvider(CourseProvider())
        addItemProvider(SpecialCoursesProvider())
    }

    override fun getItemType(data: List<ProviderMultiEntity>, position: Int): Int {
        return  data[position].itemType
    }
}
