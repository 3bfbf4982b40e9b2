/*
 * Binds each field study order card with one cover image, title, amounts, time and state text, and
 * action buttons picked by the order's state. Cancel, pay and delete taps go to the
 * OrderItemListener set through setListener. A tap anywhere on the card opens OrderDetailsActivity
 * with the order's UUID under the "order_detail_id" extra.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.order

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderDetailsActivity

class FieldStudyAdapter :
    BaseOrderAdapter<CourseModel, BaseViewHolder>(R.layout.item_field_study) {

    override fun convert(holder: BaseViewHolder, itemData: CourseModel) {

        val goodsModels = itemData.goodsList
        // Only the first goods item's cover is shown, and nothing is loaded when goodsList is null
        // or empty.
        if (!goodsModels.isNullOrEmpty()) {
            ImageLoader.loadImage(
                context,
                itemData.goodsList[0].coverUrl,
                holder.getView<ImageView>(R.id.iv_course)
            )
        }
        holder.setText(
            R.id.tv_course_title,
            itemData.orderTitle
        )
            .setText(
                R.id.tv_course_old_price,
                context.getString(
                    R.string.store_content_price, CommonUtils.formatDecimal(
                        itemData.actualPayment
                    )
                )
            )
            .setText(R.id.tv_course_time, itemData.createTime)
            .setText(R.id.tv_goods_state, itemData.stateStr)
            .setText(
                R.id.tv_course_all_prices,
                context.getString(R.string.all_money, CommonUtils.formatDecimal(itemData.totalPrice))
            )


        val cancel_order = holder.getView<TextView>(R.id.cancel_order)
        val order_payment = holder.getView<TextView>(R.id.order_payment)
        // State 1 shows cancel and pay. State 2 and every other state show only delete with pay
        // hidden. Each branch sets both buttons so a recycled card does not keep the previous
        // order's buttons.
        when (itemData.state) {
            1 -> {
                cancel_order.text = context.getString(R.string.order_cancel)
                cancel_order.visibility = View.VISIBLE
                cancel_order.setOnClickListener {
                    listener?.onCancel(
                        itemData,
                        holder.absoluteAdapterPosition
                    )
                }
                order_payment.text = context.getText(R.string.order_pay)
                order_payment.visibility = View.VISIBLE
                order_payment.setOnClickListener {
                    listener?.onPay(
                        itemData,
                        holder.absoluteAdapterPosition
                    )
                }
            }
            2 -> {
                cancel_order.text = context.getString(R.string.delete_order)
                cancel_order.visibility = View.VISIBLE
                cancel_order.setOnClickListener {
                    // No position is passed on delete, so the listener must locate the row itself.
                    listener?.onDelete(
                        itemData
                    )
                }
                order_payment.visibility = View.GONE
            }

            else -> {
                cancel_order.text = context.getString(R.string.delete_order)
                cancel_order.visibility = View.VISIBLE
                cancel_order.setOnClickListener {
                    listener?.onDelete(
                        itemData
                    )
                }
                order_payment.visibility = View.GONE
            }
        }

        // The card click is the only route to the details screen here, since this layout has no
        // nested list.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("order_detail_id", itemData.orderUUID)
            ActivityNavigator.launchFragmentIntent(context, intent)
        }
    }


    private var orderType = 1

    fun setOrderType(orderType: Int) {
        this.orderType = orderType
    }

    /**
     * Null until setListener runs, and the safe calls above then make taps do nothing.
     */
    private var listener: OrderItemListener? = null
    fun setListener(listener: OrderItemListener) {
        this.listener = listener
    }
}
