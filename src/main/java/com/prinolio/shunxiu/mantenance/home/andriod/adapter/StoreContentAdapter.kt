/*
 * Binds store items to item_store_content rows with a cover image, name, market price and member
 * price. Covers load with rounded-corner options that are built when the adapter attaches to a
 * RecyclerView. Tapping the row opens StoreDetailsActivity with the item as the
 * "store_item_details" extra and then notifies the listener. Items whose types is 1 ignore that
 * tap. The add-to-cart icon only forwards the binding position and item to the listener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberLayout

class StoreContentAdapter : BaseOrderAdapter<StoreModel, BaseViewHolder>(R.layout.item_store_content) {

    interface OnStoreItemListener {
        fun onItemClick(position: Int, mode: StoreModel)
        fun onCartClick(position: Int, mode: StoreModel)
    }

    private var listener: OnStoreItemListener? = null

    fun setOnStoreItemListener(listener: OnStoreItemListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: StoreModel) {
        holder.run {
            // rounded is assigned when the adapter attaches to a RecyclerView, before rows
            // are bound.
            ImageLoader.loadCover(context,item.coverPicture,getView(R.id.iv_item_store_content_icon),rounded)
            setText(R.id.tv_item_store_content_name, item.name)
            // The market price goes through formatNumber, while the member price goes through
            // formatDecimal.
            setText(R.id.tv_item_store_content_price, context.getString(R.string.store_content_price, CommonUtils.formatNumber(item.marketPrice)))
            getView<MemberLayout>(R.id.ml_item_details).setText(CommonUtils.formatDecimal(item.vipPrice))
            //跳转详情
            getView<RelativeLayout>(R.id.rl_store_layout).setOnClickListener {
                // A row whose types is 1 neither navigates nor notifies the listener.
                if (item.types != 1){
                    val intent = Intent(context, StoreDetailsActivity::class.java).apply {
                        putExtra("store_item_details", item)
                    }
                    ActivityNavigator.launchFragmentIntent(context, intent)
                    // bindingAdapterPosition is read when the tap happens, so it reflects the
                    // row's current place rather than its place at bind time.
                    listener?.onItemClick(bindingAdapterPosition, item)
                }
            }
            getView<ImageView>(R.id.iv_store_add_cart).setOnClickListener{
                listener?.onCartClick(bindingAdapterPosition, item)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // getDimension returns pixels, and toInt truncates them to the corner radius used for
        // every cover.
        rounded =
            ImageLoader.roundedCornerOptions(context.resources.getDimension(R.dimen.dp_4).toInt())
    }

}
