/*
 * Walks the service screens end to end under Robolectric. Each test signs in, builds a screen,
 * taps its views, and checks both what it shows and the requests the test backend recorded.
 * Navigation is checked through the intents a screen starts; those intents are then fed back into
 * start() to open the next screen as the app would. EventBus carries order data and push events
 * into the screens. Dialogs are reached as ShadowDialog's latest dialog, and timed behaviour is
 * driven by advancing the main looper's clock.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.service

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CustomerServiceActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FieldStudyActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FieldStudyDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ShareActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.TroubleshootingActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.WebActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Share and earn, customer service, fault report, offline field study, banner routing and the web page. */
class ServiceJobsTest : AppTestBase() {

    /**
     * Only children the RecyclerView has laid out are returned, so an index picks a visible row,
     * not an adapter position.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    /**
     * Returns the newest request whose path ends with the suffix; last() throws if none matched,
     * which fails the test.
     */
    private fun lastCall(path: String) = server.calls().last { it.path.endsWith(path) }

    /**
     * setup() takes the activity through create, start and resume with the given intent (null
     * gives a default one). idle() then lets replies queued during startup update the views before
     * any assertion runs.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun intent(type: Class<*>) = Intent(RuntimeEnvironment.getApplication(), type)

    /** The started activities of the screen, newest first. */
    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun shareAndEarnShowsInviteRulesRecordsAndShares() {
        login()
        val share = start(ShareActivity::class.java)
        // The code, link, invite count, bonus and first commission row are values the test backend
        // returns for the signed-in user; the link is the server's own URL plus the invite path.
        assertEquals("WSF8K2", text(share, R.id.tv_invitation_code))
        assertEquals(server.url() + "invite?code=WSF8K2", text(share, R.id.tv_invitation_link))
        assertEquals("1", text(share, R.id.tv_all_invite_number))
        assertEquals("39.9", text(share, R.id.tv_all_invite_bonus))
        assertEquals("李师傅", text(rows(share.findViewById(R.id.rv_commission_record))[0], R.id.tv_name))

        share.findViewById<View>(R.id.tv_rules).performClick()
        // The rules open in a dialog whose content text must mention the percentage.
        assertTrue(text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_content).contains("10%"))

        share.findViewById<View>(R.id.tv_share).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.dt_wechat).performClick()
        idle()
        // Picking a channel must dismiss the share sheet.
        assertFalse(sheet.isShowing)
        // the WeChat SDK hands the invite page to WeChat's entry screen
        val wx = shadowOf(share).nextStartedActivity
        assertEquals("com.tencent.mm", wx.component!!.packageName)
        // These extras are written by the WeChat SDK into its request intent. The -1 default makes
        // a missing scene extra fail instead of passing as 0.
        assertEquals(server.url() + "invite?code=WSF8K2", wx.getStringExtra("_wxwebpageobject_webpageUrl"))
        assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        share.findViewById<View>(R.id.tv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dt_alipay).performClick()
        // Alipay is not installed here: nothing is opened
        assertTrue(ShadowLog.getLogsForTag("IAPApi").single().msg.contains("not installed"))
        assertNull(shadowOf(share).nextStartedActivity)
    }

    @Test
    fun customerServiceOpensFromMineAndAsksForPermissions() {
        login()
        val home = start(HomeActivity::class.java)
        home.findViewById<View>(R.id.tv_mine_customer).performClick()
        // first() takes the head of the drained queue; start() then opens the chat screen with
        // that same intent.
        val next = started(home).first()
        assertEquals(CustomerServiceActivity::class.java.name, next.component!!.className)
        val chat = start(CustomerServiceActivity::class.java, next)
        assertEquals("在线客服", text(chat, R.id.tv_title))
        // Permissions are not granted in this test, so the next started activity is the platform's
        // permission request. Its extra lists the names in the order they were asked for.
        val ask = shadowOf(chat).nextStartedActivity
        assertEquals(listOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"),
            ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
    }

    @Test
    fun faultReportSendsWithMyAddressAndCloses() {
        login()
        val report = start(TroubleshootingActivity::class.java)
        assertEquals("售后维修中心", text(report, R.id.tv_trouble_name))
        assertTrue(text(report, R.id.tv_trouble_my_address).endsWith("赛格广场3楼"))
        // To fill in the user's address, the screen loads the address list with page 1 and limit
        // 100.
        assertEquals(mapOf("page" to "1", "limit" to "100"), lastCall("address/list").params)
        val submit = report.findViewById<View>(R.id.tv_troubleshooting)
        // Submit starts disabled and is enabled only after the four inputs below.
        assertFalse(submit.isEnabled)

        report.findViewById<EditText>(R.id.et_trouble_phone_model).setText("P30")
        report.findViewById<EditText>(R.id.et_trouble_phone_detail).setText("摔后不显示")
        report.findViewById<View>(R.id.rb_screen).performClick()
        report.findViewById<SwitchButton>(R.id.sb_trouble).isChecked = true
        assertTrue(submit.isEnabled)
        submit.performClick()
        idle()
        // The screen radio button is sent as faultType 1 and the checked switch as sendServe 1;
        // memberAddressId is the address loaded above.
        assertEquals(mapOf("phoneType" to "P30", "faultType" to "1", "faultContent" to "摔后不显示",
            "sendServe" to "1", "memberAddressId" to "1"), lastCall("faultStatistics").params)
        assertEquals("提交成功，我们会尽快联系您", ShadowToast.getTextOfLatestToast())
        // The screen does not close at once after success. It finishes only once the main looper's
        // clock has moved 3 seconds.
        assertFalse(report.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(report.isFinishing)
    }

    @Test
    fun fieldStudyPaysDepositThenSignsUp() {
        login()
        val list = start(FieldStudyActivity::class.java)
        // MySwipeRefresh wraps the list; its recycler property gives the RecyclerView whose first
        // row is the course.
        val row = rows(list.findViewById<MySwipeRefresh>(R.id.mr_refresh).recycler)[0]
        assertEquals("手机维修线下实操班", text(row, R.id.tv_course_title))
        assertEquals("立即预约", text(row, R.id.tv_field_now))
        row.findViewById<View>(R.id.rl_study_layout).performClick()
        val detailIntent = started(list).first()
        assertEquals(FieldStudyDetailActivity::class.java.name, detailIntent.component!!.className)

        val detail = start(FieldStudyDetailActivity::class.java, detailIntent)
        // The detail screen requests the course by the uuid carried in the row's intent.
        assertEquals(mapOf("uuid" to "o1"), lastCall("course/offlineDetails").params)
        assertEquals("¥3800", text(detail, R.id.tv_field_all_price))
        assertEquals("¥500", text(detail, R.id.tv_field_advance_payment))
        // the deposit is bought first
        EventBus.getDefault().removeAllStickyEvents()
        detail.findViewById<View>(R.id.tv_field_make_now).performClick()
        val order = shadowOf(detail).nextStartedActivity
        assertEquals(ConfirmOrderActivity::class.java.name, order.component!!.className)
        // ConfirmOrderActivity receives class_type 4 plus the sticky StorePayNowModel, and that
        // model names the course uuid.
        assertEquals(4, order.getIntExtra("class_type", 0))
        val payNow = EventBus.getDefault().getStickyEvent(EventModel::class.java).message as StorePayNowModel
        assertEquals("o1", payNow.goodsUUID)

        // once the deposit is paid the course offers the sign-up
        server.grantRight("u1", "o1")
        val paid = start(FieldStudyDetailActivity::class.java, detailIntent)
        assertEquals("立即注册", text(paid, R.id.tv_field_make_now))
        paid.findViewById<View>(R.id.tv_field_make_now).performClick()
        val form = ShadowDialog.getLatestDialog()
        // The form's commit stays disabled while name and phone are empty.
        assertFalse(form.findViewById<View>(R.id.tv_commit).isEnabled)
        form.findViewById<EditText>(R.id.et_name).setText("王师傅")
        form.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        form.findViewById<View>(R.id.tv_commit).performClick()
        idle()
        assertEquals("o1", lastCall("course/addOffline").params["uuid"])
        assertEquals("13800000000", lastCall("course/addOffline").params["phone"])
        // The backend receives the entered name under the key title.
        assertEquals("王师傅", lastCall("course/addOffline").params["title"])
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast())
        // On success the open screen updates in place: the button shows the booked text and
        // becomes disabled.
        assertEquals("已预约", text(paid, R.id.tv_field_make_now))
        assertFalse(paid.findViewById<View>(R.id.tv_field_make_now).isEnabled)
    }

    /**
     * Only link type, business uuid and link vary between calls. The fixed title is the one the
     * web page must show later.
     */
    private fun banner(linkTypes: Int, bussUuid: String, link: String) =
        BannerVosModel("春季课程", "", 1, "b9", "", link, "", "", "", 1, bussUuid, linkTypes, "")

    /** The innermost view of the first banner page that reacts to a tap. */
    private fun clickable(view: View): View? =
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
            ?: view.takeIf { it.hasOnClickListeners() }

    @Test
    fun bannersAndPushRouteByLinkTypeAndWebPageLoads() {
        login()
        val home = start(HomeActivity::class.java)
        // Drains every intent started while the home screen loaded, so the nextStartedActivity
        // below returns the banner's.
        started(home)
        clickable(home.findViewById(R.id.banner_home))!!.performClick()
        val course = shadowOf(home).nextStartedActivity
        // The first banner the test backend serves routes to the video course screen.
        assertEquals(VideoDetailsActivity::class.java.name, course.component!!.className)

        // A push event with link type 5 and a business uuid opens that goods' detail screen.
        EventBus.getDefault().post(EventModel("psh_mode", banner(5, "g1", "")))
        val goods = shadowOf(home).nextStartedActivity
        assertEquals(StoreDetailsActivity::class.java.name, goods.component!!.className)

        // Link type 0 with a URL opens the web screen.
        EventBus.getDefault().post(EventModel("psh_mode", banner(0, "", "https://m.example.com/spring")))
        val web = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)

        val page = start(WebActivity::class.java, web)
        assertEquals("春季课程", text(page, R.id.tv_title))
        // The X5 WebView must report the link the banner carried.
        assertEquals("https://m.example.com/spring", page.findViewById<WebView>(R.id.wv_x5).url)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}
