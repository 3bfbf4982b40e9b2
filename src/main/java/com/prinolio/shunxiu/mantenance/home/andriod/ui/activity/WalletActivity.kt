/*
 * Shows the wallet: the balance passed in the "mine_balance" extra, and a four-tab pager (all,
 * income, expenditure, withdrawal) built from WalletTabAdapter and MyTabLayout. Scrolling the app
 * bar drives updateToolbarAlpha, which fades the toolbar from transparent to white. Past a
 * threshold, it also switches the title colour and back icon. Two buttons open the withdrawal and
 * bank card screens. All setup happens in initView, and loadData and initListener are empty.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.WalletTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView

class WalletActivity : BaseUiActivity() {

    override fun layoutId() = R.layout.activity_wallet

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.tl_wallet_toolbar)
        // Status bar height plus 44dp, so the immersive toolbar clears the status bar.
        toolbar.layoutParams.height =
            StatusBarView.getStatusBarHeight(this) + CommonUtils.getDimension2(this, R.dimen.dp_44).toInt()
        initStatusBar()
        setToolbarTitle(R.string.mine_wallet)
        initAppBarListener()
        // A missing extra shows 0.0 formatted by formatDecimal.
        val mineBalance = intent.getDoubleExtra("mine_balance", 0.0)
        findViewById<TextView>(R.id.tv_balance).text = CommonUtils.formatDecimal(mineBalance)
        // Pages within 4 of the current one are kept. With four tabs that covers every page, so
        // switching tabs does not rebuild them.
        findViewById<ViewPager2>(R.id.vp_wallet).offscreenPageLimit = 4
        findViewById<ViewPager2>(R.id.vp_wallet).adapter = WalletTabAdapter(this)
        // ViewPager2 holds its pages in a RecyclerView as its first child. The type check avoids a
        // cast failure, and turning off over-scroll removes the edge glow.
        val recyclerView = findViewById<ViewPager2>(R.id.vp_wallet).getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // One title per tab, listed in tab position order.
        val titleList = listOf(getString(R.string.store_all), getString(R.string.income),
            getString(R.string.expenditure), getString(R.string.withdrawal))
        findViewById<MyTabLayout>(R.id.tl_wallet)
            .attachViewPager2(findViewById(R.id.vp_wallet), titleList)
        findViewById<MyTabLayout>(R.id.tl_wallet)
            .setTextChange(resources.getDimension(R.dimen.sp_14), resources.getDimension(R.dimen.sp_14), false)
        // In fixed mode with fill gravity, the four tabs share the bar width equally instead of
        // scrolling.
        findViewById<MyTabLayout>(R.id.tl_wallet).setTabMode(TabLayout.MODE_FIXED)
        findViewById<MyTabLayout>(R.id.tl_wallet).setTabGravity(TabLayout.GRAVITY_FILL)
        findViewById<DrawableText02>(R.id.dt_wallet_withdrawal).setOnClickListener { openWithdrawal(it) }
        findViewById<DrawableText02>(R.id.dt_wallet_bank).setOnClickListener { openBankCard(it) }
    }

    override fun isImmersive() = true

    override fun initListener() {
    }

    override fun loadData() {
    }

    private fun initAppBarListener() {
        findViewById<AppBarLayout>(R.id.ab_wallet_layout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i: Int ->
                updateToolbarAlpha(layout, i)
            })
    }

    private fun updateToolbarAlpha(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset is 0 when the app bar is fully expanded and -totalScrollRange when it is
        // fully collapsed, so alpha runs from 0 to 1. For example, with a range of 400 and an
        // offset of -300, alpha is 0.75: the toolbar is three-quarters white and the dark title
        // branch applies.
        val alpha = Math.abs(1.0f * verticalOffset) / appBarLayout.totalScrollRange
        findViewById<Toolbar>(R.id.tl_wallet_toolbar).setBackgroundColor(CommonUtils.withAlpha(Color.WHITE, alpha))

        // Above 0.6 the toolbar is mostly white, so the title turns black and the nav_icon_back
        // drawable is used. Otherwise the title stays white with nav_icon_back_whrite.
        if (alpha > 0.6f) {
            findViewById<TextView>(R.id.tv_title)
                .setTextColor(ContextCompat.getColor(this, R.color.c_000000))
            findViewById<ImageView>(R.id.iv_back).setImageDrawable(
                ContextCompat.getDrawable(this, R.mipmap.nav_icon_back)
            )
        } else {
            findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<ImageView>(R.id.iv_back).setImageDrawable(
                ContextCompat.getDrawable(this, R.mipmap.nav_icon_back_whrite)
            )
        }
    }

    /**
     * 提现
     */
    private fun openWithdrawal(view: View) {
        // Opens WithdrawalActivity through ActivityNavigator.
        ActivityNavigator.launchFragmentClass(this, WithdrawalActivity::class.java)
    }

    /**
     * 提现-银行卡
     */
    private fun openBankCard(view: View) {
        // Opens BankCardActivity through ActivityNavigator.
        ActivityNavigator.launchFragmentClass(this, BankCardActivity::class.java)
    }
}
