/*
 * Binds the cart's "may also like" row. It copies the entity's loveModel entries into StoreModel
 * objects and shows them in a two-column grid through a new StoreContentAdapter. That adapter
 * reports taps to the listener passed in at construction. Nothing is bound when loveModel is null.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.StoreContentAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.GridSpaceItemDecoration

/**
 * 購物車->可能喜歡的
 */
class ItemLoveProvider(
    val listenerLike: StoreContentAdapter.OnStoreItemListener
) : BaseItemProvider<ProviderShopEntity>() {

    override fun convert(helper: BaseViewHolder, item: ProviderShopEntity) {
        val loveModel = item.loveModel
        if (loveModel != null) {
            val gvLike = helper.getView<RecyclerView>(R.id.mr_like)
            //初始化列表
            gvLike.layoutManager =
                GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            //設置分隔線
            if (gvLike.itemDecorationCount == 0) {
                // convert runs on every bind of a recycled holder, so the decoration is added only
                // when none exists. Without this check the spacing would stack up with each bind.
                val margin = CommonUtils.getDimension2(context, R.dimen.dp_15).toInt()
                val space = CommonUtils.getDimension2(context, R.dimen.dp_10).toInt()
                // The 2 here matches the grid's span count above; keep the two values equal if the
                // column count changes.
                gvLike.addItemDecoration(
                    GridSpaceItemDecoration(
                        2,
                        space, margin
                    )
                )
            }
            //設置adapter
            val likeAdapter = StoreContentAdapter()
            likeAdapter.setOnStoreItemListener(listenerLike)
            gvLike.adapter = likeAdapter
            // Each entry is copied field by field into a new StoreModel, in the order the
            // constructor takes them. The list is handed to the adapter only after it is full.
            val likeList = mutableListOf<StoreModel>()
            for (i in loveModel) {
                likeList.add(
                    StoreModel(
                        i.goodsUUID,
                        i.coverUrl,
                        i.price,
                        i.title,
                        i.vipPrice,
                        i.types
                    )
                )
            }
            likeAdapter.setNewInstance(likeList)
        }
    }

    override val itemViewType: Int
        get() {
            return 2
        }

    override val layoutId: Int
        get() {
            return R.layout.item_love_provider
        }
}
