/*
 * Robolectric tests of the login flows: the splash screen, the agreement, password, SMS-code,
 * WeChat and Alipay login, phone binding, the forgotten password, session expiry and logout. Each
 * test starts screens through its own `start`, reads the last request to a path with `call`, and
 * checks the stored login in `AppPrefs`. `assertHome` bundles the checks for a successful login:
 * HomeActivity was started, the user id is stored and the token is not empty. Alipay sign-in set
 * during a test is cleared after it by the `@After` method.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.login

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.ui.ForgetActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.LoginActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.WelcomeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PasswordBackupActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SettingActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Splash, agreement, password/code/third-party login, phone binding, forgotten password, logout. */
class LoginJobsTest : AppTestBase() {

    /**
     * The Robolectric application, used to send and catch the WeChat response intent and to
     * register package manager entries.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Clears, after every test, any Alipay sign-in that a test set with `signInForTest`.
     */
    @After
    fun signOutOfAlipay() = AuthTask.signInForTest(null)

    /**
     * `setup()` takes the activity through create, start and resume, and `idle` then runs the
     * requests and posts it queued.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Unlike the home tests' helper this returns null when nothing was started, so tests can
     * assert that no screen opened.
     */
    private fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    /**
     * Returns the params of the latest request to the path, or null if there was none, so a retry
     * is checked by its last attempt.
     */
    private fun call(path: String) = server.calls().lastOrNull { it.path == path }?.params

    /**
     * `!!` makes a missing started activity or component fail the test.
     */
    private fun assertHome(from: Activity, user: String) {
        assertEquals(HomeActivity::class.java.name, from.next()!!.component!!.className)
        assertEquals(user, AppPrefs.userId)
        assertTrue(AppPrefs.getToken()!!.isNotEmpty())
    }

    /** The login screen with the agreement ticked (which also asks for the app's permissions). */
    private fun agreedLogin(): LoginActivity = start(LoginActivity::class.java).apply {
        // Ticking the agreement also asks for permissions. The assertion takes that intent off the
        // queue, so a later `next()` sees the screen opened after it.
        click(R.id.ivAgreement)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next()!!.action)
    }

    @Test
    fun splashRoutesByStoredLogin() {
        val first = start(WelcomeActivity::class.java)
        // On a first run, with no stored user, the splash opens login and finishes itself.
        advance(4)
        assertEquals(LoginActivity::class.java.name, first.next()!!.component!!.className)
        assertTrue(first.isFinishing)

        AppPrefs.setUserId("u1")
        val again = start(WelcomeActivity::class.java)
        // With a stored user id, nothing is started after 3 units of `advance`; after one more,
        // HomeActivity opens.
        advance(3)
        assertNull(again.next())
        advance(1)
        assertEquals(HomeActivity::class.java.name, again.next()!!.component!!.className)
        // Routing uses only the stored user id, so the splash makes no request.
        assertTrue(server.calls().isEmpty())
    }

    @Test
    fun agreementGatesLoginAndShowsProtocol() {
        val login = start(LoginActivity::class.java)
        assertEquals("1", call("common/getProtocol")!!["protocolType"])
        assertEquals("《用户协议》《隐私政策》", login.text(R.id.tvLoginWei))
        login.type(R.id.etLoginPhone, "13800000000")
        login.type(R.id.etLoginPassword, "abc123")
        // Even with a phone and password filled in, login stays disabled until the agreement is
        // accepted.
        assertFalse(login.findViewById<View>(R.id.tvLogin).isEnabled)
        login.click(R.id.ivLoginAli)
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast())

        // The text holds two clickable spans in the order of the titles; index 1 is the second,
        // the privacy policy, which requests protocol "p2".
        val spans = (login.findViewById<TextView>(R.id.tvLoginWei).text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans[1].onClick(login.findViewById(R.id.tvLoginWei))
        idle()
        assertEquals("p2", call("common/protocolDetail")!!["protocolUUID"])
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("我们只在提供服务所需的范围内使用您的手机号"))
        dialog.findViewById<View>(R.id.tv_setting).performClick()
        idle()
        // Confirming the protocol dialog closes it and counts as agreeing, which enables the login
        // button.
        assertFalse(dialog.isShowing)
        assertTrue(login.findViewById<View>(R.id.tvLogin).isEnabled)
    }

    @Test
    fun passwordLoginRefusesWrongPasswordThenOpensHome() {
        val login = agreedLogin()
        login.type(R.id.etLoginPhone, "13800000000")
        login.type(R.id.etLoginPassword, "abc124")
        login.click(R.id.tvLogin)
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(login.next())
        assertFalse(login.isFinishing)
        // A refused login leaves the token as an empty string.
        assertEquals("", AppPrefs.getToken())

        login.type(R.id.etLoginPassword, "abc123")
        login.click(R.id.tvLogin)
        // The password is sent unencrypted ("isEncrypt" "0") with terminal "1", and no other
        // params.
        assertEquals(mapOf("mobile" to "13800000000", "password" to "abc123", "terminal" to "1", "isEncrypt" to "0"), call("login/pwdLogin"))
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertHome(login, "u1")
        assertEquals("王师傅", AppPrefs.userName)
        assertTrue(login.isFinishing)
    }

    @Test
    fun codeLoginCountsDownAndOpensHome() {
        val login = agreedLogin()
        login.click(R.id.tvLoginPhoneCode)
        assertEquals("验证码登录", login.text(R.id.tvLoginTitle))
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.rlLoginPhoneCode).visibility)
        val getCode = login.findViewById<TextView>(R.id.tvLoginPhoneGetCode)
        // The label is saved so the test can check it is restored once the countdown ends.
        val label = getCode.text.toString()
        login.type(R.id.etLoginPhone, "13800000000")
        login.click(R.id.tvLoginPhoneGetCode)
        assertEquals(mapOf("mobile" to "13800000000", "type" to "LOGIN"), call("login/getVCode"))
        // After 1 unit the button reads "59s" and is disabled. After 59 more, 60 in all, it shows
        // its label again and is enabled.
        advance(1)
        assertEquals("59s", getCode.text.toString())
        assertFalse(getCode.isEnabled)
        advance(59)
        assertEquals(label, getCode.text.toString())
        assertTrue(getCode.isEnabled)

        // `smsCode` reads the code the server issued for this phone and purpose.
        login.type(R.id.etLoginPhoneCode, server.smsCode("13800000000", "LOGIN")!!)
        login.click(R.id.tvLogin)
        assertEquals("1", call("login/codeLogin")!!["terminal"])
        assertHome(login, "u1")
    }

    /** The intent WeChat would send back to the app's WXEntryActivity after the user authorised. */
    private fun weChatAuthorised(code: String): Intent {
        val extras = Bundle()
        SendAuth.Resp().apply { errCode = 0; this.code = code }.toBundle(extras)
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            bundle = extras
        })
        // Robolectric records the start instead of running it; the caller opens WXEntryActivity
        // with this intent.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun weChatLoginWithoutPhoneBindsOne() {
        val known = start(WXEntryActivity::class.java, weChatAuthorised("wx1"))
        // The code "wx1" logs in user u1 directly.
        assertEquals(mapOf("code" to "wx1", "terminal" to "1"), call("tpi/login/wechat/appOauth"))
        assertHome(known, "u1")

        // Clearing the login makes sure the next check cannot pass on u1's stored session.
        AppPrefs.clearLogin()
        val fresh = start(WXEntryActivity::class.java, weChatAuthorised("wx9"))
        // A code with no linked phone leads to the binding screen with the new user's uuid, and no
        // token is stored yet.
        val bind = fresh.next()!!
        assertEquals(PasswordBackupActivity::class.java.name, bind.component!!.className)
        val uuid = bind.getStringExtra("EXTRA_USER_UUID")!!
        assertEquals("", AppPrefs.getToken())

        val backup = start(PasswordBackupActivity::class.java, bind)
        backup.type(R.id.et_login_backup_phone, "13700000000")
        backup.click(R.id.tv_login_backup_phone_get_code)
        backup.type(R.id.et_login_backup_phone_code, server.smsCode("13700000000", "BIND_MOBILE")!!)
        backup.click(R.id.tv_login_backup)
        // Binding sends the uuid received from the WeChat step; only after it is the user logged
        // in and the phone saved on the server.
        assertEquals(uuid, call("login/bindMobile")!!["userUuid"])
        assertHome(backup, uuid)
        assertEquals("13700000000", server.find("users", "uuid", uuid)!!.get("mobile").asString)
    }

    @Test
    fun loginScreenWeChatAndAlipayEntries() {
        val login = agreedLogin()
        login.click(R.id.ivLoginWeChat)
        // No WeChat client is installed under Robolectric, so the entry only shows a toast.
        assertEquals("未检测到客户端", ShadowToast.getTextOfLatestToast())

        val alipay = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
        // Registering an activity for the alipays intent makes Alipay look installed to the app.
        shadowOf(app.packageManager).addResolveInfoForIntent(alipay, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Launcher" }
        })
        // While not signed in to Alipay, the app fetches auth info but makes no OAuth request and
        // opens no screen.
        login.click(R.id.ivLoginAli)
        assertTrue(call("tpi/login/alipay/getAuthInfo") != null)
        assertNull(call("tpi/login/alipay/appOauth"))
        assertNull(login.next())

        AuthTask.signInForTest("2088000000000001")
        login.click(R.id.ivLoginAli)
        // Once signed in, the Alipay user id is sent to `appOauth` and login completes.
        assertEquals("2088000000000001", call("tpi/login/alipay/appOauth")!!["user_id"])
        assertHome(login, "u1")
    }

    @Test
    fun forgotPasswordChecksCodeAndRefusesMismatch() {
        val login = start(LoginActivity::class.java)
        login.click(R.id.tvLoginForget)
        val forget = start(ForgetActivity::class.java, login.next())
        forget.type(R.id.et_forget_phone, "13800000000")
        forget.click(R.id.tv_forget_phone_get_code)
        assertEquals("FORGET_PASS", call("login/getVCode")!!["type"])
        val code = server.smsCode("13800000000", "FORGET_PASS")!!
        // Adding a digit to the issued code makes it certain to be wrong.
        forget.type(R.id.et_forget_phone_code, code + "0")
        forget.click(R.id.tv_forget)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        // The new-password fields stay hidden until the code is accepted.
        assertEquals(View.GONE, forget.findViewById<View>(R.id.et_forget_password).visibility)

        forget.type(R.id.et_forget_phone_code, code)
        forget.click(R.id.tv_forget)
        assertEquals(View.VISIBLE, forget.findViewById<View>(R.id.et_forget_password).visibility)
        forget.type(R.id.et_forget_password, "newpass1")
        forget.type(R.id.et_forget_password_again, "newpass2")
        forget.click(R.id.tv_forget)
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast())
        // Mismatched passwords are refused without any request to the server.
        assertNull(call("login/upPassword"))

        forget.type(R.id.et_forget_password_again, "newpass1")
        forget.click(R.id.tv_forget)
        assertEquals("newpass1", call("login/upPassword")!!["confirmPwd"])
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertTrue(forget.isFinishing)
        // The server stores the new password as sent.
        assertEquals("newpass1", server.find("users", "uuid", "u1")!!.get("password").asString)
    }

    @Test
    fun expiredSessionAndLogoutOpenLogin() {
        login()
        // Revoking u1's tokens on the server makes the settings screen's first request fail. The
        // app then clears the stored user and opens login from the application.
        server.revokeTokens("u1")
        start(SettingActivity::class.java)
        assertEquals("", AppPrefs.userId)
        val relogin = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, relogin.component!!.className)
        // CLEAR_TASK is tested as a bit in the flags, so other flags may also be set.
        assertTrue(relogin.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        login()
        val setting = start(SettingActivity::class.java)
        setting.click(R.id.tv_setting_sign_out)
        // Sign-out asks for confirmation; only the dialog's yes button clears the token and opens
        // login.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.aet_d_yes).performClick()
        idle()
        assertEquals("", AppPrefs.getToken())
        assertEquals(LoginActivity::class.java.name, setting.next()!!.component!!.className)
    }
}
