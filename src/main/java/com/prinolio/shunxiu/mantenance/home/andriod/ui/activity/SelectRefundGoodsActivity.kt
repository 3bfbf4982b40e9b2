/*
 * Lets the user pick which goods of one mall order go into an after-sale request, then forwards
 * them to the next screen. initView reads the order and the after-sale type from the intent and
 * builds the adapter. initData then fetches the goods for that order's UUID into the adapter. A
 * select-all check box and the adapter's SelectAllListener keep each other in step. The confirm
 * button sends the selection to RequestOnlyRefundActivity or to SelectServiceTypeActivity,
 * depending on the type.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.MallOrderItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

import kotlinx.android.synthetic.main.activity_select_refund_goods.*

/**
 * 选择售后商品列表
 */
class SelectRefundGoodsActivity : BaseUiActivity() {
    // lateinit: created in initView and used by initData's response handler and by the check box
    // listeners.
    private lateinit var adapter: SelectRefundGoodsAdapter
    // Read from the intent in initView; initData requests nothing while it is null.
    private var orderModel: MallOrderItemModel? = null

    // 0 selects the refund-only title and next screen; any other value selects refund-or-exchange.
    private var afterSaleType = 0
    override fun layoutId(): Int {
        return R.layout.activity_select_refund_goods
    }

    override fun initData() {
        orderModel?.let { order ->
            showLoading()
            // orderUUID must be non-null here, because the !! throws otherwise.
            RxNetworkUtils.getBatchRefundGoodsList(order.orderUUID!!)
                    .subscribe(object : NetworkObserver<ApiResponse<List<GoodsModel>>>(this) {
                        // Only the spinner is managed here; this screen does not use the shared
                        // loading flag.
                        override fun hideUi() {
                            hideLoading()
                        }

                        override fun onRxNext(t: ApiResponse<List<GoodsModel>>) {
                            if (t.isSuccess) {
                                adapter.setList(t.data())
                            } else {
                                showToast(t.msg)
                            }
                        }
                    })
        }
    }

    override fun initListener() {
    }

    override fun initView() {
        initToolbar()
        afterSaleType = intent.getIntExtra("extra_after_sale_type", 0)
        orderModel = intent.getParcelableExtra("extra_order_refund")
        if (afterSaleType == 0) {
            setToolbarTitle(R.string.select_refund_goods)
        } else {
            setToolbarTitle(R.string.select_refund_or_exchange_goods)
        }
        rv_goods.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = SelectRefundGoodsAdapter()
        adapter.setSelectListener(object : SelectAllListener {
            // Unchecking the box with no listener attached avoids calling setAllSelected(false),
            // which would clear the goods the user left ticked. E.g. with three goods all ticked,
            // unticking one reports false; the box clears, but the other two stay ticked.
            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                if (isAllSelected.not()) {
                    check_box.setOnCheckedChangeListener(null)
                }
                check_box.isChecked = isAllSelected
                // The listener is then reattached and calls setAllSelected directly, as
                // onSelectAllChanged does.
                check_box.setOnCheckedChangeListener { buttonView, isChecked ->
                    adapter.setAllSelected(isChecked)
                }
            }
        })
        rv_goods.adapter = adapter
        check_box.setOnCheckedChangeListener { buttonView, isChecked ->
            onSelectAllChanged(buttonView, isChecked)
        }
        tv_confirm.setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * 全选和取消
     */
    private fun onSelectAllChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        adapter.setAllSelected(isChecked)
    }

    /**
     * 确定
     */
    private fun onConfirmClick(view: View) {
        // The selection is forwarded as it is, even when empty. It is stored on the order and also
        // sent as its own extra.
        val goodsList = adapter.getSelectedGoods()
        orderModel?.goodsList = goodsList
        // Type 0 goes to RequestOnlyRefundActivity with service type 1; other types go to
        // SelectServiceTypeActivity.
        if (afterSaleType == 0) {
            val intent = Intent(this, RequestOnlyRefundActivity::class.java)
            intent.putExtra("order_service_type", 1)
            intent.putExtra("extra_order_refund", orderModel)
            intent.putParcelableArrayListExtra("extra_goods_item", goodsList)
            ActivityNavigator.launchFragmentIntent(this, intent)
        } else {
            val intent = Intent(this, SelectServiceTypeActivity::class.java)
            intent.putExtra("extra_order_refund", orderModel)
            intent.putParcelableArrayListExtra("extra_goods_item", goodsList)
            ActivityNavigator.launchFragmentIntent(this, intent)
        }
    }
}
