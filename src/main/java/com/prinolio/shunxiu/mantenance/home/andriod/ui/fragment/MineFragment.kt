/*
 * Shows the signed-in user's profile page and routes taps on it to other screens. Each time the
 * fragment resumes it fetches user info and fills in the balance, follow and fan counts, nickname,
 * VIP block and avatar. initData fetches a banner list. initView binds twenty-one views to click
 * handlers, most of which open an activity through ActivityNavigator. The last successful user
 * info is kept in userInfo so the wallet, balance and member-center handlers can pass the balance
 * on. A scroll listener fades the toolbar to white as the app bar collapses.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.MineBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CommonBannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.UserInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ChangeNicknameActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FeedBackActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FindActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MallOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MemberCenterActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MessageCenterActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyCollectionActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyCommentsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyCourseActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyNotesActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyShippingAddressActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyWorkActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.OrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PersonalHomepageActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SettingActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ShareActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.WalletActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.prinolio.shunxiu.mantenance.home.andriod.view.MineTypeText
import com.prinolio.shunxiu.mantenance.home.andriod.view.banner.BannerCreator
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.abs

class MineFragment : BaseFragment() {

    private var pendingText: String? = null

    /**
     * Last successful user info, written in loadUserInfo and null until the first success.
     * onWalletClick, onBalanceClick and onPayClick read it, so a tap before the first load opens
     * the screen without a balance extra.
     */
    private var userInfo: UserInfoModel?=null

    override fun getLayoutId(): Int = R.layout.fragment_mine

    companion object {
        /**
         * Sets no arguments bundle, so everything the page shows comes from the network loads.
         */
        fun create(): MineFragment = MineFragment()   // 3. 显式工厂
    }
    /**
     * Relies on requireView(), so it must run after the fragment's view exists. It hides the back
     * arrow, sets the title text and installs the scroll listener, then binds each view to a
     * handler through a function reference that takes the clicked View.
     */
    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_back).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.tv_title).setText(getString(R.string.tab_mine))
        // After this, the offset listener controls the title's visibility on every offset change,
        // so a visibility set elsewhere would not last past the next scroll.
        setupAppBarScroll()
        /* 1. 头像 */
        requireView().findViewById<CircleImageView>(R.id.iv_mine_head).setOnClickListener(::onHeadClick)
        /* 2. 设置 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_setting).setOnClickListener(::onSettingClick)
        /* 3. 我的作品 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_work).setOnClickListener(::onWorkClick)
        /* 4. 昵称 */
        requireView().findViewById<DrawableText02>(R.id.dt_mine_nickname).setOnClickListener(::onNicknameClick)
        /* 5. 关注 */
        requireView().findViewById<LinearLayout>(R.id.ll_mine_follow).setOnClickListener(::onFollowClick)
        /* 6. 粉丝 */
        requireView().findViewById<LinearLayout>(R.id.ll_mine_fans).setOnClickListener(::onFansClick)
        /* 7. 地址 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_address).setOnClickListener(::onAddressClick)
        /* 8. 钱包 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_wallet).setOnClickListener(::onWalletClick)
        /* 9. 我的课程 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_class).setOnClickListener(::onClassClick)
        /* 10. 意见反馈 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_feedback).setOnClickListener(::onFeedbackClick)
        /* 11. 消息中心 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_message).setOnClickListener(::onMessageClick)
        /* 12. 我的订单 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_order).setOnClickListener(::onOrderClick)
        /* 13. 分享 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_sharing).setOnClickListener(::onShareClick)
        /* 14. 联系客服 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_customer).setOnClickListener(::onCustomerClick)
        /* 15. 笔记 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_note).setOnClickListener(::onNoteClick)
        /* 16. 我的评论 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_assess).setOnClickListener(::onAssessClick)
        /* 17. 收藏 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_collect).setOnClickListener(::onCollectClick)
        /* 18. 发现 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_found).setOnClickListener(::onFoundClick)
        /* 19. 余额 */
        requireView().findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener(::onBalanceClick)
        /* 20. 会员中心 */
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_pay).setOnClickListener(::onPayClick)
        /* 21. 商城订单 */
        requireView().findViewById<MineTypeText>(R.id.tv_mine_mall_order).setOnClickListener(::onMallOrderClick)
    }

    override fun initListener() {
    }

    /**
     * User info is reloaded on every resume, not once, so the page matches the server again after
     * the user returns from a screen opened here, such as the nickname editor.
     */
    override fun onResume() {
        super.onResume()
        loadUserInfo()
    }

    private fun loadUserInfo() {
        RxNetworkUtils.getUserInfo()
            .subscribe(object :NetworkObserver<ApiResponse<UserInfoModel>>(this) {
                override fun onRxNext(t: ApiResponse<UserInfoModel>) {
                    // A failed response changes nothing: userInfo, the saved name and the views
                    // keep their previous values.
                    if (t.isSuccess) {
                        userInfo = t.data()
                        // The nickname is also written to AppPrefs, so it can be read outside this
                        // fragment. userInfo is assigned first, so click handlers can use the new
                        // data before the views are refilled.
                        AppPrefs.setUserName(t.data().nickName)
                        bindUserInfo(t.data())
                    }
                }

                override fun hideUi() = Unit
            })

    }

    override fun initData() {
        // The banner list is fetched here rather than in onResume, so unlike user info it is not
        // refetched on each resume.
        RxNetworkUtils.getBanner(3)
            .subscribe(object : NetworkObserver<ApiResponse<CommonBannerModel>>(this){
                override fun onRxNext(t: ApiResponse<CommonBannerModel>) {
                    if (t.isSuccess) {
                        // Banners are shown only on success; on failure the banner view is left
                        // untouched.
                        showBanners(t.data().banners)
                    }
                }

                override fun hideUi() {

                }

            })
    }

    /**
     * Fills the profile views from one response, looking up each view again with findViewById. The
     * balance goes through CommonUtils.formatDecimal, while the follow and fan counts are plain
     * integer text.
     */
    private fun bindUserInfo(data: UserInfoModel) {
        /* 余额 */
        requireView().findViewById<TextView>(R.id.tv_user_banance).text = CommonUtils.formatDecimal(data.balance)
        /* 关注 粉丝 */
        requireView().findViewById<TextView>(R.id.tv_user_attention).text = data.watchNumber.toString()
        // The "关注" count comes from watchNumber and the "粉丝" count from fansNumber.
        requireView().findViewById<TextView>(R.id.tv_user_fans).text = data.fansNumber.toString()
        /* 会员用户名 */
        if (data.nickName != null){
            // A null nickName keeps whatever text the view already had, such as the value from an
            // earlier load.
            requireView().findViewById<DrawableText02>(R.id.dt_mine_nickname).setText(data.nickName)
        }
        /* 会员等级 */
        requireView().findViewById<DrawableText02>(R.id.dt_mine_nickname).setIcon(CommonUtils.getVipLevelDrawable(requireActivity(),data.vipLevel,data.level))
        // Only vipLevel above 1 gets the member layout. For example, vipLevel 2 shows vipDesc at
        // 14sp, makes the expiry line visible and shows the renewal label. vipLevel 0 or 1 shows
        // the intro text at 12sp, hides the expiry line and shows the buy label.
        if (data.vipLevel > 1) {
            requireView().findViewById<TextView>(R.id.tv_vip_tips).setText(data.vipDesc)
            requireView().findViewById<TextView>(R.id.tv_vip_tips).setTextSize(14f)
            requireView().findViewById<TextView>(R.id.tv_expire_time).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_mine_pay_now).setText(getString(R.string.immediate_renewal))
        } else {
            requireView().findViewById<TextView>(R.id.tv_vip_tips).setText(getString(R.string.vip_intro))
            requireView().findViewById<TextView>(R.id.tv_vip_tips).setTextSize(12f)
            requireView().findViewById<TextView>(R.id.tv_mine_pay_now).setText(getString(R.string.buy_now))
            requireView().findViewById<TextView>(R.id.tv_expire_time).setVisibility(View.GONE)
        }
        // The expiry text is written whenever vipExpireTime is non-empty, even when the else
        // branch above has hidden the view. An empty or null value leaves the previous text in
        // place.
        if (!TextUtils.isEmpty(data.vipExpireTime)) requireView().findViewById<TextView>(R.id.tv_expire_time).text = getString(R.string.vip_expire, DateUtils.convertFormat(data.vipExpireTime, DateUtils.dateFormat))
        /* 头像 */
        attachedActivity()?.let {
            val url = data.icon
            ImageLoader.loadCircleAvatar(it, url, requireView().findViewById<ImageView>(R.id.iv_mine_head))
        }
    }
    private fun setupAppBarScroll() {
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.ab_mine_layout)
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            val alpha = abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
            requireView().findViewById<Toolbar>(R.id.tl_mine_toolbar).setBackgroundColor(
                CommonUtils.withAlpha(Color.WHITE, alpha)
                )
            // The comparison is strict: at exactly 0.6 (offset -180 of 300) the title stays
            // hidden, and at -210 (0.7) it appears.
            if (alpha > 0.6f){
                requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            }
        }
    }

    private fun onHeadClick(v: View) {

    }
    private fun onSettingClick(v: View) {
        // Every navigation handler returns without acting when attachedActivity() is null, so a
        // tap that arrives while the fragment is detached opens nothing.
        val ctx = attachedActivity() ?: return
        ActivityNavigator.launchFragmentClass(ctx, SettingActivity::class.java)
    }

    private fun onWorkClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, MyWorkActivity::class.java)
    }

    private fun onNicknameClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, ChangeNicknameActivity::class.java)
    }

    private fun onFollowClick(v: View) {
        val ctx = attachedActivity() ?: return
        val intent = Intent(ctx, PersonalHomepageActivity::class.java)
        // Follow and fan taps open the same activity and differ only by this extra: 1 for follow,
        // 2 for fans.
        intent.putExtra("mine_type", 1)
        ActivityNavigator.launchFragmentIntent(ctx, intent)
    }

    private fun onFansClick(v: View) {
        val ctx = attachedActivity() ?: return
        val intent = Intent(ctx, PersonalHomepageActivity::class.java)
        intent.putExtra("mine_type", 2)
        ActivityNavigator.launchFragmentIntent(ctx, intent)
    }

    private fun onAddressClick(v: View) {
        val ctx = attachedActivity() ?: return
        val intent = Intent(ctx, MyShippingAddressActivity::class.java)
        // The address screen receives the string "address_setting" under "address_type".
        intent.putExtra("address_type", "address_setting")
        ActivityNavigator.launchFragmentIntent(ctx, intent)
    }

    private fun onWalletClick(v: View) {
        val ctx = attachedActivity() ?: return
        val intent = Intent(ctx, WalletActivity::class.java)
        // The balance extra is added only after user info has loaded, so WalletActivity must cope
        // with the key being absent.
        val balance = userInfo?.balance
        if (balance != null) {
            intent.putExtra("mine_balance", balance)
        }
        ActivityNavigator.launchFragmentIntent(ctx, intent)
    }

    private fun onClassClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, MyCourseActivity::class.java)
    }

    private fun onFeedbackClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, FeedBackActivity::class.java)
    }

    private fun onMessageClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, MessageCenterActivity::class.java)
    }

    private fun onOrderClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, OrderActivity::class.java)
    }

    private fun onShareClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, ShareActivity::class.java)
    }

    private fun onCustomerClick(v: View) {
        // Unlike the other handlers, this opens no activity of its own. It passes the host to
        // loginWithPermissions cast as FragmentActivity.
        ActivityNavigator.loginWithPermissions((attachedActivity() ?: return) as FragmentActivity)
    }

    private fun onNoteClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, MyNotesActivity::class.java)
    }

    private fun onAssessClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, MyCommentsActivity::class.java)
    }

    private fun onCollectClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, MyCollectionActivity::class.java)
    }

    private fun onFoundClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, FindActivity::class.java)
    }

    /**
     * Opens the wallet exactly as onWalletClick does, with the same "mine_balance" key and the
     * same missing-balance case.
     */
    private fun onBalanceClick(v: View) {
        val ctx = attachedActivity() ?: return
        val intent = Intent(ctx, WalletActivity::class.java)
        val balance = userInfo?.balance
        if (balance != null) {
            intent.putExtra("mine_balance", balance)
        }
        ActivityNavigator.launchFragmentIntent(ctx, intent)
    }

    private fun onPayClick(v: View) {
        val ctx = attachedActivity() ?: return
        val intent = Intent(ctx, MemberCenterActivity::class.java)
        val balance = userInfo?.balance
        if (balance != null) {
            // The member center receives the balance under "EXTRA_MINE_BALANCE", not
            // "mine_balance", so the receiving activity must read this key.
            intent.putExtra("EXTRA_MINE_BALANCE", balance)
        }
        ActivityNavigator.launchFragmentIntent(ctx, intent)
    }

    private fun onMallOrderClick(v: View) {
        ActivityNavigator.launchFragmentClass(attachedActivity() ?: return, MallOrderActivity::class.java)
    }

    private fun showBanners(data: List<BannerVosModel>) {
        // The banner response can arrive after the fragment has left its host. This check returns
        // before requireView and requireContext, which would throw IllegalStateException without a
        // view or context.
        if (context == null) return
        val banner = requireView().findViewById<Banner<BannerVosModel, BannerImageAdapter<BannerVosModel>>>(R.id.banner_class_content)
        BannerCreator.setBanner(requireContext(), banner, data, object :MineBannerAdapter.OnBannerClickListener{
            override fun onClick(position: Int) {
                // The position is used as an index into the same list given to setBanner, so the
                // click maps to the item the banner displayed from that list.
                val item = data[position]
                // The context is taken at click time, not captured when the banner is built.
                val ctx = requireContext()
                ActivityNavigator.openBanner(ctx, item)
            }

        })
    }
}
