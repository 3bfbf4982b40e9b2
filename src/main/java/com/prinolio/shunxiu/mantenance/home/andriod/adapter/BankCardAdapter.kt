/*
 * Binds saved bank cards in item_bank_card: logo, last digits, bank name, a default-card marker
 * and a background picture drawn into the row's layout. The delete icon and the whole row report
 * clicks to one OnCardClickListener, passing the holder's position at click time. The background
 * is loaded by Glide as a bitmap sized to the screen width less 30dp by 120dp and set as the
 * RelativeLayout background by BackgroundTarget.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.BankCardModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils

class BankCardAdapter : BaseOrderAdapter<BankCardModel, BaseViewHolder>(R.layout.item_bank_card) {
    /**
     * Null until setCardListener is called; the safe calls make clicks before that do nothing.
     */
    private var listener: OnCardClickListener? = null

    private fun onDeleteClicked(adapter: BankCardAdapter, holder: BaseViewHolder, item: BankCardModel, view: View) {
        // adapterPosition is read at click time, so it is RecyclerView.NO_POSITION (-1) if the row
        // is being removed.
        adapter.listener?.onDeleteClick(holder.adapterPosition, item)
    }

    private fun onCardClicked(adapter: BankCardAdapter, holder: BaseViewHolder, item: BankCardModel, view: View) {
        adapter.listener?.onItemClick(holder.adapterPosition, item)
    }

    override fun convert(holder: BaseViewHolder, item: BankCardModel) {
        val bankLogo = holder.getView<ImageView>(R.id.iv_bank_logo)
        ImageLoader.loadImage(context, item.logoUrl, bankLogo)
        holder.setText(R.id.dt_bank_04, item.tailNumber).setText(R.id.tv_bank_name, item.bankName)
        holder.getView<ImageView>(R.id.dt_bank_delete).setOnClickListener { view: View ->
            onDeleteClicked(
                this,
                holder,
                item,
                view
            )
        }
        // The whole row reports onItemClick, while the delete icon reports only onDeleteClick.
        holder.itemView.setOnClickListener { view: View -> onCardClicked(this, holder, item, view) }
        val relativeLayout = holder.getView<RelativeLayout>(R.id.rl_bank_bg)
        // Example: a 1080 px wide screen at density 3 gives 1080 − 90 = 990 px wide and 360 px
        // high.
        val width = ScreenUtils2.getScreenWidth(context) - ConvertUtils.dp2px(30f)
        val height = ConvertUtils.dp2px(120f)
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context)
            .asBitmap()
            .load(item.backgroundUrl)
            .into(BackgroundTarget(relativeLayout, width, height))
        val textView = holder.getView<TextView>(R.id.tv_default)
        // Only a value of exactly 1 shows the selected icon; any other value shows the unselected
        // one.
        if (item.isDefault == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawableById(context, R.mipmap.icon_select), null, null, null)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawableById(context, R.mipmap.icon_unselect), null, null, null)
        }
    }

    fun setCardListener(listener: OnCardClickListener) {
        this.listener = listener
    }

    /**
     * Passing a fixed size to SimpleTarget lets Glide decode at that size without measuring a
     * view, and onResourceReady turns the bitmap into the layout background.
     */
    private class BackgroundTarget(private val layout: RelativeLayout, width: Int, height: Int) :
        SimpleTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            layout.background = BitmapDrawable(resource)
        }
    }

    interface OnCardClickListener {
        fun onItemClick(position: Int, mode: BankCardModel)
        fun onDeleteClick(position: Int, mode: BankCardModel)
    }
}
