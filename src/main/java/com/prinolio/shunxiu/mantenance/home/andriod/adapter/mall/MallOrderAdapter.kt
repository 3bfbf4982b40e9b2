/*
 * Binds one mall order row: it shows the creation time, fills a nested vertical list of the
 * order's goods, and decides which action buttons appear and what they do. When refundTypes is 0,
 * the order state picks the buttons. Pay, cancel, logistics, confirm receipt and delete are passed
 * to the listener given through setListener, while refund requests and comments open screens
 * directly. Any other refundTypes shows a single details button and a refund summary line instead.
 * Tapping a goods entry or the whole row opens the order detail or refund detail screen, again
 * chosen by refundTypes.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.mall

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.SuperTextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MallOrderDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PostCommentActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RefundOrderDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RequestOnlyRefundActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SelectRefundGoodsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator

/**
 * Rows are recycled, so every branch of convert sets the visibility of the buttons it uses, and
 * the refund summary is hidden before branching so a reused view drops the previous order's state.
 */
class MallOrderAdapter : BaseOrderAdapter<MallOrderItemModel, BaseViewHolder>(R.layout.item_mall_order) {

    /**
     * Stays null until setListener is called; each call goes through ?., so listener-driven
     * buttons do nothing until one is set.
     */
    private var listener: MallOrderActionListener? = null

    override fun convert(helper: BaseViewHolder, item: MallOrderItemModel) {
        helper.setText(R.id.tv_order_time, item.createTime)
        val rvGoods = helper.getView<RecyclerView>(R.id.rv_mall_goods)
        // A fresh layout manager and goods adapter are built on every bind, so the nested list
        // never keeps goods from the order this view showed before.
        rvGoods.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val goodsAdapter = MallOrderGoodsAdapter()
        // The state text is set before setList, so the goods rows already have it when they first
        // bind.
        goodsAdapter.setStateStr(item.stateStr)
        goodsAdapter.setList(item.goodsList)
        rvGoods.adapter = goodsAdapter

        val tvCancel = helper.getView<TextView>(R.id.btn_cancel)
        val tvConfirmReceipt = helper.getView<TextView>(R.id.btn_contact_client)
        val tvPay = helper.getView<TextView>(R.id.btn_pay)
        val stvRefundIntro = helper.getView<SuperTextView>(R.id.stv_refund_intro)
        // Hidden here and shown again only at the end of the refund branch.
        stvRefundIntro.visibility = View.GONE

        if (item.refundTypes == 0) {
            when (item.state) {
                1 -> {
                    tvCancel.text = context.getString(R.string.order_cancel)
                    tvCancel.visibility = View.VISIBLE
                    tvConfirmReceipt.visibility = View.GONE
                    tvPay.visibility = View.VISIBLE
                    tvPay.text = context.getString(R.string.order_pay)
                    tvCancel.setOnClickListener {
                        // The position is read when the tap happens, not when the row is bound, so
                        // it matches where the row sits at that moment.
                        listener?.onCancel(item, helper.absoluteAdapterPosition)
                    }
                    tvPay.setOnClickListener {
                        listener?.onPay(item, helper.absoluteAdapterPosition)
                    }
                }
                2 -> {
                    tvCancel.text = context.getString(R.string.request_refund)
                    tvCancel.visibility = View.VISIBLE
                    tvConfirmReceipt.visibility = View.GONE
                    tvPay.visibility = View.GONE
                    tvCancel.setOnClickListener {
                        //申请退款
                        val goodsList = item.goodsList!!
                        // Exactly one goods entry goes straight to the refund request screen. Any
                        // other count goes to the selection screen first. For example, an order
                        // with 3 goods opens SelectRefundGoodsActivity with after-sale type 0.
                        if (goodsList.size == 1) {
                            val refundIntent = Intent(context, RequestOnlyRefundActivity::class.java)
                            refundIntent.putExtra("order_service_type", 1);
                            refundIntent.putParcelableArrayListExtra("extra_goods_item", item.goodsList)
                            // The whole order item is passed as an extra, along with the goods
                            // list.
                            refundIntent.putExtra("extra_order_refund", item)
                            context.startActivity(refundIntent);
                        } else {
                            // 多件商品时先选择要退款的商品
                            val selectIntent = Intent(context, SelectRefundGoodsActivity::class.java)
                            selectIntent.putExtra("extra_order_refund", item)
                            selectIntent.putExtra("extra_after_sale_type", 0)
                            ActivityNavigator.launchFragmentIntent(context, selectIntent)
                        }
                    }
                }
                // Offers view logistics on the left button and confirm receipt on the middle one.
                // Only confirm receipt also reports the adapter position.
                3 -> {
                    tvCancel.text = context.getString(R.string.show_logistics)
                    tvCancel.visibility = View.VISIBLE
                    tvConfirmReceipt.text = context.getString(R.string.confirm_receipt)
                    tvConfirmReceipt.visibility = View.VISIBLE
                    tvPay.visibility = View.GONE
                    tvCancel.setOnClickListener {
                        listener?.onViewLogistics(item)
                    }
                    tvConfirmReceipt.setOnClickListener {
                        listener?.onConfirmReceipt(item, helper.absoluteAdapterPosition)
                    }
                }
                // The middle button, which holds confirm receipt in the shipped state, is
                // relabelled here to open the comment screen for this order.
                4 -> {
                    tvCancel.text = context.getString(R.string.delete_order)
                    tvCancel.visibility = View.VISIBLE
                    tvConfirmReceipt.text = context.getString(R.string.order_assess)
                    tvConfirmReceipt.visibility = View.VISIBLE
                    tvPay.visibility = View.GONE
                    tvCancel.setOnClickListener {
                        listener?.onDelete(item)
                    }
                    tvConfirmReceipt.setOnClickListener {
                        //评论
                        val commentIntent = Intent(context, PostCommentActivity::class.java)
                        commentIntent.putExtra("extra_order_refund", item)
                        ActivityNavigator.launchFragmentIntent(context, commentIntent)
                    }
                }
                // These four states share one layout with only a delete button.
                5,6,7,8 -> {
                    tvCancel.text = context.getString(R.string.delete_order)
                    tvCancel.visibility = View.VISIBLE
                    tvConfirmReceipt.visibility = View.GONE
                    tvPay.visibility = View.GONE
                    tvCancel.setOnClickListener {
                        listener?.onDelete(item)
                    }
                }
                else -> ""
            }
        } else {
            // In this branch the left button always opens refund detail, keyed by both the order
            // UUID and the refund order UUID.
            tvCancel.text = context.getString(R.string.view_details)
            tvCancel.visibility = View.VISIBLE
            tvConfirmReceipt.visibility = View.GONE
            tvPay.visibility = View.GONE
            tvCancel.setOnClickListener {
                val refundIntent = Intent(context, RefundOrderDetailActivity::class.java)
                refundIntent.putExtra("extra_order_uuid", item.orderUUID)
                refundIntent.putExtra("extra_order_refund_uuid", item.refundOrderUUID)
                ActivityNavigator.launchFragmentIntent(context, refundIntent)
            }
            // Values 1, 2 and 3 each pick a template that embeds stateStr. For example,
            // refundTypes 2 uses request_both_refund_with_space. Other values do not set the left
            // text here.
            if (item.refundTypes == 1) {
                stvRefundIntro.setLeftString(
                    context.getString(
                        R.string.only_refund_with_space,
                        item.stateStr
                    )
                )
            } else if (item.refundTypes == 2) {
                stvRefundIntro.setLeftString(
                    context.getString(
                        R.string.request_both_refund_with_space,
                        item.stateStr
                    )
                )
            } else if (item.refundTypes == 3) {
                stvRefundIntro.setLeftString(
                    context.getString(
                        R.string.only_return_goods_with_space,
                        item.stateStr
                    )
                )
            }
            // Shown for every nonzero refundTypes.
            stvRefundIntro.visibility = View.VISIBLE
        }

        //商品点击
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            if (item.refundTypes == 0) {
                // Taps on goods entries are handled by the nested adapter's own listener. It
                // routes by refundTypes just like the whole-row click, but here the order detail
                // screen gets only the order UUID.
                val orderIntent = Intent(context, MallOrderDetailActivity::class.java)
                orderIntent.putExtra("extra_order_uuid", item.orderUUID)
                ActivityNavigator.launchFragmentIntent(context, orderIntent)
            } else {
                val orderIntent = Intent(context, RefundOrderDetailActivity::class.java)
                orderIntent.putExtra("extra_order_uuid", item.orderUUID)
                orderIntent.putExtra("extra_order_refund_uuid", item.refundOrderUUID)
                ActivityNavigator.launchFragmentIntent(context, orderIntent)
            }
        }
        helper.itemView.setOnClickListener {
            if (item.refundTypes == 0) {
                val orderIntent = Intent(context, MallOrderDetailActivity::class.java)
                orderIntent.putExtra("extra_order_uuid", item.orderUUID)
                // Unlike the goods-entry tap, the whole-row tap to order detail also passes the
                // refund order UUID.
                orderIntent.putExtra("extra_order_refund_uuid", item.refundOrderUUID)
                ActivityNavigator.launchFragmentIntent(context, orderIntent)
            } else {
                val orderIntent = Intent(context, RefundOrderDetailActivity::class.java)
                orderIntent.putExtra("extra_order_uuid", item.orderUUID)
                orderIntent.putExtra("extra_order_refund_uuid", item.refundOrderUUID)
                ActivityNavigator.launchFragmentIntent(context, orderIntent)
            }
        }
    }

    /**
     * Replaces any earlier listener. It applies to rows bound before the call too, because their
     * click lambdas read the field at tap time.
     */
    fun setListener(listener: MallOrderActionListener) {
        this.listener = listener
    }
}
