/*
 * Lets the user choose how to return goods from an order. It reads the order and its goods from
 * the launching Intent, lists those goods and offers three paths. Refund-only first asks in a
 * bottom sheet whether the goods were received, while refund-with-return and exchange open their
 * request screens directly. Each path passes the same order and goods list on under the same extra
 * keys it read them from, so the next screen gets exactly what this one got.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.RecycleViewDivider

class SelectServiceTypeActivity : BaseUiActivity() {

    private var goodsAdapter: BaseQuickAdapter<GoodsModel, BaseViewHolder>? = null

    private var orderItem: MallOrderItemModel? = null
    private var goodsItems: ArrayList<GoodsModel>? = null

    override fun onInitViews() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_select_service_type
    }

    override fun initView() {

        initToolbar()

        setToolbarTitle(R.string.select_service_type)

        // Both values come from the caller under these keys and are forwarded unchanged; the goods
        // list may be null, but row binding needs orderItem present.
        orderItem = intent.getParcelableExtra("extra_order_refund")
        goodsItems = intent.getParcelableArrayListExtra("extra_goods_item")

        findViewById<RecyclerView>(R.id.rv_service).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        goodsAdapter = object : BaseQuickAdapter<GoodsModel, BaseViewHolder>(R.layout.item_service_goods) {
            override fun convert(helper: BaseViewHolder, item: GoodsModel) {

                ImageLoader.loadImage(context, item.coverUrl, helper.getView(R.id.iv_goods_icon))

                helper.setText(R.id.tv_goods_title, item.name)
                        .setText(R.id.tv_goods_price, getString(R.string.store_content_price, item.price.toString()))
                        .setText(R.id.tv_goods_count, getString(R.string.quantity, item.quantity))
                        .setText(R.id.tv_create_time, orderItem!!.createTime)
            }
        }
        // The list is set before the adapter is attached, so the first layout already has the
        // rows.
        goodsAdapter!!.setList(goodsItems)
        findViewById<RecyclerView>(R.id.rv_service).adapter = goodsAdapter

        findViewById<ConstraintLayout>(R.id.cl_only_refund).setOnClickListener {
            showBottomSheetDialog()
        }

        findViewById<ConstraintLayout>(R.id.cl_refund_both).setOnClickListener {
            val intent = Intent(this, RequestBothRefundActivity::class.java)
            intent.putExtra("extra_order_refund", orderItem)
            intent.putParcelableArrayListExtra("extra_goods_item", goodsItems)
            ActivityNavigator.launchFragmentIntent(this, intent)
        }

        findViewById<ConstraintLayout>(R.id.cl_exchange_goods).setOnClickListener {
            val intent = Intent(this, RequestExchangeGoodsActivity::class.java)
            intent.putExtra("extra_order_refund", orderItem)
            intent.putParcelableArrayListExtra("extra_goods_item", goodsItems)
            ActivityNavigator.launchFragmentIntent(this, intent)

        }
    }

    private fun showBottomSheetDialog() {

        val sheetDialog = BottomSheetDialog(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_text, null)

        val textList = contentView.findViewById<RecyclerView>(R.id.rv_bottom_sheet)
        textList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The two choices are listed in this order, and their index decides the service type sent
        // below.
        val textAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, mutableListOf(getString(R.string.no_accept_goods), getString(R.string.has_accepted_goods))) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tv_item_title, item)
            }
        }
        textAdapter.setOnItemClickListener { _, _, position ->
            sheetDialog.dismiss()

            val intent = Intent(this, RequestOnlyRefundActivity::class.java)
            // Adding one makes the type start at 1: the first choice (no_accept_goods) sends 1,
            // the second (has_accepted_goods) sends 2.
            intent.putExtra("order_service_type", position + 1)
            intent.putParcelableArrayListExtra("extra_goods_item", goodsItems)
            intent.putExtra("extra_order_refund", orderItem)
            ActivityNavigator.launchFragmentIntent(this, intent)
        }
        textList.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL))
        textList.adapter = textAdapter

        // A new sheet and adapter are built on each tap, so nothing carries over between openings.
        sheetDialog.setContentView(contentView)


        sheetDialog.show()

    }

    override fun initData() {

    }

}
