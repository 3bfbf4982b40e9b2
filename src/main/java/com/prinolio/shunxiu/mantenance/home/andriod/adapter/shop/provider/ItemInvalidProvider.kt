/*
 * Binds the row that lists goods which are no longer valid. It shows their count, fills a
 * non-scrolling nested list with ShoppingCartGoodsInvalidAdapter, and wires the clear button to a
 * network call. On a successful reply the whole row entity is removed from the parent adapter's
 * data and the list is redrawn; otherwise the server message is shown as a toast. The inherited
 * flag blocks a second request while one is still pending.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.provider

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseShopProvider
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.ShoppingCartGoodsInvalidAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.luck.picture.lib.tools.ToastUtils

class ItemInvalidProvider : BaseShopProvider<ProviderShopEntity>() {

    override fun convert(helper: BaseViewHolder, item: ProviderShopEntity) {
        val invalidList = item.invalidList
        if (invalidList != null) {
            // The invalid string takes the list size as its argument; for example, three invalid
            // goods pass "3".
            helper.setText(R.id.tv_invalid,
                context.getString(R.string.invalid, invalidList.size.toString()))
            // The listener captures this bind's item, so a click clears the entity the row is
            // showing at that moment.
            helper.getView<TextView>(R.id.tv_invalid_clear).setOnClickListener {
                removeInvalidGoods(item)
            }
            val rvInvalid = helper.getView<RecyclerView>(R.id.rv_invalid)
            rvInvalid.setHasFixedSize(true)
            rvInvalid.layoutManager =
                object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            val invalidAdapter = ShoppingCartGoodsInvalidAdapter()
            invalidAdapter.setNewInstance(invalidList)
            rvInvalid.adapter = invalidAdapter
        }
    }

    override val itemViewType: Int
        get() {
            return 1
        }

    override val layoutId: Int
        get() {
            return R.layout.item_invalid_provider
        }

    /**
     * 清除失效商品
     */
    private fun removeInvalidGoods(item: ProviderShopEntity) {
        // flag is set before subscribing and cleared only in hideUi, so taps made while a request
        // is pending are ignored.
        if (flag) {
            return
        }
        flag = true
        val clearInvalidGoodsObservable = RxNetworkUtils.clearInvalidGoods()
        clearInvalidGoodsObservable.subscribe(object : NetworkObserver<ApiResponse<Any>>(this@ItemInvalidProvider) {
            override fun hideUi() {
                flag = false
            }

            override fun onRxNext(t: ApiResponse<Any>) {
                if (t.isSuccess()) {
                    // This removes the entire section entity, not single goods. If getAdapter()
                    // returns null, neither step runs.
                    getAdapter()?.data?.remove(item)
                    getAdapter()?.notifyDataSetChanged()
                } else {
                    ToastUtils.s(context, t.msg)
                }
            }

        })
    }
}
