/*
 * Runs the login screen, where the user signs in with phone and password, phone and SMS code,
 * WeChat or Alipay, and the password, code, WeChat and Alipay routes all depend on the agreement
 * checkbox. loadData fetches the protocol list and turns its titles into clickable spans; a tap
 * loads that protocol's text into AgreeDialog, and confirming the dialog ticks the agreement.
 * Ticking the agreement stores it in App and AppPrefs, asks for permissions and runs the SDK setup
 * once per process: crash reporting, LitePal, the live SDK, logging and push. The three input
 * watchers and switchLoginMode all lead to refreshLoginButton, which enables tvLogin only when the
 * current mode's fields are filled and agreed is true. A successful password, code or Alipay login
 * opens HomeActivity.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppInfo
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCodeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.LoginAliModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.login.LoginModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.OrderProtocolDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mall.OrderProtocolModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxHelper
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.RxTimeObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PasswordBackupActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.AgreeDialog
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_login.*

import org.litepal.LitePal

import kotlin.system.exitProcess

/**
 * 登陆页面
 */

class LoginActivity : BaseCodeActivity() {
    private val TAG = "LoginActivity"

    //缓存微信api对象
    private var wxApi: IWXAPI? = null

    //是否同意协议的标识
    private var agreed = false

    //是否可以点击登陆的标识
    private var loginEnabled = false

    //是否是隐藏密码的标识
    private var passwordHidden = true

    //是否是属于密码登陆标识
    private var passwordLoginMode = true

    /**
     * 密码登陆
     */
    private fun loginWithPassword() {
        // The isLoading check ignores a second tap while a request is still running; showLoading
        // marks the request as started, and the observer's hideUi clears it again.
        if (isLoading()) return
        showLoading()
        //输入的手机号
        val phoneUsername = getInputText(etLoginPhone)

        // Both values come from getInputText. The button that leads here is only enabled when both
        // trimmed fields are non-blank and agreed is true.
        RxNetworkUtils.pwdLogin(
            phoneUsername,
            getInputText(etLoginPassword)
        ).subscribe(object : NetworkObserver<ApiResponse<LoginModel>>(this) {
            override fun hideUi() {
                hideLoading()
            }


            // The server message is shown whether or not the login worked. Only on success does
            // the screen open HomeActivity and finish, so back does not return to the login page.
            override fun onRxNext(t: ApiResponse<LoginModel>) {
                showToast(t.msg)
                if (t.isSuccess()) {
                    ActivityNavigator.launchFragmentClass(
                        this@LoginActivity,
                        HomeActivity::class.java
                    )
                    finish()
                }
            }

        })

    }

    /**
     *验证码登陆
     */
    private fun loginWithCode() {
        // Same guard and flow as loginWithPassword, but the second value sent is the SMS code from
        // etLoginPhoneCode.
        if (isLoading()) return
        showLoading()
        RxNetworkUtils.codeLogin(
            getInputText(etLoginPhone),
            getInputText(etLoginPhoneCode)
        )
            .subscribe(object : NetworkObserver<ApiResponse<LoginModel>>(this) {

                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<LoginModel>) {
                    showToast(t.msg)
                    if (t.isSuccess()) {
                        ActivityNavigator.launchFragmentClass(
                            this@LoginActivity,
                            HomeActivity::class.java
                        )
                        finish()
                    }
                }

            })
    }

    /**
     * 创建推送消息通知频道
     */
    private fun createNotificationChannel() {
        // 创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26 (O), so on older versions this method
            // does nothing.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notifications must name the channel id "1" to be posted here. Android keeps a
            // channel's existing settings when it is created again with the same id, so edits to
            // lights or vibration below may not reach devices that already have it.
            val channel = NotificationChannel(
                "1",
                "notification channel", NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "notification description"
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            // The values are alternating off and on times in milliseconds. The first entry is a
            // 100 ms wait before the first vibration.
            channel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 请求协议的具体详情
     */
    private fun fetchProtocolDetail(title: String, protocolDetail: String) {
        // Only the protocol spans call this, passing the tapped item's title and templateUuid. The
        // loading indicator stays on until the observer's hideUi runs.
        showLoading()
        RxNetworkUtils.getProtocolDetail(protocolDetail)
            .subscribe(object :
                NetworkObserver<ApiResponse<OrderProtocolDetailsModel>>(
                    this@LoginActivity
                ) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<OrderProtocolDetailsModel>) {
                    // A failed response shows nothing. On success the dialog gets the title from
                    // the list item and the content from the detail response.
                    if (t.isSuccess()) {
                        showAgreementDialog(title, t.data().protocolContent)
                    }
                }

            })

    }


    /**
     * Click target over the first 《title》 in tvLoginWei. It holds the whole list and reads index
     * 0, so it must only be attached to a non-empty list, as loadData does.
     */
    class FirstProtocolSpan(
        private val activity: LoginActivity,
        private val list: List<OrderProtocolModel>
    ) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            activity.fetchProtocolDetail(list[0].title, list[0].templateUuid)
        }

        /**
         * The base call applies the link colour, and then the underline is switched off so the
         * titles show as coloured text only.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }


    /**
     * Works like FirstProtocolSpan but reads index 1. loadData attaches it only when the list has
     * more than one item.
     */
    class SecondProtocolSpan(
        private val activity: LoginActivity,
        private val list: List<OrderProtocolModel>
    ) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            activity.fetchProtocolDetail(list[1].title, list[1].templateUuid)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }


    /**
     * 监听bugly初始化
     */
    private fun initCrashReport() {
        // The crash-report strategy is built inside an Observable, so the AppInfo and AppPrefs
        // reads run on the schedulers that RxHelper.applySchedulers sets. The actual init happens
        // in onRxNext.
        Observable.create(ObservableOnSubscribe<CrashReport.UserStrategy> { emitter ->
            val strategy: CrashReport.UserStrategy =
                CrashReport.UserStrategy(applicationContext)
            strategy.appVersion = AppInfo.getVersionName(applicationContext)
            strategy.appPackageName = AppInfo.getPackageName(applicationContext)
            // appReportDelay is set to 20000 ms, so the first report waits 20 s after init.
            strategy.appReportDelay = 20000
            val userId = AppPrefs.userId
            // With no stored user id, the strategy keeps its default device id, and setUserId
            // below passes that value on.
            if (!userId.isNullOrEmpty()) {
                strategy.deviceID = userId
            }
            emitter.onNext(strategy)
            emitter.onComplete()
        }).compose(RxHelper.applySchedulers())
            .subscribe(object : RxTimeObserver<CrashReport.UserStrategy>() {
                // The Disposable is not kept, so this init cannot be cancelled from the activity.
                override fun onRxSubscribe(disposable: Disposable) {}
                override fun onRxNext(t: CrashReport.UserStrategy) {
                    CrashReport.initCrashReport(
                        applicationContext,
                        "YOUR_BUGLY_APP_ID",
                        false,
                        t
                    )
                    // The user id given to the crash reporter is the device id set above. A user
                    // who has logged in before therefore has their reports tagged with their
                    // stored user id.
                    CrashReport.setUserId(t.deviceID)
                }

                override fun onRxError(e: Throwable) {
                    // A failure is only logged, and the app goes on without crash reporting.
                    LogUtils.e("初始化bugly异常")
                }

            })
    }

    /**
     * 初始化推送
     */

    private fun initPush(applicationContext: Context) {

        // The notification channel is created before the push service is initialised and
        // registered.
        createNotificationChannel()
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        LogUtils2.logDebug("App", "推送=" + pushService.deviceId)
        val userId = AppPrefs.userId
        // Only a user id already stored from an earlier login is bound here. The Alipay success
        // path binds the new uuid itself.
        if (!TextUtils.isEmpty(userId)) {
            LogUtils2.logDebug("App", "推送 use=$userId")
            pushService.bindAccount(userId, AccountBindCallback())
        }
        // The outcome of register arrives in ChannelInitCallback, which only writes a log line.
        pushService.register(applicationContext, ChannelInitCallback())
    }

    /**
     * Logs the result of binding the stored user id during initPush.
     */
    internal class AccountBindCallback : CommonCallback {
        override fun onSuccess(s: String?) {
            LogUtils2.logDebug("App", "推送绑定成功=$s")
        }

        override fun onFailed(errorCode: String?, s1: String?) {
            LogUtils2.logDebug("App", "推送绑定失败=$errorCode ，，$s1")
        }
    }

    /**
     * Logs the result of binding the account after an Alipay login. It logs the same text as
     * AccountBindCallback; only the place it is used differs.
     */
    internal class UserBindCallback : CommonCallback {
        override fun onSuccess(s: String?) {
            LogUtils2.logDebug("App", "推送绑定成功=$s")
        }

        override fun onFailed(errorCode: String?, s1: String?) {
            LogUtils2.logDebug("App", "推送绑定失败=$errorCode ，，$s1")
        }
    }

    /**
     * init cloudchannel result
     */
    internal class ChannelInitCallback : CommonCallback {
        /**
         * Only logs the outcome; nothing else in this activity waits for push registration.
         */
        override fun onSuccess(response: String?) {
            LogUtils2.logDebug("App", "init cloudchannel success")
        }

        override fun onFailed(
            errorCode: String,
            errorMessage: String
        ) {
            LogUtils2.logDebug(
                "App", "init cloudchannel failed -- errorcode:" + errorCode +
                        " -- errorMessage:" + errorMessage
            )
        }
    }

    /**
     * 监听输入框的变化
     */
    private fun bindInputWatchers() {
        // Every watcher recomputes the login button on each change. refreshLoginButton reads all
        // the fields itself, so the arguments passed to onTextChanged are not used.
        etLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                refreshLoginButton()
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        etLoginPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                refreshLoginButton()
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        // The code field is watched in both modes, but in password mode refreshLoginButton ignores
        // its contents.
        etLoginPhoneCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                refreshLoginButton()
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
    }

    /**
     * 初始化sdk操作
     */
    private fun initSdks() {
        // App.ContextHolder.isInitialized keeps the SDK setup to one run per process; ticking and unticking the
        // agreement box repeatedly must not re-run it.
        if (App.ContextHolder.isInitialized) {
            return
        }
        // bugly初始化
        initCrashReport()
        // 初始化LitePal数据库
        LitePal.initialize(applicationContext)
        // 初始化直播SDK
        PLVLiveSDKConfig.init(
            PLVLiveSDKConfig.Parameter(application)
                .isOpenDebugLog(false) // 设置是否输出DEBUG日志
                .isEnableHttpDns(false)
        ) // 是否启用IP直连方式访问直播服务
        // Turns LogUtils output fully off. From then on, LogUtils.e calls such as the one in
        // initCrashReport's error path print nothing.
        LogUtils.getConfig()
            .setGlobalTag("MyLog") // 设置log全局标签
            .setLogSwitch(false) // 设置log总开关，包括输出到控制台和文件
            .setLogHeadSwitch(false) // 设置log头信息开关
            .setBorderSwitch(false) // 设置log边框开关
            .setConsoleSwitch(false) // 设置log控制台开关
        //初始化推送
        initPush(this)
        //设置已经初始化
        App.ContextHolder.isInitialized = true
    }

    /**
     * 登陆
     */
    private fun login() {
        // Chooses by passwordLoginMode, which switchLoginMode flips. In each mode tvLogin is
        // enabled only for that mode's own pair of fields.
        if (passwordLoginMode) {
            loginWithPassword()
        } else {
            loginWithCode()
        }
    }

    /**
     * 阿里登陆
     */
    private fun loginWithAlipay() {
        // Uses the same loading guard as the other login methods. The indicator stays on through
        // both the Alipay authorization and the server OAuth call.
        if (isLoading()) return
        showLoading()
        val activity = this@LoginActivity
        // getAuthInfo yields the Alipay authorization result. flatMap turns it into either the
        // server OAuth request or an error Observable, so a failure reaches the observer as an
        // error and never reaches onRxNext.
        RxNetworkUtils.getAuthInfo(activity).flatMap { authResponse ->
            if (authResponse.isLoginSuccess()) {
                val loginAliModel = authResponse.data() as LoginAliModel
                val alipayAccountLoginResult = loginAliModel.resultInfo
                // Authorization is accepted only when resultStatus equals "9000" and resultCode
                // equals "200". Any other pair becomes an error carrying the fail_authorization
                // text.
                if (!TextUtils.equals(
                        alipayAccountLoginResult.resultStatus,
                        "9000"
                    ) || !TextUtils.equals(
                        alipayAccountLoginResult.resultCode,
                        "200"
                    )
                ) {
                    Observable.error<ApiResponse<LoginModel>>(Throwable(activity.getString(R.string.fail_authorization)))
                } else {
                    RxNetworkUtils.appAlipayOauth(
                        alipayAccountLoginResult.authCode,
                        alipayAccountLoginResult.alipayOpenId,
                        alipayAccountLoginResult.userId,
                        alipayAccountLoginResult.result,
                        2
                    )
                }
            } else {
                // When getAuthInfo itself reports failure, its msg becomes the error text.
                Observable.error<ApiResponse<LoginModel>>(Throwable(authResponse.msg))
            }
        }.subscribe(
            object : NetworkObserver<ApiResponse<LoginModel>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<LoginModel>) {
                    if (t.isSuccess()) {
                        val data = t.data()
                        // When hasMobile is 0, the user goes to PasswordBackupActivity with only
                        // the uuid, under EXTRA_USER_UUID. No token or profile is saved in that
                        // branch, and this activity is not finished.
                        if (data.hasMobile == 0) {
                            val intent = Intent(
                                activity,
                                PasswordBackupActivity::class.java
                            )
                            intent.putExtra(
                                "EXTRA_USER_UUID",
                                data.userUuid
                            )
                            ActivityNavigator.launchFragmentIntent(
                                activity,
                                intent
                            )
                        } else {
                            // 绑定阿里云推送 use
                            val service =
                                PushServiceFactory.getCloudPushService()
                            // The push account is bound to the new uuid right away, because
                            // initPush only binds an id that was already stored before this login.
                            service.bindAccount(
                                data.userUuid,
                                UserBindCallback()
                            )
                            AppPrefs.vipLevel = data.vipLevel
                            AppPrefs.userName = data.nickname
                            AppPrefs.level = data.level
                            // The token and user id are stored together; later push binding in
                            // initPush reads AppPrefs.userId to bind on the next start.
                            AppPrefs.setToken(data.appToken)
                            AppPrefs.userId =
                                data.userUuid
                            // isIdentification is stored as a boolean: 1 becomes true and any
                            // other value becomes false.
                            AppPrefs.setIdentification(
                                data.isIdentification == 1
                            )
                            // The password and code paths finish this activity after opening
                            // HomeActivity; this one does not.
                            ActivityNavigator.launchFragmentClass(
                                activity,
                                HomeActivity::class.java
                            )
                        }
                    } else {
                        // A failure reported by the server shows its message. Errors raised in the
                        // flatMap take the observer's error path instead of this branch.
                        activity.showToast(t.msg)
                    }
                }
            })
    }


    /**
     *   返回上一页则退出app
     */
    override fun onBackPressed() {
        // Pressing back here ends the whole app. After the normal back handling finishes the
        // activity, the current process is killed and exitProcess(0) follows.
        super.onBackPressed()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 微信登陆
     */
    private fun loginWithWeChat() {
        //处理微信登陆
        val req: SendAuth.Req = SendAuth.Req()
        // WeChat sends the state value back with its auth response. sendReq only starts the WeChat
        // authorization; the result goes to an IWXAPIEventHandler and is not returned here.
        req.scope = "snsapi_userinfo"
        req.state = "weixiujia"
        // wxApi is null until initView creates it; while it is null the ?. call skips the request.
        wxApi?.sendReq(req)
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * 请求相应的权限
     */
    private fun requestStoragePermissions() {
        // A request is made only when hasPermissions reports a missing permission, so ticking the
        // box again after the user has granted them does not prompt again.
        if (!hasPermissions(requiredPermissions())) {
            ActivityCompat.requestPermissions(this, requiredPermissions(), permissionRequestCode())
        }
    }


    /**
     * 设置是否同意
     */
    private fun setAgreementSelected(select: Boolean) {
        // Selecting changes the icon and asks for permissions; unselecting only changes the icon.
        if (select) {
            val dra = CommonUtils.getDrawableById(
                this@LoginActivity,
                R.mipmap.icon_select
            )
            ivAgreement.setImageDrawable(dra)
            requestStoragePermissions()
        } else {
            val dra = CommonUtils.getDrawableById(this, R.mipmap.icon_unselect)
            ivAgreement.setImageDrawable(dra)
        }
        // 是否同意全局变量
        App.setAgreed(select)
        // The same value goes to App.setAgreed and AppPrefs.isPrivacy, so both stay in step with
        // the agreed field.
        AppPrefs.isPrivacy = select
        // SDK setup runs only when the user agrees. Unticking does not undo it, and after its
        // first run initSdks returns at once.
        if (select) {
            initSdks()
        }
        // 刷新登录按钮状态
        refreshLoginButton()
    }

    /**
     * 显示协议dialog
     */
    private fun showAgreementDialog(title: String, content: String) {
        // The dialog's yes action sets agreed to true whatever it was before; close leaves it
        // unchanged.
        val alertDialog = AgreeDialog(this)
        alertDialog.apply {
            setDialogListener(object : AgreeDialog.DialogListener {
                override fun yes() {
                    agreed = true
                    setAgreementSelected(agreed)
                }

                override fun close() {

                }

            })
            // The dialog is shown first, and its title and content are filled in after that.
            show()
            setData(title, content)
        }
    }

    /**
     * 根据内容刷新登陆按钮的状态
     */
    private fun refreshLoginButton() {
        // Fields are trimmed before the check. For example, a phone field holding only spaces
        // trims to "" and keeps tvLogin disabled, even when the password is filled and agreed is
        // true.
        val enabled: Boolean
        if (passwordLoginMode) {
            enabled = !etLoginPhone.text.toString().trim().isNullOrEmpty() &&
                    !etLoginPassword.text.toString().trim().isNullOrEmpty() && agreed
        } else {
            val num = etLoginPhone.text.toString().trim()
            // The get-code button ignores agreed. In code mode it depends only on the trimmed
            // phone being non-empty and passing CommonUtils.isPhoneNumber.
            tvLoginPhoneGetCode.isEnabled =
                !num.isNullOrEmpty() && CommonUtils.isPhoneNumber(num)
            enabled = !num.isNullOrEmpty() && !etLoginPhoneCode.text.toString()
                .trim().isNullOrEmpty() && agreed
        }
        tvLogin.isEnabled = enabled
    }

    /**
     * 切换是否能明文
     */
    private fun togglePasswordVisibility() {
        // The flag is flipped first, so passwordHidden already holds the new state when the
        // transformation is chosen.
        passwordHidden = !passwordHidden
        if (passwordHidden) {
            etLoginPassword.transformationMethod = PasswordTransformationMethod.getInstance()

        } else {
            etLoginPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
        // The cursor goes to the length of the trimmed text. For example, " ab" trims to "ab" with
        // length 2, so the cursor lands before the last character.
        val text = etLoginPassword.text.toString().trim()
        etLoginPassword.setSelection(text.length)
    }

    /**
     * 改变密码登陆的模式
     */
    private fun switchLoginMode() {
        // The flag is flipped before the fields are cleared. Each setText("") fires the watchers,
        // so refreshLoginButton runs in the new mode. tvLoginPhoneCode is the mode switch, so it
        // always shows the name of the other mode.
        passwordLoginMode = !passwordLoginMode
        if (passwordLoginMode) {
            tvLoginTitle.text = getString(R.string.login_password)
            etLoginPhone.setText("")
            etLoginPhoneCode.setText("")
            etLoginPassword.setText("")
            tvLoginForget.visibility = View.VISIBLE
            rlLoginPassword.visibility = View.VISIBLE
            rlLoginPhoneCode.visibility = View.GONE
            tvLoginPhoneCode.text = getString(R.string.login_phone_code)

        } else {
            tvLoginTitle.text = getString(R.string.login_phone_code)
            etLoginPhone.setText("")
            etLoginPhoneCode.setText("")
            etLoginPassword.setText("")
            tvLoginForget.visibility = View.GONE
            rlLoginPassword.visibility = View.GONE
            rlLoginPhoneCode.visibility = View.VISIBLE
            tvLoginPhoneCode.text = getString(R.string.login_password)
        }
    }

    /**
     * 加载协议文本
     *
     */
    override fun loadData() {
        // Requests the protocol list with argument 1 and builds the agreement text in tvLoginWei
        // from the titles.
        RxNetworkUtils.getProtocolList(1)
            .subscribe(
                object :
                    NetworkObserver<ApiResponse<List<OrderProtocolModel>>>(
                        this@LoginActivity
                    ) {
                    override fun onRxNext(t: ApiResponse<List<OrderProtocolModel>>) {
                        if (t.isSuccess()) {
                            val list = t.data()
                            //文本
                            var stringBuffer: SpannableStringBuilder =
                                SpannableStringBuilder()
                            // temp holds the plain text "《A》《B》…" used to find span offsets.
                            // stringBuffer is the spannable copy shown in the view; it stays empty
                            // when the list is null or empty.
                            var temp = StringBuffer()
                            //协议列表不为空时拼接协议标题
                            if (list != null && !list.isNullOrEmpty()) {
                                for (item in list) {
                                    temp.append("《").append(item.title).append("》")
                                }
                                //拼接字符串
                                stringBuffer.append(temp.toString())
                                // Example with titles "A" and "BC": temp is "《A》《BC》". start is 0,
                                // the first "》" is at 2, so the substring has length 2 and end is
                                // 3, which spans "《A》".
                                val start = temp.indexOf("《")
                                //结束位置
                                val end =
                                    start + (temp.substring(
                                        start,
                                        temp.indexOf("》")
                                    ).length + 1)
                                stringBuffer.setSpan(
                                    FirstProtocolSpan(this@LoginActivity, list),
                                    start,
                                    end,
                                    0
                                )
                                //是否存在第二个协议
                                if (list.size > 1) {
                                    // Same example: the last "《" is at 3 and the last "》" is at 6.
                                    // The substring has length 3, so endff is 7 and the span
                                    // covers "《BC》".
                                    val stat = temp.lastIndexOf("《")
                                    val endff =
                                        stat + (temp.substring(
                                            stat,
                                            temp.lastIndexOf("》")
                                        ).length + 1)
                                    stringBuffer.setSpan(
                                        SecondProtocolSpan(
                                            this@LoginActivity,
                                            list
                                        ),
                                        stat,
                                        endff,
                                        0
                                    )
                                }
                            }
                            // ClickableSpan taps are only delivered through LinkMovementMethod;
                            // without it, taps on the titles do nothing.
                            tvLoginWei.movementMethod = LinkMovementMethod.getInstance()
                            tvLoginWei.setText(
                                stringBuffer,
                                TextView.BufferType.SPANNABLE
                            )
                        } else {
                            // A failed response shows its message and leaves tvLoginWei unchanged.
                            showToast(t.msg)
                        }
                    }

                    // Left empty because this request never turns on the loading indicator.
                    override fun hideUi() {

                    }
                })
    }


    override fun initView() {
        val activity = this
        // 返回按钮
        ivBack.setOnClickListener {
            // The back arrow opens HomeActivity, while the system back in onBackPressed ends the
            // process.
            ActivityNavigator.launchFragmentClass(this, HomeActivity::class.java)
            finish()
        }
        // 输入框改变监听
        bindInputWatchers()
        // 登录按钮
        tvLogin.setOnClickListener { login() }
        // 密码显示隐藏
        ivPasswordHide.setOnClickListener { togglePasswordVisibility() }
        // 验证码登录
        tvLoginPhoneCode.setOnClickListener { switchLoginMode() }
        // 获取验证码
        tvLoginPhoneGetCode.setOnClickListener {
            // This button can only be tapped in code mode, and only once the trimmed phone passes
            // CommonUtils.isPhoneNumber.
            sendVerifyCode(
                tvLoginPhoneGetCode,
                etLoginPhone, "LOGIN"
            )
        }
        // 忘记密码
        tvLoginForget.setOnClickListener {
            //跳转忘记密码页面
            ActivityNavigator.launchFragmentClass(activity, ForgetActivity::class.java)
        }
        // 微信登录
        ivLoginWeChat.setOnClickListener {
            // WeChat and Alipay do not go through tvLogin, so agreement is checked here on each
            // tap, and the installed client after that.
            if (agreed) {
                if (CommonUtils.isWeChatInstalled(activity)) {
                    loginWithWeChat()
                } else {
                    showToast(R.string.client_not_detected) // 客户端未检测到应用
                }
            } else {
                showToast(R.string.please_agree_follow_protocol)
            }
        }
        // 支付宝登录
        ivLoginAli.setOnClickListener {
            if (agreed) {
                if (CommonUtils.isAlipayInstalled(activity)) {
                    loginWithAlipay()
                } else {
                    showToast(R.string.client_not_detected)
                }
            } else {
                showToast(R.string.please_agree_follow_protocol)
            }
        }

        // 新浪微博登录
        ivLoginSina.setOnClickListener {
            // The call goes straight to CommonUtils.loginSina, with no agreement check here.
            CommonUtils.loginSina(activity)
        }

        // 勾选协议按钮
        ivAgreement.setOnClickListener {
            // Each tap flips agreed and runs the full selection path. The first tick also triggers
            // the one-time SDK setup.
            agreed = !agreed
            setAgreementSelected(agreed)
        }
        // 微信api
        wxApi = WXAPIFactory.createWXAPI(this, null)
        // wxApi is created and registered here, so it exists before any WeChat tap reaches
        // loginWithWeChat.
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun onPageReady() {


    }


}
