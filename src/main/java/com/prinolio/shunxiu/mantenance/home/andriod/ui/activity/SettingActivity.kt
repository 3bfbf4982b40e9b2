/*
 * Builds the account settings screen: most rows open their own screen, the cache row clears and
 * re-measures the cache, and sign-out asks for confirmation before clearing the stored user and
 * opening login. The pay password, bank card and real-name rows choose where a tap goes from a
 * string tag on the row view. initData sets those tags from the server's config reply, and
 * onMessage updates them. Until the reply arrives the tags are null and taps on those rows do
 * nothing. The activity registers with EventBus in initView and unregisters in onDestroy, so
 * onMessage gets events only while it exists.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MineConfigModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CacheUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.RealNameDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseUiActivity() {

    override fun onInitViews() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {

        // The check keeps the same subscriber from being registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initToolbar()

        setToolbarTitle(R.string.mine_setting)

        findViewById<DrawableText02>(R.id.dt_clear_cache).setText(CacheUtils.getTotalCacheSize(this))

        findViewById<RelativeLayout>(R.id.rl_setting_nickname).setOnClickListener {
            ActivityNavigator.launchFragmentClass(this, ChangeNicknameActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.rl_bank).setOnClickListener {
            // initData writes this tag: addBankCard when no card is bound, bankCardList otherwise.
            val mark = findViewById<RelativeLayout>(R.id.rl_bank).tag
            if (null != mark) {
                if (mark.toString() == "addBankCard") {
                    // Adding a card needs identity verification; without it the real-name dialog
                    // offers the way to the authentication screen.
                    if (AppPrefs.isIdentification()) {
                        ActivityNavigator.launchFragmentClass(this, BankCardAddActivity::class.java)
                    } else {
                        showRealNameDialog()
                    }
                } else if (mark.toString() == "bankCardList") {
                    ActivityNavigator.launchFragmentClass(this, BankCardActivity::class.java)
                }
            }
        }

        findViewById<RelativeLayout>(R.id.rl_cache).setOnClickListener {
            CacheUtils.clearAllCache(this)
            // Read again after clearing so the row shows the size that remains.
            findViewById<DrawableText02>(R.id.dt_clear_cache).setText(CacheUtils.getTotalCacheSize(this))
        }

        findViewById<TextView>(R.id.tv_setting_sign_out).setOnClickListener {
            // User info is cleared and login opened only from the confirm callback.
            MessageDialog(this).setOnConfirmClickListener {
                App.ContextHolder.clearUserInfo()
                ActivityNavigator.openLogin(this)
            }.showMessage(getString(R.string.quit_current_account))
        }

        findViewById<RelativeLayout>(R.id.rl_setting_password).setOnClickListener {
            ActivityNavigator.launchFragmentClass(this, ChangePasswordActivity::class.java)
        }

        /* 设置支付密码 */
        findViewById<RelativeLayout>(R.id.rl_pay_password).setOnClickListener {
            // The tag is setting when no pay password exists (payPasswd is 0) and modify
            // otherwise, as initData sets it.
            val mark = findViewById<RelativeLayout>(R.id.rl_pay_password).tag
            if (null != mark) {
                if ("setting" == mark.toString()) {
                    ActivityNavigator.launchFragmentClass(this, SettingPayPasswordActivity::class.java)
                } else if ("modify" == mark.toString()) {
                    ActivityNavigator.launchFragmentClass(this, ChangePayPasswordActivity::class.java)
                }
            }
        }

        /* 跳转实名认证 */
        findViewById<RelativeLayout>(R.id.rl_setting_name).setOnClickListener {
            // it is the tapped row itself, so this reads the same tag that initData and onMessage
            // set.
            val certify = it.tag
            if (certify != null) {
                // A verified user only gets a toast; the authentication screen opens only for
                // noCertify.
                if (certify.toString() == "hasCertify") {
                    showToast(getString(R.string.had_real_name_authentication))
                } else if (certify.toString() == "noCertify") {
                    ActivityNavigator.launchFragmentClass(this, NameAuthenticationActivity::class.java)
                }
            }
        }

    }

    override fun initData() {

        /* 我的配置:昵称 / 支付密码 / 银行卡 / 实名认证 */
        RxNetworkUtils.getMyConfigs().subscribe(object : NetworkObserver<ApiResponse<MineConfigModel>>(this) {
            override fun onRxNext(t: ApiResponse<MineConfigModel>) {
                // On failure no tags are set, so the three tag-driven rows stay inert and the
                // server message is shown instead.
                if (t.isSuccess()) {

                    val configModel = t.data()

                    /* 昵称 */
                    findViewById<DrawableText02>(R.id.dt_setting_nickname).setText(configModel.nickName)

                    /* 支付密码 */
                    if (configModel.payPasswd == 0) {
                        findViewById<RelativeLayout>(R.id.rl_pay_password).tag = "setting"
                        findViewById<DrawableText02>(R.id.dt_pay_password).setText(getString(R.string.no_set))
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_pay_password).tag = "modify"
                        findViewById<DrawableText02>(R.id.dt_pay_password).setText(getString(R.string.change))
                    }

                    /* 银行卡 */
                    if (configModel.bankCardCount == 0) {
                        findViewById<RelativeLayout>(R.id.rl_bank).tag = "addBankCard"
                        findViewById<DrawableText02>(R.id.dt_bank).setText(getString(R.string.goto_binding))
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_bank).tag = "bankCardList"
                        findViewById<DrawableText02>(R.id.dt_bank).setText(configModel.bankCardCount.toString())
                    }

                    /* 实名认证 */
                    if (!TextUtils.isEmpty(configModel.realnameInfo)) {
                        findViewById<RelativeLayout>(R.id.rl_setting_name).tag = "hasCertify"
                        findViewById<DrawableText02>(R.id.dt_name_authentication).setText(configModel.realnameInfo)
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_setting_name).tag = "noCertify"
                        findViewById<DrawableText02>(R.id.dt_name_authentication).setText(getString(R.string.no_certification))
                    }


                } else showToast(t.msg)
            }

            override fun hideUi() {

            }
        })
    }

    private fun showRealNameDialog() {
        val dialog = RealNameDialog(this)
        // Back and outside taps cannot dismiss it; yes opens the authentication screen and close
        // takes no action.
        dialog.setCancelable(false)
        dialog.setDialogListener(object : RealNameDialog.DialogListener {
            override fun yes() {
                ActivityNavigator.launchFragmentClass(this@SettingActivity, NameAuthenticationActivity::class.java)
            }

            override fun close() {}
        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /* 任何地方发送任何消息，只要这个页面处于存活状态，都可以在该方法中监听到消息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(bean: EventMessage) {
        /* 获取事件类型表示，根据不同的类型进行相关的数据处理 */
        val tag = bean.tag
        // Tags other than these two are ignored.
        if (tag == "message_nickname") {
            /* 昵称 */
            findViewById<DrawableText02>(R.id.dt_setting_nickname).setText(bean.message)
        } else if (tag == "real_name_auth") {
            /* 实名认证 */
            findViewById<DrawableText02>(R.id.dt_name_authentication).setText(bean.message)
            // Setting hasCertify here makes a later tap on the row show a toast instead of
            // reopening authentication, just as initData would mark it.
            findViewById<RelativeLayout>(R.id.rl_setting_name).tag = "hasCertify"
        }
    }

}
