/*
 * Splash screen that, once AppPrefs.isPrivacy is true, starts crash reporting, the LitePal
 * database, the live-video SDK, the log settings and push, and then sends the user on after a
 * timed image change. initView is the entry point. The SDK setup runs inside it on the calling
 * thread, while a delayed Rx chain swaps the splash image after two seconds and navigates two
 * seconds later. Push setup creates the notification channel first on Android 8+, then binds the
 * stored user id and registers the device, with results going only to the debug log. startActivity
 * picks the login or home screen from AppPrefs.userId and finishes the splash.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.RxTimeObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppInfo
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.litepal.LitePal
import java.util.concurrent.TimeUnit

class WelcomeActivity : BaseUiActivity() {

    //初始推送服务
    private fun initPush(appContext: Context) {
        // The channel is created before the push SDK starts, because on Android 8+ a notification
        // posted to a channel that does not exist is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        PushServiceFactory.init(appContext)
        val cloudPushService = PushServiceFactory.getCloudPushService()
        LogUtils2.logDebug("App", "推送=" + cloudPushService.deviceId)
        val userId = AppPrefs.userId
        // Binding happens only when a user id is stored, so a logged-out device is registered with
        // no account attached.
        if (!TextUtils.isEmpty(userId)) {
            LogUtils2.logDebug("App", "推送 use=$userId")
            cloudPushService.bindAccount(userId, PushBindCallback())
        }
        //注册回调
        cloudPushService.register(appContext, PushRegisterCallback())
    }

    /**
     * TextUtils.isEmpty treats null and "" alike as not logged in. finish() keeps the splash off
     * the back stack, so Back from the next screen does not return here.
     */
    private fun startActivity() {
        if (TextUtils.isEmpty(AppPrefs.userId)) {
            ActivityNavigator.launchFragmentClass(this, LoginActivity::class.java)
        } else {
            ActivityNavigator.launchFragmentClass(this, HomeActivity::class.java)
        }
        finish()
    }

    /**
     * This is called only for API 26+, since NotificationChannel does not exist below that. The id
     * "1" is fixed, and once that channel exists Android keeps the lights and vibration it was
     * first created with.
     */
    private fun createNotificationChannel() {
        // 创建NotificationChannel
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationChannel = NotificationChannel("1", "notification channel", importance)
        //channel description
        notificationChannel.description = "notification description"
        //显示通知应用内闪光
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        // 设置通道震动，vibrationPattern单位为毫秒
        notificationChannel.enableVibration(true)
        // The pattern alternates wait and vibrate times in milliseconds: a 100 ms wait, 200 ms of
        // vibration, a 300 ms wait, and so on.
        notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Both push callbacks only log the outcome. Nothing retries, and the user is not told of a
     * failure.
     */
    class PushRegisterCallback : CommonCallback {
        override fun onSuccess(response: String?) {
            LogUtils2.logDebug("App", "init cloudchannel success")
        }

        override fun onFailed(errorCode: String, errorMessage: String) {
            LogUtils2.logDebug("App", "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
        }
    }

    class PushBindCallback : CommonCallback {
        override fun onSuccess(response: String?) {
            LogUtils2.logDebug("App", "推送绑定成功=$response")
        }

        override fun onFailed(errorCode: String?, errorMessage: String?) {
            LogUtils2.logDebug("App", "推送绑定失败=" + errorCode + " ，，" + errorMessage)
        }
    }

    private fun initBugly() {
        // There is no subscribeOn, so the strategy is built and CrashReport initialised on the
        // thread that calls initView, before LitePal and the other SDKs start.
        Observable.create<CrashReport.UserStrategy> { emitter ->
            val userStrategy = CrashReport.UserStrategy(applicationContext)
            userStrategy.appVersion = AppInfo.getVersionName(applicationContext)
            userStrategy.setAppPackageName(AppInfo.getPackageName(applicationContext))
            // This sets a report delay of 20,000 (4 * 5 * 1000).
            userStrategy.appReportDelay = (4 * 5 * 1000).toLong()
            val userId = AppPrefs.userId
            // With a stored user id, reports are keyed to that user. Otherwise deviceID keeps the
            // strategy's default, and setUserId below reuses whichever value it holds.
            if (!userId.isNullOrEmpty()) {
                userStrategy.deviceID = userId
            }
            emitter.onNext(userStrategy)
            emitter.onComplete()
        }.subscribe(object : RxTimeObserver<CrashReport.UserStrategy>() {
            override fun onRxSubscribe(d: Disposable) {
            }

            override fun onRxNext(t: CrashReport.UserStrategy) {
                CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, t)
                CrashReport.setUserId(t.deviceID)
            }

            override fun onRxError(e: Throwable) {
                LogUtils.e("初始化bugly异常")
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.actitity_welcome
    }

    override fun initView() {
        val privacy = AppPrefs.isPrivacy
        // All third-party setup is gated here. When this is false none of it runs, and the splash
        // only waits and navigates. isInitialized is set only after every init call in the block
        // has returned.
        if (privacy) {
            ////////////////////////////////////////////////Bugly/////////////////////////////////////////////////////////
            initBugly()
            ///////////////////////////////////////////////orm初始化/////////////////////////////////////////////////////
            LitePal.initialize(applicationContext)
            //////////////////////////////////////////////云课初始化//////////////////////////////////////////////////////////
            val parameter = PLVLiveSDKConfig.Parameter(application)
                .isOpenDebugLog(false)
                .isEnableHttpDns(false)

            PLVLiveSDKConfig.init(parameter)


            //////////////////////////////////////////////LogUtils//////////////////////////////////////////////////////////
            LogUtils.getConfig()
                .setGlobalTag("MyLog")
                .setLogSwitch(false)
                .setLogHeadSwitch(false)
                .setBorderSwitch(false)
                .setConsoleSwitch(false)
            ///////////////////////////////////////////////推送/////////////////////////////////////////////////////////
            initPush(this@WelcomeActivity)
            App.ContextHolder.isInitialized = true
        }
        // The image is replaced at about 2 s and navigation happens at about 4 s. The subscription
        // is passed to addDisposable.
        Observable.just(1)
            .delay(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Both delays run on a background scheduler, so the view update and the navigation
                // are moved back to the main thread.
                findViewById<ImageView>(R.id.image).background = CommonUtils.getDrawableById(this@WelcomeActivity, R.mipmap.icon_splash_white_bg)
            }
            .delay(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                startActivity()
            }.apply { addDisposable(this) }
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun isTranslucentStatusBar(): Boolean {
        return true
    }

    override fun isImmersive(): Boolean {
        return true
    }
}
