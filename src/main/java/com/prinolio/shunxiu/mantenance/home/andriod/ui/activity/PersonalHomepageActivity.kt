/*
 * Profile page for the user given by EXTRA_USER_UUID. It shows an avatar, nickname, signature and
 * three tabs (dynamic, follow, fans) backed by a ViewPager2 using PersonalHomepageAdapter.
 * initView registers with EventBus, links the tabs to the pager and selects the starting tab from
 * mine_type. loadData fetches the user's dynamic info and writes the header and the per-tab counts
 * into the custom tab views. An "update_personal_data" event reloads the data, and onDestroy
 * unregisters from EventBus. The signature is edited in a dialog and sent through editSignature,
 * and the header is updated when the server reports success.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.allen.library.SuperTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.PersonalHomepageAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.UserDynamicInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人主页
 */
class PersonalHomepageActivity : BaseUiActivity() {

    /**
     * May be null; it is passed as-is to both the pager adapter and the profile request.
     */
    private var userUuid: String? = null

    override fun layoutId() = R.layout.activity_personal_homepage

    override fun initView() {
        initStatusBar()
        userUuid = intent.getStringExtra("EXTRA_USER_UUID")
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册EventBus
            EventBus.getDefault().register(this)
        }
        findViewById<ViewPager2>(R.id.vp_personal).run {
            // Keeps up to 3 pages on each side of the current one alive, so switching tabs does
            // not recreate their fragments.
            offscreenPageLimit = 3
            adapter = PersonalHomepageAdapter(this@PersonalHomepageActivity, userUuid)
            // 阻止ViewPager2底部出现阴影
            val recyclerView: View = getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        }
        //mine_type ： 0 动态 1 关注 2粉丝
        val mineType = intent.getIntExtra("mine_type", 0)
        //绑定TabLayout和Viewpager2
        TabLayoutMediator(
            findViewById(R.id.tb_personal),
            findViewById(R.id.vp_personal),
            true,
            this::onConfigureTab
        ).attach()
        // The tab is set after attach so the TabLayout selection follows the pager. false skips
        // the scroll animation, and ViewPager2 clamps an out-of-range mine_type to the valid page
        // range.
        findViewById<ViewPager2>(R.id.vp_personal).setCurrentItem(mineType, false)
        //编辑签名
        findViewById<ImageView>(R.id.iv_edit_intro).setOnClickListener {
            showEditIntroDialog()
        }
    }

    /**
     * Each tab gets its own inflated view whose count starts at "0" until loadData fills it in.
     */
    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        //宫格顺序一一对应，显示：动态、关注、粉丝
        tab.setCustomView(createTabView(position))
    }

    /**
     * The dialog is prefilled with the signature currently shown, and the cursor is placed after
     * the last character so typing appends.
     */
    private fun showEditIntroDialog() {
        val dialog = Dialog(this, R.style.dialog)
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_edit_intro, null)
        //取消按钮
        val stCancel = contentView.findViewById<SuperTextView>(R.id.st_cancel)
        //编辑内容
        val etSignature = contentView.findViewById<EditText>(R.id.et_signature)
        //发布按钮
        val tvRelease = contentView.findViewById<TextView>(R.id.tv_release)
        //转换后的内容
        val tvIntroStr = findViewById<TextView>(R.id.tv_intro).text.toString().trim()
        etSignature.setText(tvIntroStr)
        //设置光标位置
        if (tvIntroStr.isNotEmpty()) {
            etSignature.setSelection(tvIntroStr.length)
        }
        //取消
        stCancel.setLeftImageViewClickListener {
            dismissDialog(dialog, it)
        }
        //发布
        tvRelease.setOnClickListener {
            onSaveIntroClicked(etSignature, dialog, it)
        }
        dialog.setContentView(contentView)
        dialog.show()
    }

    /**
     * Empty or whitespace-only input shows a toast and leaves the dialog open. Otherwise the
     * request is sent and the dialog closes at once, before the server responds.
     */
    private fun onSaveIntroClicked(
        etSignature: EditText,
        dialog: Dialog,
        view: View,
    ) {
        //签名信息
        val signatureStr = etSignature.text.toString().trim()
        //判断是否输入签名
        if (TextUtils.isEmpty(signatureStr)) {
            showToast(R.string.please_input_signature)
        } else {
            updateSignature(signatureStr)
            dialog.dismiss()
        }
    }

    private fun dismissDialog(
        dialog: Dialog,
        it: ImageView,
    ) {
        dialog.dismiss()
    }

    // 修改个人个性签名
    private fun updateSignature(signature: String) {
        // No loading indicator is shown for this request, so hideUi has nothing to undo. On
        // success the header shows the submitted text without reloading the profile.
        RxNetworkUtils.editSignature(signature).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun hideUi() {

            }

            override fun onRxNext(t: ApiResponse<Any>) {
                if (t.isSuccess()) {
                    findViewById<TextView>(R.id.tv_intro).text = signature
                } else {
                    showToast(t.getMsg())
                }
            }
        })
    }


    /**
     * Position 0 is dynamic, 1 is follow and any other position is fans; the label order must
     * match the adapter's page order.
     */
    private fun createTabView(position: Int): View {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.view_personal_tab, null, false)
        //个数
        val tvPersonalTabNumber = view.findViewById<TextView>(R.id.tv_personal_tab_number)
        //类型
        val tvPersonalTabClass = view.findViewById<TextView>(R.id.tv_personal_tab_class)
        tvPersonalTabClass.text = when (position) {
            0 -> getString(R.string.personal_dynamic)
            1 -> getString(R.string.personal_follow)
            else -> getString(R.string.personal_fans)
        }
        tvPersonalTabNumber.text = "0"
        return view
    }

    /**
     * getPage() is inherited. Counts are written by tab index 0, 1 and 2 through safe calls, so a
     * missing tab or custom view is skipped rather than crashing.
     */
    override fun loadData() {
        showLoading()
        RxNetworkUtils.getUserDynamicInfo(getPage(), userUuid)
            .subscribe(object : NetworkObserver<ApiResponse<UserDynamicInfoModel>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<UserDynamicInfoModel>) {
                    if (t.isSuccess()) {
                        val result = t.data()
                        //头像
                        ImageLoader.loadCircleAvatar(this@PersonalHomepageActivity, result.headImg, findViewById<CircleImageView>(R.id.iv_head))
                        //nickName
                        findViewById<TextView>(R.id.tv_nickname).text = result.nickName
                        //简介
                        findViewById<TextView>(R.id.tv_intro).text = result.personalizedSignature
                        // The tab views are those created by createTabView, so they contain
                        // tv_personal_tab_number.
                        val dynamicTabView = findViewById<TabLayout>(R.id.tb_personal).getTabAt(0)?.customView
                        val dynamicCountTV = dynamicTabView?.findViewById<TextView>(R.id.tv_personal_tab_number)
                        dynamicCountTV?.text = result.dynamicCount.toString()
                        val followTabView = findViewById<TabLayout>(R.id.tb_personal).getTabAt(1)?.customView
                        val followCountTV = followTabView?.findViewById<TextView>(R.id.tv_personal_tab_number)
                        followCountTV?.text = result.followCount.toString()
                        val fansTabView = findViewById<TabLayout>(R.id.tb_personal).getTabAt(2)?.customView
                        val fansCountTV = fansTabView?.findViewById<TextView>(R.id.tv_personal_tab_number)
                        fansCountTV?.text = result.fansCount.toString()
                    } else {
                        showToast(t.getMsg())
                    }
                }
            })
    }

    override fun initData() {

    }

    /**
     * Immersive mode with no base title bar; fl_title is supplied as the title view instead.
     */
    override fun isImmersive(): Boolean {
        return true
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun getTitleView(): View? {
        return findViewById<FrameLayout>(R.id.fl_title)
    }

    /**
     * Unregistering balances the registration in initView, so EventBus keeps no reference to the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because loadData shows a loading indicator and updates views.
     * Tags other than "update_personal_data" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        when (event.tag) {
            "update_personal_data" -> {
                //刷新数据
                loadData()
            }
            else -> {
            }
        }
    }
}
