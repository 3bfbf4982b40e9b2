/*
 * Covers the settings area and the account changes behind it. Each test signs in, then opens
 * screens through the intents the previous screen started, types into fields or taps the pay
 * keypad. It then checks the request the backend recorded, the stored users row, and what AppPrefs
 * or an already open settings screen shows. The pay-password flows chain three screens (check or
 * SMS, set, confirm), and a success must finish every screen in the chain.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import androidx.fragment.app.FragmentActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.MineFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.LoginActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.BankCardActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.BankCardAddActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ChangeNicknameActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ChangePasswordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ChangePayPasswordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmPayPasswordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FeedBackActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ForgetPayPasswordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.NameAuthenticationActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SettingActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SettingPayPasswordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings, nickname and login password, pay password, real name, feedback. */
class SettingJobsTest : AppTestBase() {

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The Mine tab, as HomeActivity's last page holds it. */
    private fun mine(): FragmentActivity = start(FragmentActivity::class.java).also {
        // The Mine fragment is hosted alone in a bare FragmentActivity. commitNow creates its view
        // at once, and idle() lets its first requests be answered.
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.create()).commitNow()
        idle()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Each click is followed by idle(), so requests it triggers are answered and toasts are shown
     * before the next line checks them.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun Activity.enabled(id: Int) = findViewById<View>(id).isEnabled

    /** The visible texts under the view, joined. */
    private fun Activity.shown(id: Int) = texts(findViewById(id)).joinToString(" ")

    /**
     * A view that isn't VISIBLE hides its whole subtree. Blank texts are dropped, and EditTexts
     * count because they are TextViews. E.g. a row holding "A", an empty label and a GONE badge
     * gives ["A"].
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pops the next started intent and checks its class; !! fails the test when nothing was
     * started. The intent is returned so start() can open it.
     */
    private fun Activity.next(expected: Class<*>): Intent =
        shadowOf(this).nextStartedActivity!!.also { assertEquals(expected.name, it.component!!.className) }

    /**
     * Returns the params of the newest request with exactly this path, or null when the app never
     * sent it; the negative checks rely on that null.
     */
    private fun call(path: String) = server.calls().lastOrNull { it.path == path }?.params

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Returns the backend's stored user row. Tests call addProperty on it to preset state that the
     * screens then load.
     */
    private fun user(uuid: String = "u1") = server.find("users", "uuid", uuid)!!

    /**
     * Index i holds the key for digit i, so keys[c - '0'] turns a digit character into its key;
     * any character outside 0-9 is out of range.
     */
    private val keys = listOf(R.id.tv_soft_00, R.id.tv_soft_01, R.id.tv_soft_02, R.id.tv_soft_03, R.id.tv_soft_04,
        R.id.tv_soft_05, R.id.tv_soft_06, R.id.tv_soft_07, R.id.tv_soft_08, R.id.tv_soft_09)

    /** Types the digits on the pay-password screen's own keypad and taps its button. */
    private fun Activity.keyIn(digits: String) {
        digits.forEach { findViewById<View>(keys[it - '0']).performClick() }
        // The keypad's button must be enabled once the digits are in; click() then idles after
        // tapping it.
        assertTrue(enabled(R.id.tv_pay_next))
        click(R.id.tv_pay_next)
    }

    @Test
    fun settingsShowConfigAndOpenEachRow() {
        login()
        val home = mine()
        home.click(R.id.tv_mine_setting)
        val s = start(SettingActivity::class.java, home.next(SettingActivity::class.java))
        // These are the nickname, pay-password, bank-count and real-name rows for u1 as the
        // backend seeds them.
        assertEquals(listOf("王师傅", "未设置", "2", "未认证"),
            listOf(R.id.dt_setting_nickname, R.id.dt_pay_password, R.id.dt_bank, R.id.dt_name_authentication).map { s.shown(it) })
        for ((row, target) in listOf(R.id.rl_setting_nickname to ChangeNicknameActivity::class.java,
                R.id.rl_bank to BankCardActivity::class.java, R.id.rl_setting_password to ChangePasswordActivity::class.java,
                R.id.rl_pay_password to SettingPayPasswordActivity::class.java,
                R.id.rl_setting_name to NameAuthenticationActivity::class.java)) {
            s.click(row)
            // Each row must open exactly its own screen. next() consumes the intent, so the next
            // row is checked on its own.
            s.next(target)
        }
    }

    @Test
    fun settingsRowsFollowAccountState() {
        login("u2")
        // With a pay password stored, that row offers to change it. u2 has no card, so the bank
        // row asks the user to bind one.
        user("u2").addProperty("payPasswd", "123456")
        val s = start(SettingActivity::class.java)
        assertEquals(listOf("修改", "去绑定"), listOf(s.shown(R.id.dt_pay_password), s.shown(R.id.dt_bank)))
        s.click(R.id.rl_pay_password)
        s.next(ChangePayPasswordActivity::class.java)
        s.click(R.id.rl_bank)
        // While the user is unverified, the bank row opens a dialog whose auth button leads to
        // real-name verification.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_auth).performClick()
        s.next(NameAuthenticationActivity::class.java)
        // Only the local flag is set, and settings is not reopened, yet the bank row now leads
        // elsewhere; the flag therefore counts at click time.
        AppPrefs.setIdentification(true)
        s.click(R.id.rl_bank)
        s.next(BankCardAddActivity::class.java)
    }

    @Test
    fun realNameVerificationUpdatesSettings() {
        login("u2")
        val s = start(SettingActivity::class.java)
        val auth = start(NameAuthenticationActivity::class.java)
        auth.type(R.id.et_name_auth, "李师傅")
        auth.type(R.id.et_card_auth, "11010119900307451")
        // A 17-digit number keeps the button disabled; the 18-digit one typed next is accepted.
        assertFalse(auth.enabled(R.id.tv_name_auth))
        auth.type(R.id.et_card_auth, "110101199003074514")
        auth.click(R.id.tv_name_auth)
        assertEquals(listOf("李师傅", "110101199003074514"), call("my/config/doRealname")!!.let { listOf(it["realname"], it["idCardNo"]) })
        assertEquals("认证成功", toast())
        assertTrue(auth.isFinishing && AppPrefs.isIdentification())
        // The settings screen opened earlier shows the verified name without being rebuilt.
        assertEquals("李师傅", s.shown(R.id.dt_name_authentication))
        s.click(R.id.rl_setting_name)
        // Once the user is verified, this row only toasts and starts nothing.
        assertEquals("已实名认证", toast())
        assertNull(shadowOf(s).nextStartedActivity)
    }

    @Test
    fun nicknameChangeNeedsTwoCharactersAndShowsInSettings() {
        login()
        val s = start(SettingActivity::class.java)
        val n = start(ChangeNicknameActivity::class.java)
        // The entry is three characters counting spaces but one after trimming, and the button
        // stays disabled.
        n.type(R.id.et_nickname, " 王 ")
        assertFalse(n.enabled(R.id.tv_nickname))
        n.type(R.id.et_nickname, "王大师傅")
        n.click(R.id.tv_nickname)
        // The new name must appear in the request, AppPrefs, the backend row and the already open
        // settings screen.
        assertEquals("王大师傅", call("my/config/modifyNickName")!!["nickname"])
        assertTrue(n.isFinishing)
        assertEquals("王大师傅", AppPrefs.userName)
        assertEquals("王大师傅", user()["nickname"].asString)
        assertEquals("王大师傅", s.shown(R.id.dt_setting_nickname))
    }

    @Test
    fun loginPasswordChangeChecksBothEntriesAndOldPasswordThenSignsOut() {
        login()
        val p = start(ChangePasswordActivity::class.java)
        p.type(R.id.et_original_password, "abc123")
        p.type(R.id.et_new_password, "newpass1")
        p.type(R.id.et_confirm_password, "newpass2")
        p.click(R.id.tv_change_commit)
        // Mismatched new entries are refused on the device: a toast appears and no request is
        // sent.
        assertEquals("两次密码不一致", toast())
        assertNull(call("login/doModifyLoginPwd"))
        p.type(R.id.et_confirm_password, "newpass1")
        p.type(R.id.et_original_password, "abc124")
        p.click(R.id.tv_change_commit)
        // After the wrong-old-password toast, the screen stays open for another try.
        assertEquals("原密码错误", toast())
        assertFalse(p.isFinishing)
        p.type(R.id.et_original_password, "abc123")
        p.click(R.id.tv_change_commit)
        assertEquals(listOf("abc123", "newpass1", "newpass1", "0"),
            call("login/doModifyLoginPwd")!!.let { listOf(it["oldPwd"], it["newPwd"], it["confirmPwd"], it["isEncrypt"]) })
        assertEquals("密码修改成功，请重新登录", toast())
        p.next(LoginActivity::class.java)
        // The elvis fallback accepts a cleared token that is either null or empty.
        assertEquals("", AppPrefs.getToken() ?: "")
        assertEquals("newpass1", user()["password"].asString)
    }

    @Test
    fun payPasswordIsSetAfterTwoMatchingEntries() {
        login()
        val s = start(SettingPayPasswordActivity::class.java)
        s.keyIn("123456")
        // This intent carries the first entry to the confirm screen. It is reused below to open a
        // fresh confirm screen after the mismatch.
        val confirm = s.next(ConfirmPayPasswordActivity::class.java)
        val wrong = start(ConfirmPayPasswordActivity::class.java, confirm)
        wrong.keyIn("123450")
        // A mismatched second entry toasts and sends nothing.
        assertEquals("两次密码不一致，请重新输入", toast())
        assertNull(call("my/config/settingPayPasswd/directSetting"))
        val c = start(ConfirmPayPasswordActivity::class.java, confirm)
        c.keyIn("123456")
        assertEquals(listOf("123456", "123456"),
            call("my/config/settingPayPasswd/directSetting")!!.let { listOf(it["newPayPasswd"], it["confirmPayPasswd"]) })
        assertEquals("支付密码设置成功", toast())
        // Success must finish both the confirm and the setting screen.
        assertTrue(c.isFinishing && s.isFinishing)
        assertEquals("123456", user()["payPasswd"].asString)
    }

    @Test
    fun payPasswordChangeChecksTheOldOneFirst() {
        login()
        user().addProperty("payPasswd", "123456")
        val wrong = start(ChangePayPasswordActivity::class.java)
        // A wrong old password toasts and opens no further screen.
        wrong.keyIn("111111")
        assertEquals("支付密码错误", toast())
        assertNull(shadowOf(wrong).nextStartedActivity)
        val ch = start(ChangePayPasswordActivity::class.java)
        ch.keyIn("123456")
        val s = start(SettingPayPasswordActivity::class.java, ch.next(SettingPayPasswordActivity::class.java))
        s.keyIn("654321")
        val c = start(ConfirmPayPasswordActivity::class.java, s.next(ConfirmPayPasswordActivity::class.java))
        c.keyIn("654321")
        // The change request carries the old password checked first, along with both new entries.
        assertEquals(listOf("123456", "654321", "654321"), call("my/config/modifyPayPasswd/doModify")!!
            .let { listOf(it["oldPayPasswd"], it["newPayPasswd"], it["confirmPayPasswd"]) })
        assertTrue(c.isFinishing && s.isFinishing && ch.isFinishing)
        assertEquals("654321", user()["payPasswd"].asString)
    }

    @Test
    fun forgottenPayPasswordIsResetAfterSmsCheck() {
        login()
        user().addProperty("payPasswd", "123456")
        val ch = start(ChangePayPasswordActivity::class.java)
        ch.click(R.id.tv_pay_forget)
        val f = start(ForgetPayPasswordActivity::class.java, ch.next(ForgetPayPasswordActivity::class.java))
        f.type(R.id.et_forget_pay_phone, "13800000000")
        f.click(R.id.tv_get_code)
        assertEquals("FORGET_PAY_PASS", call("login/getVCode")!!["type"])
        // The code is read from the backend for that phone and purpose, standing in for the SMS
        // the user would receive.
        f.type(R.id.et_forget_pay_code, server.smsCode("13800000000", "FORGET_PAY_PASS")!!)
        f.click(R.id.tv_forget_pay)
        val s = start(SettingPayPasswordActivity::class.java, f.next(SettingPayPasswordActivity::class.java))
        s.keyIn("888888")
        val c = start(ConfirmPayPasswordActivity::class.java, s.next(ConfirmPayPasswordActivity::class.java))
        c.keyIn("888888")
        // Coming from the forgotten path, the confirm screen sends the forget request instead of
        // the direct-setting one. That request carries the check token earned by the SMS step.
        assertNull(call("my/config/settingPayPasswd/directSetting"))
        val sent = call("my/config/forgetPayPasswd/doModify")!!
        assertEquals(listOf("13800000000", "888888", "888888"), listOf(sent["mobile"], sent["newPayPasswd"], sent["confirmPayPasswd"]))
        assertTrue(sent["checkToken"]!!.isNotEmpty())
        assertEquals("支付密码设置成功", toast())
        assertTrue(c.isFinishing && s.isFinishing && f.isFinishing)
        assertEquals("888888", user()["payPasswd"].asString)
    }

    @Test
    fun feedbackCountsAndSends() {
        login()
        val home = mine()
        home.click(R.id.tv_mine_feedback)
        val f = start(FeedBackActivity::class.java, home.next(FeedBackActivity::class.java))
        // The counter starts at 0 of 200.
        assertEquals("0/200", f.shown(R.id.tv_feedback_number))
        f.type(R.id.ev_feedback_content, " 视频卡顿 ")
        // The typed text is six characters with its spaces but the counter shows 4, so it counts
        // the trimmed text. The trimmed text is also what gets sent.
        assertEquals("4/200", f.shown(R.id.tv_feedback_number))
        f.click(R.id.tv_feedback)
        assertEquals("视频卡顿", call("my/feedback")!!["content"])
        assertEquals("感谢您的反馈", toast())
        assertTrue(f.isFinishing)
        // Exactly one feedback row is stored.
        assertEquals(1, server.rows("feedbacks").size)
    }
}
