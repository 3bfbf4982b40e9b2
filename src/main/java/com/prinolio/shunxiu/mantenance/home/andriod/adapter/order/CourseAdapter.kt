/*
 * Binds each course order card with a nested vertical list of the order's goods, the order time,
 * amount paid, goods count, and action buttons picked by the order's state. Every bind builds a
 * fresh inner adapter over the order's goodsList, so goods rows read the outer item and the
 * current orderType when they bind. Cancel, pay and delete taps go to the OrderItemListener given
 * to setListener. Taps on the card or on any goods row open OrderDetailsActivity with the order's
 * UUID. orderType is read only when goods rows bind, so set it before the data is shown.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.order

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderDetailsActivity

//课程订单
class CourseAdapter : BaseOrderAdapter<CourseModel, BaseViewHolder>(R.layout.item_course) {

    /**
     * Stays null until setListener is called, and until then the action buttons do nothing when
     * tapped.
     */
    private var listener: OrderItemListener? = null

    fun setListener(listener: OrderItemListener) {
        this.listener = listener
    }


    override fun convert(holder: BaseViewHolder, itemData: CourseModel) {
        val rvCourse = holder.getView<RecyclerView>(R.id.rv_course)
        // A recycled holder gets a new layout manager and inner adapter on each bind, replacing
        // the ones from the order it showed before.
        rvCourse.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val goodsModels = itemData.goodsList
        val courseGoodsAdapter: BaseQuickAdapter<GoodsModel, BaseViewHolder> =
            object : BaseQuickAdapter<GoodsModel, BaseViewHolder>(
                R.layout.item_course_goods,
                goodsModels
            ) {
                override fun convert(holder: BaseViewHolder, item: GoodsModel) {
                    val goods_image = holder.getView<ImageView>(R.id.goods_image)
                    ImageLoader.loadCover(context, item.coverUrl, goods_image, rounded)
                    // Only the last goods row shows the order state. With three goods, positions 0
                    // and 1 are hidden and position 2 is shown, because itemCount here is the
                    // inner list's size.
                    holder.setGone(R.id.tv_goods_state, holder.absoluteAdapterPosition != itemCount - 1)
                    holder.setText(R.id.tv_goods_title, item.name)
                        .setText(
                            R.id.tv_goods_prices,
                            context.getString(
                                R.string.store_content_price,
                                CommonUtils.formatDecimal(item.price)
                            )
                        )
                        .setText(R.id.tv_goods_state, itemData.stateStr)
                    // For orderType 3 the cover width is set to the dp_125 dimension, converted to
                    // whole pixels.
                    if (orderType == 3) {
                        goods_image.layoutParams.width = CommonUtils.getDimension2(
                            getContext(),
                            R.dimen.dp_125
                        ).toInt()
                    } else {
                        CommonUtils.getDimension2(context, R.dimen.dp_165)
                    }
                    ImageLoader.loadImage(context, item.coverUrl, goods_image)
                    // The type badge is hidden for order types 1 and 3 and shown for any other
                    // type.
                    if (orderType == 1 || orderType == 3) {
                        holder.setGone(R.id.iv_type, true)
                    } else {
                        holder.setGone(R.id.iv_type, false)
                    }

                }
            }

        rvCourse.adapter = courseGoodsAdapter
        holder.setText(R.id.tv_course_time, itemData.createTime)
            .setText(
                R.id.tv_course_all_prices,
                CommonUtils.formatDecimal(itemData.actualPayment)
            )
            .setText(
                R.id.tv_course_all,
                context.getString(R.string.all_number, itemData.goodsList.size.toString())
            )


        val cancel_order = holder.getView<TextView>(R.id.cancel_order)
        val order_repayment = holder.getView<TextView>(R.id.order_repayment)
        val order_payment = holder.getView<TextView>(R.id.order_payment)
        // Every branch sets each button's visibility itself, so a recycled card never keeps
        // buttons from an order in another state. Only state 1 offers cancel and pay; state 2 and
        // all other states show just delete.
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
                    // Delete passes no position, so the listener has to find the row from the
                    // model.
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
        // The repayment button is hidden for every state.
        order_repayment.visibility = View.GONE
        // Taps on a goods row reach the nested list rather than the card, so this handler opens
        // the same details screen that the card click below opens.
        courseGoodsAdapter.setOnItemClickListener { _, _, _ ->
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("order_detail_id", itemData.orderUUID)
            ActivityNavigator.launchFragmentIntent(context, intent)
        }

        holder.itemView.setOnClickListener {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("order_detail_id", itemData.orderUUID)
            ActivityNavigator.launchFragmentIntent(context, intent)
        }
    }

    /**
     * Defaults to 1, which hides the type badge and keeps the default cover width.
     */
    private var orderType = 1

    fun setOrderType(orderType: Int) {
        this.orderType = orderType
    }

}
