/*
 * Shows mall orders as six labeled tabs over a ViewPager2 whose pages come from
 * MallOrderTabAdapter. initView sets the toolbar, attaches the tab labels to the pager and then
 * opens the tab given by the "goods_type" extra.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.mall.MallOrderTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout

class MallOrderActivity : BaseUiActivity() {
    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.mine_mall_order)
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        findViewById<ViewPager2>(R.id.vp_mall_order).offscreenPageLimit = 4
        findViewById<ViewPager2>(R.id.vp_mall_order).adapter = MallOrderTabAdapter(this)

        // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
        // removes the edge glow, and the type check skips this if the child is anything else.
        val recyclerView = findViewById<ViewPager2>(R.id.vp_mall_order)
            .getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }

        // Tab labels in position order: "goods_type" 0 opens the first tab (all orders) and 5
        // opens the last.
        val data: MutableList<String> = mutableListOf(
            getString(R.string.order_all),
            getString(R.string.order_pending_payment),
            getString(R.string.order_pending_ship),
            getString(R.string.order_pending_receipt),
            getString(R.string.order_pending_comment),
            getString(R.string.order_return_policy)
        )

        findViewById<MyTabLayout>(R.id.tl_mall_order).attachViewPager2(findViewById(R.id.vp_mall_order),data)

        findViewById<MyTabLayout>(R.id.tl_mall_order).setTextChange(resources.getDimension(R.dimen.sp_14),resources.getDimension(R.dimen.sp_14),false)

        // Any exception here is only logged, and the pager stays on the page it was showing.
        try {
            val intExtra = intent.getIntExtra("goods_type", 0)
            findViewById<ViewPager2>(R.id.vp_mall_order).currentItem=intExtra

        }catch (e:Exception){
            LogUtils2.logInfo("mall","选择tab异常e=${e}")
        }

    }

    override fun onPageReady() {
    }


    override fun initParams() {

    }

    override fun layoutId()= R.layout.activity_mall_order
}
