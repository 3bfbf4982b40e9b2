/*
 * Robolectric tests for the wallet screens. Each test logs in and seeds the fake server's user,
 * balance and password. It then starts activities, clicks and types into their views, and checks
 * what came back: requests recorded by the server, the latest toast or dialog, shown texts, and
 * the next started intent. The helpers below keep this order: start() builds, sets up and idles
 * the activity, and every click and pick idles afterwards, so each assertion sees the finished
 * work. An intent returned by next() is fed into start() to open the following screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.wallet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import androidx.fragment.app.FragmentActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.MineFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.BankCardActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.BankCardAddActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FastPaymentActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MemberCenterActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.NameAuthenticationActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RechargeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.RechargeRecordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.WalletActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.WithdrawalActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.WithdrawalRecordActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.PwdEditText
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
import server.MineApi

/** Wallet, bank cards, withdraw, recharge, member centre. */
class WalletJobsTest : AppTestBase() {

    /**
     * setup() drives the activity through create, start and resume with the given intent, or a
     * default one when null. idle() then lets queued work finish, so views and requests are in
     * place when start returns.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The Mine tab, as HomeActivity's last page holds it. */
    private fun mine(): FragmentActivity = start(FragmentActivity::class.java).also {
        // commitNow attaches the fragment at once, so its views exist before idle() and the first
        // click.
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.create()).commitNow()
        idle()
    }

    /**
     * setText goes through the EditText, so text watchers that enable or disable buttons react as
     * if the user typed.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).click()

    private fun View.click() {
        performClick()
        idle()
    }

    /** The visible texts under the view, joined. */
    private fun Activity.shown(id: Int) = texts(findViewById(id)).joinToString(" ")

    /**
     * Walks the tree depth-first. Any view that is not VISIBLE drops its whole subtree, and blank
     * texts are dropped too. For example, a row holding "中国工商银行" and a hidden "尾号" TextView yields
     * just ["中国工商银行"].
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Unlike findViewById, which stops at the first match, this gathers every view with the id in
     * pre-order, this view included. List rows that repeat one id can then be indexed, such as [1]
     * for the second row.
     */
    private fun View.all(id: Int): List<View> = (if (this.id == id) listOf(this) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(id) } } ?: emptyList())

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each started screen can be
     * checked once. The !! fails the test when nothing was started. The intent is returned so it
     * can be handed to start().
     */
    private fun Activity.next(expected: Class<*>): Intent =
        shadowOf(this).nextStartedActivity!!.also { assertEquals(expected.name, it.component!!.className) }

    /**
     * Uses the most recent request to that path, or null when none was sent, which is what the
     * assertNull checks rely on.
     */
    private fun call(path: String) = server.calls().lastOrNull { it.path == path }?.params

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun user() = server.find("users", "uuid", "u1")!!

    /**
     * Marks the user as real-name verified in both places the app reads: the server record and the
     * local AppPrefs flag. Tests call it between steps to switch from the verification prompt to
     * the verified path.
     */
    private fun identify() {
        user().addProperty("isIdentification", 1)
        user().addProperty("realname", "王师傅")
        user().addProperty("idCardNo", "110101199003074514")
        AppPrefs.setIdentification(true)
    }

    /** Picks a row of the list popup shown last (bank pickers). */
    private fun pickFromPopup(position: Int) {
        // The bank pickers show a popup window whose content is a ListView. Building the row view
        // from the adapter lets performItemClick fire the same listener a tap would.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        idle()
    }

    /** Types the password into the pay-password dialog shown last and pays. */
    private fun payWith(password: String) {
        val pay = dialog()
        pay.findViewById<PwdEditText>(R.id.pet_pay).setText(password)
        // The pay button must be enabled by the typed password before the click; otherwise the
        // click would silently do nothing.
        assertTrue(pay.findViewById<View>(R.id.tv_pay).isEnabled)
        pay.findViewById<View>(R.id.tv_pay).click()
    }

    @Test
    fun walletShowsMineBalanceAndCapitalLogTabs() {
        login()
        MineApi.setBalance(server, "u1", 88.5)
        val home = mine()
        home.click(R.id.tv_mine_wallet)
        val wallet = start(WalletActivity::class.java, home.next(WalletActivity::class.java))
        assertEquals("88.5", wallet.shown(R.id.tv_balance))
        // The wallet loads the capital log once per tab, with bussType "1" to "4" in that order.
        assertEquals(listOf("1", "2", "3", "4"), server.calls().filter { it.path == "my/capitalLog" }.map { it.params["bussType"] })
        // One sw_capital_log per tab in decor-view order. Tab 0 holds both entries, 1 only the
        // share reward, 2 only the purchase, and 3 neither.
        val tabs = wallet.window.decorView.all(R.id.sw_capital_log).map { texts(it) }
        assertTrue(tabs[0].containsAll(listOf("购买手机换屏入门", "-79", "分享奖励", "+20")))
        assertTrue(tabs[1].contains("分享奖励") && !tabs[1].contains("购买手机换屏入门"))
        assertTrue(tabs[2].contains("购买手机换屏入门") && !tabs[2].contains("分享奖励"))
        assertFalse(tabs[3].contains("分享奖励") || tabs[3].contains("购买手机换屏入门"))
        wallet.click(R.id.dt_wallet_withdrawal)
        wallet.next(WithdrawalActivity::class.java)
        wallet.click(R.id.dt_wallet_bank)
        wallet.next(BankCardActivity::class.java)
    }

    @Test
    fun bankCardsSetDefaultDeleteAndAddWithRealNameData() {
        login()
        val cards = start(BankCardActivity::class.java)
        val list = cards.findViewById<View>(R.id.sw_bank_card)
        // While the user is not verified, this button shows a dialog whose tv_auth leads to
        // NameAuthenticationActivity. After identify() the same button opens BankCardAddActivity
        // instead.
        cards.click(R.id.iv_share)
        dialog().findViewById<View>(R.id.tv_auth).click()
        cards.next(NameAuthenticationActivity::class.java)

        // Ticking the second row's box makes bc2 the default. The server rows then read isDefault
        // [0, 1].
        list.all(R.id.checkBox)[1].click()
        assertEquals("bc2", call("my/bankCard/setDefault")!!["bankCardUUID"])
        assertEquals("设置成功", toast())
        assertEquals(listOf(0, 1), server.rows("bankCards").map { it["isDefault"].asInt })
        // Deleting the first row sends bc1 and leaves only the bank of the remaining card in the
        // list.
        list.all(R.id.dt_bank_delete)[0].click()
        assertEquals("bc1", call("my/bankCard/del")!!["bankCardUUID"])
        assertEquals(listOf("中国建设银行"), list.all(R.id.tv_bank_name).map { (it as TextView).text.toString() })

        identify()
        cards.click(R.id.iv_share)
        val add = start(BankCardAddActivity::class.java, cards.next(BankCardAddActivity::class.java))
        // The add form fills name and ID number from the verified user data set by identify().
        assertEquals("王师傅 110101199003074514", listOf(add.shown(R.id.tv_name), add.shown(R.id.stv_idcard_number)).joinToString(" "))
        add.click(R.id.rl_account_bank)
        pickFromPopup(0)
        assertEquals("中国工商银行", add.shown(R.id.tv_account_bank))
        // With a 15-digit number and a phone entered, submit stays disabled. It only becomes
        // enabled once a 16-digit number is typed and the default switch is toggled.
        add.type(R.id.et_card_number, "622202020000999")
        add.type(R.id.et_card_phone, "13800000000")
        assertFalse(add.findViewById<View>(R.id.tv_card).isEnabled)
        add.type(R.id.et_card_number, "6222020200009999")
        (add.findViewById<ViewGroup>(R.id.stv_default).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
            .first { it is Switch }).click()
        assertTrue(add.findViewById<View>(R.id.tv_card).isEnabled)
        add.click(R.id.tv_card)
        val sent = call("my/bankCard/add")!!
        // bankId "1" and bankCode "ICBC" come from picking row 0. isDefault is "1" after the
        // switch was toggled.
        assertEquals(listOf("王师傅", "6222020200009999", "13800000000", "110101199003074514", "1", "ICBC", "1"),
            listOf("accountName", "bankCardNo", "mobile", "idCardNo", "bankId", "bankCode", "isDefault").map { sent[it] })
        assertEquals("添加成功", toast())
        assertTrue(add.isFinishing)
        // The card list in the still-open BankCardActivity refreshes after the add screen
        // finishes.
        assertEquals(listOf("中国建设银行", "中国工商银行"), list.all(R.id.tv_bank_name).map { (it as TextView).text.toString() })
        // The rows read [0, 1] again: the earlier default drops to 0 and the added card holds the
        // default.
        assertEquals(listOf(0, 1), server.rows("bankCards").map { it["isDefault"].asInt })
    }

    @Test
    fun withdrawToPickedCardWithPayPassword() {
        login()
        identify()
        user().addProperty("payPasswd", "123456")
        MineApi.setBalance(server, "u1", 100.0)
        val w = start(WithdrawalActivity::class.java)
        // A balance of 100.0 shows as "100", without a decimal part.
        assertEquals("100", w.shown(R.id.tv_withdrawal_money))
        assertEquals("中国工商银行 尾号1234", w.shown(R.id.dt_bank_card_label) + " " + w.shown(R.id.tv_bank_card_tail))
        w.click(R.id.iv_share)
        val records = w.next(WithdrawalRecordActivity::class.java)

        w.click(R.id.rl_withdrawal)
        val pick = w.next(BankCardActivity::class.java)
        val cards = start(BankCardActivity::class.java, pick)
        // Tapping the second card finishes the picker with a result intent. Robolectric does not
        // deliver it back by itself, so receiveResult passes it to the withdrawal screen's result
        // handling.
        cards.findViewById<MySwipeRefresh>(R.id.sw_bank_card).recycler.getChildAt(1).click()
        assertTrue(cards.isFinishing)
        shadowOf(w).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).resultIntent)
        idle()
        // Picking a card for withdrawal also makes it the server default, and the label switches
        // to its bank and tail.
        assertEquals("bc2", call("my/bankCard/setDefault")!!["bankCardUUID"])
        assertEquals("中国建设银行 尾号5678", w.shown(R.id.dt_bank_card_label) + " " + w.shown(R.id.tv_bank_card_tail))

        // "All" fills the amount field with the whole balance.
        w.click(R.id.tv_withdrawal_all)
        assertEquals("100", w.findViewById<EditText>(R.id.et_withdrawal_money).text.toString())
        w.click(R.id.tv_withdrawal_commit)
        payWith("123456")
        // bankCardId is "2", the picked card's numeric id rather than its "bc2" UUID. The amount
        // goes out as a double, "100.0".
        assertEquals(listOf("100.0", "2", "123456"), call("my/withdraw/doCash")!!.let { listOf(it["amount"], it["bankCardId"], it["payPasswd"]) })
        assertEquals("提现申请已提交", toast())
        assertTrue(w.isFinishing)
        assertEquals(0.0, user()["balance"].asDouble, 0.0)
        // The record intent was captured before the withdrawal, so the log opened here shows the
        // new pending entry.
        val log = start(WithdrawalRecordActivity::class.java, records).shown(R.id.sw_recharge_record)
        assertTrue(log, log.contains("提现到中国建设银行") && log.contains("审核中"))
    }

    @Test
    fun withdrawRefusesOverBalanceUnverifiedAndWrongPassword() {
        login()
        user().addProperty("payPasswd", "123456")
        MineApi.setBalance(server, "u1", 50.0)
        val w = start(WithdrawalActivity::class.java)
        // A lone "." does not enable submit.
        w.type(R.id.et_withdrawal_money, ".")
        assertFalse(w.findViewById<View>(R.id.tv_withdrawal_commit).isEnabled)
        // 60 against a balance of 50 is refused with a toast before any verification or password
        // step.
        w.type(R.id.et_withdrawal_money, "60")
        w.click(R.id.tv_withdrawal_commit)
        assertEquals("余额不足", toast())
        w.type(R.id.et_withdrawal_money, "30")
        w.click(R.id.tv_withdrawal_commit)
        // An amount within the balance still needs real-name verification, and no doCash request
        // is sent.
        dialog().findViewById<View>(R.id.tv_auth).click()
        w.next(NameAuthenticationActivity::class.java)
        assertNull(call("my/withdraw/doCash"))

        identify()
        w.click(R.id.tv_withdrawal_commit)
        // A wrong password keeps the screen open and leaves the balance untouched.
        payWith("654321")
        assertEquals("支付密码错误", toast())
        assertFalse(w.isFinishing)
        assertEquals(50.0, user()["balance"].asDouble, 0.0)
    }

    @Test
    fun rechargeByFastPaymentIsAskedButNotCredited() {
        login()
        val r = start(RechargeActivity::class.java)
        r.type(R.id.et_recharge_money, "50")
        // With Alipay chosen, "next" is enabled but starts no screen. Only the bank option leads
        // to FastPaymentActivity.
        r.click(R.id.iv_recharge_ali)
        assertTrue(r.findViewById<View>(R.id.tv_recharge_next).isEnabled)
        r.click(R.id.tv_recharge_next)
        assertNull(shadowOf(r).nextStartedActivity)
        r.click(R.id.iv_recharge_bank)
        r.click(R.id.tv_recharge_next)
        val f = start(FastPaymentActivity::class.java, r.next(FastPaymentActivity::class.java))
        assertEquals("¥50", f.shown(R.id.tv_fast_money))
        f.type(R.id.et_fast_name, "王师傅")
        f.type(R.id.et_fast_id_card, "110101199003074514")
        f.type(R.id.et_fast_bank_no, "6222020200009999")
        f.type(R.id.et_fast_phone, "13800000000")
        f.click(R.id.tv_fast_get_code)
        // The server stores the code under the FORGET_PASS type for this phone. Reading it back
        // lets the form pass the code check.
        f.type(R.id.et_fast_code, server.smsCode("13800000000", "FORGET_PASS")!!)
        f.click(R.id.rl_select_bank)
        pickFromPopup(1)
        assertEquals("中国建设银行", f.shown(R.id.tv_selected_bank))
        assertTrue(f.findViewById<View>(R.id.tv_fast_commit).isEnabled)
        f.click(R.id.tv_fast_commit)
        // paymentStyle "1" is what this flow sends. The balance staying 0 shows the request is
        // recorded but not credited, and the record lists it as awaiting payment.
        assertEquals(listOf("50.0", "1"), call("my/recharge/doRecharge")!!.let { listOf(it["amount"], it["paymentStyle"]) })
        assertEquals("充值申请已提交", toast())
        assertTrue(f.isFinishing)
        assertEquals(0.0, user()["balance"].asDouble, 0.0)
        r.click(R.id.iv_share)
        val log = start(RechargeRecordActivity::class.java, r.next(RechargeRecordActivity::class.java)).shown(R.id.sw_recharge_record)
        assertTrue(log, log.contains("待支付"))
    }

    @Test
    fun memberCentreBuysPickedPlanWithBalanceAndPassword() {
        login()
        identify()
        user().addProperty("payPasswd", "123456")
        MineApi.setBalance(server, "u1", 250.0)
        val home = mine()
        home.click(R.id.rl_mine_pay)
        val m = start(MemberCenterActivity::class.java, home.next(MemberCenterActivity::class.java))
        assertEquals("立即购买", m.shown(R.id.tv_renewal))
        val plans = m.findViewById<View>(R.id.rv_vip).all(R.id.tv_vip_duration)
        assertEquals(listOf("月度会员", "年度会员"), plans.map { (it as TextView).text.toString() })
        // Taps the second plan, the yearly one, whose setUUID "v2" and price 198.0 show up in the
        // purchase request.
        m.findViewById<ViewGroup>(R.id.rv_vip).getChildAt(1).click()
        m.click(R.id.tv_renewal)
        val sheet = dialog()
        sheet.findViewById<View>(R.id.tv_buy_protocol).click()
        // The protocol link first asks for the list of protocol type 6, then the detail of "p6".
        assertEquals(listOf("6", "p6"), listOf(call("common/getProtocol")!!["protocolType"], call("common/protocolDetail")!!["protocolUUID"]))
        val agree = dialog()
        assertTrue(agree.findViewById<TextView>(R.id.tv_content).text.contains("会员权益自支付成功之日起生效"))
        // Agreeing in the protocol dialog ticks the sheet's protocol box. With the balance option
        // preselected, pay becomes enabled.
        agree.findViewById<View>(R.id.tv_setting).click()
        assertTrue(sheet.findViewById<CheckBox>(R.id.cb_balance).isChecked && sheet.findViewById<View>(R.id.tv_pay).isEnabled)
        sheet.findViewById<View>(R.id.tv_pay).click()
        payWith("123456")
        val sent = call("my/purchaseVip")!!
        assertEquals(listOf("v2", "4", "198.0", "123456"), listOf("vipSetUUID", "payStyle", "balanceDecAmount", "payPasswd").map { sent[it] })
        assertEquals("购买成功", toast())
        assertTrue(m.isFinishing)
        // 250 − 198 = 52 left after paying from the balance. vipExpireTime is set only on success.
        assertEquals(52.0, user()["balance"].asDouble, 0.001)
        assertTrue(user()["vipExpireTime"].asString.isNotEmpty())
    }

    @Test
    fun memberCentreWechatAndAlipayStayUnpaidAndNeedRealName() {
        login()
        val m = start(MemberCenterActivity::class.java)
        m.click(R.id.tv_renewal)
        // An unverified user gets the verification prompt and no purchase request.
        dialog().findViewById<View>(R.id.tv_auth).click()
        m.next(NameAuthenticationActivity::class.java)
        assertNull(call("my/purchaseVip"))

        identify()
        // payStyle "2" goes with Alipay and "1" with WeChat. Only the Alipay attempt ends with the
        // "用户取消" toast.
        for ((box, style) in listOf(R.id.cb_alipay to "2", R.id.cb_wechat to "1")) {
            m.click(R.id.tv_renewal)
            val sheet = dialog()
            sheet.findViewById<CheckBox>(box).isChecked = true
            sheet.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
            sheet.findViewById<View>(R.id.tv_pay).click()
            assertEquals(style, call("my/purchaseVip")!!["payStyle"])
            if (style == "2") assertEquals("用户取消", toast())
        }
        // The WeChat pay payload is requested for the second order (rows[1]). Both orders stay in
        // state 0, and no VIP expiry is set.
        assertEquals(server.rows("vipOrders")[1]["orderNo"].asString, call("order/pay/getWxAppPayJson")!!["orderNo"])
        assertFalse(m.isFinishing)
        assertEquals(listOf(0, 0), server.rows("vipOrders").map { it["state"].asInt })
        assertFalse(user().has("vipExpireTime"))
    }
}
