/*
 * Binds each OfflineModel to an offline study row showing the cover, title, total price and
 * advance-payment price. The row also has a status button whose label, color and enabled state
 * depend on isPay and appointment. Button taps go only to the registered FieldStudyItemListener
 * through onRegisterAction. Row taps call the listener's onItemClick and then open
 * FieldStudyDetailActivity with the item. Both callbacks pass the holder's bindingAdapterPosition
 * as read at click time.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.OfflineModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FieldStudyDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class FieldStudyAdapter : BaseOrderAdapter<OfflineModel, BaseViewHolder>(R.layout.item_home_field_study) {


    private var listener: FieldStudyItemListener? = null

    override fun convert(holder: BaseViewHolder, item: OfflineModel) {
        val field: ImageView = holder.getView(R.id.iv_field)
        ImageLoader.loadCover(context,item.coverUrl,field,rounded)
        holder.setText(R.id.tv_course_title, item.title)
            .setText(
                R.id.tv_all_price, context.getString(
                    R.string.store_content_price,
                    CommonUtils.formatDecimal(item.totalPrice)
                )
            )
            .setText(
                R.id.tv_advance_payment, context.getString(
                    R.string.store_content_price,
                    CommonUtils.formatDecimal(item.subscriptionPrice)
                )
            )


        val fieldNow: TextView = holder.getView(R.id.tv_field_now)
        // There are three states. If isPay is 0, the button is enabled and shows make_now. If
        // isPay is anything else and appointment is 0, the button is enabled and shows
        // register_now. In every other case the button is disabled and shows make_already in the
        // light-blue color. For example, isPay 1 with appointment 1 ends in the disabled state.
        // Every branch sets the text, color and enabled flag, so a recycled holder never keeps a
        // stale state.
        if (item.isPay == 0){
            fieldNow.isEnabled = true
            fieldNow.text = context.getString(R.string.make_now)
            fieldNow.setTextColor(CommonUtils.getColorValue(context,R.color.white))
        }else{
            if (item.appointment == 0){
                fieldNow.isEnabled = true
                fieldNow.text = context.getString(R.string.register_now)
                fieldNow.setTextColor(CommonUtils.getColorValue(context,R.color.white))
            }else{
                fieldNow.isEnabled = false
                fieldNow.text = context.getString(R.string.make_already)
                fieldNow.setTextColor(CommonUtils.getColorValue(context,R.color.c_ff6ac9f1))
            }
        }

        // The position is read inside the lambda rather than captured at bind time, so it is the
        // row's position at the moment of the click. It may be RecyclerView.NO_POSITION while the
        // row is being removed.
        fieldNow.setOnClickListener {
            listener?.let {
                it.onRegisterAction(holder.bindingAdapterPosition,item)
            }
        }
        holder.getView<RelativeLayout>(R.id.rl_study_layout).setOnClickListener {
            listener?.let {
                it.onItemClick(holder.bindingAdapterPosition,item)
            }
            val intent = Intent(context, FieldStudyDetailActivity::class.java)
            intent.putExtra("field_study_detail",item)
            ActivityNavigator.launchFragmentIntent(context,intent)
        }
    }

    fun setListener(listener: FieldStudyItemListener){
        this.listener = listener
    }

    interface FieldStudyItemListener {
        fun onItemClick(position: Int, mode: OfflineModel)
        fun onRegisterAction(position: Int, mode: OfflineModel)
    }
}
