/*
 * Robolectric tests for the live tab, the series booking and lesson details, start reminders, and
 * the replay screen with its introduction, interaction, notes and homework tabs, run against the
 * in-process BackendServer. The top-level helpers read views and the server: a pager's page, the
 * visible texts, a list's rows, the parameters sent to one path, a pull-to-refresh gesture and the
 * next recorded intent. Tests grant rights or add server rows before building an activity, because
 * each screen requests its data while starting, and they idle after clicks so requests and
 * rebinding finish before asserting. A click only records an intent; a test that follows it builds
 * the next activity from that intent.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.player.IPlayer
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunVodPlayerView
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CourseReviewActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveBookingDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LivePlayRemindActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.LiveFragment
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import server.BackendServer

/** The page view of a ViewPager2 at a position (the stand-in pager binds every page). */
fun page(pager: ViewPager2, i: Int): View = (pager.getChildAt(0) as RecyclerView).getChildAt(i)

/** Every text a view shows, depth first. */
fun texts(v: View): List<String> = when {
    // A view that is not VISIBLE is cut off together with all its children, so hidden rows and
    // collapsed sections add nothing.
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The rows of a list (the load-more row included). */
fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

/**
 * Keeps only the calls to exactly this path, as their parameter maps, in the order calls() returns
 * them.
 */
fun BackendServer.asked(path: String): List<Map<String, String>> = calls().filter { it.path == path }.map { it.params }

/** A pull-to-refresh gesture on the layout. */
fun pull(sw: View) {
    // Down at y 0, then move and up at y 400, all at x 10 and time 0, which makes a 400-pixel
    // downward drag.
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
        sw.onTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
    }
    // Idling the main looper lets the refresh request and the rebinding finish before the caller
    // reads the list.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Each call takes the next recorded intent off Robolectric's queue, so calls must follow the order
 * of the clicks that started them.
 */
fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

class LiveJobsTest : AppTestBase() {

    private fun liveTab(): ViewPager2 {
        // A bare FragmentActivity hosts the fragment. commitNow makes the fragment's view exist at
        // once, and idle lets the three list requests finish.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LiveFragment.newInstance()).commitNow()
        idle()
        return host.findViewById(R.id.vp_live)
    }

    /** The order screen opened for a live lesson, with the lesson handed to it. */
    private fun assertOrderOpened(intent: Intent, uuid: String) {
        assertEquals(ConfirmOrderActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("class_type", 0))
        val event = EventBus.getDefault().getStickyEvent(EventModel::class.java)
        assertEquals("confirm_order_cart_now", event.tag)
        assertEquals(uuid, (event.message as StorePayNowModel).goodsUUID)
    }

    @Test
    fun liveTabListsPageAndLeadToTheirScreens() {
        login()
        server.grantRight("u1", "l2")
        // Ten copies of replay r2, numbered r3 to r12 with titles 回放3 to 回放12, join r1 and r2 to
        // make twelve, which is more than one page of ten.
        for (i in 3..12) server.add("replays", server.find("replays", "uuid", "r2").deepCopy().apply {
            addProperty("uuid", "r$i"); addProperty("title", "回放$i")
        })
        val vp = liveTab()
        val context = vp.context as Activity
        // Each of the three lists asks once, for page 1 of ten.
        for (p in listOf("courseLive/booking", "courseLive/list", "courseLive/wonderfulReview")) {
            assertEquals(mapOf("page" to "1", "limit" to "10"), server.asked(p).single())
        }
        val booking = page(vp, 0).findViewById<RecyclerView>(R.id.rv_live_now)
        assertTrue(texts(booking).contains("手机维修直播班"))
        val lessons = page(vp, 1).findViewById<RecyclerView>(R.id.rv_live_now)
        assertEquals(listOf("电池更换实操", "进水机抢修"), rows(lessons).take(2).map { it.findViewById<TextView>(R.id.tv_live_list_title).text.toString() })
        // l1, not bought, offers 立即购买, while l2, granted above, offers 观看直播.
        assertEquals("立即购买", rows(lessons)[0].findViewById<TextView>(R.id.tv_live_now_see).text.toString())
        assertEquals("观看直播", rows(lessons)[1].findViewById<TextView>(R.id.tv_live_now_see).text.toString())

        // the replays come in two pages: the load-more row asks for the second
        vp.currentItem = 2
        val replays = page(vp, 2).findViewById<RecyclerView>(R.id.rv_live_review)
        // Ten rows from the first page plus the load-more row make 11 children.
        assertEquals(11, replays.childCount)
        // Clicking the load-more row asks for page 2. Afterwards row 11 holds the twelfth replay
        // and the last row reports that there is no more data.
        rows(replays).last().performClick()
        idle()
        assertEquals("2", server.asked("courseLive/wonderfulReview").last()["page"])
        assertEquals("回放12", texts(rows(replays)[11]).first())
        assertEquals("没有更多数据了", texts(rows(replays).last()).single())

        // A booking row opens its detail with the series uuid s1.
        rows(booking)[0].performClick()
        next(context).let {
            assertEquals(LiveBookingDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("s1", it.getStringExtra("EXTRA_VIDEO_REVIEW_UUID"))
        }
        // A lesson row passes its uuid under extra_booking_uuid; on an unbought lesson, the row's
        // tv_good button leads to the order screen instead.
        rows(lessons)[0].performClick()
        assertEquals("l1", next(context).getStringExtra("extra_booking_uuid"))
        rows(lessons)[0].findViewById<View>(R.id.tv_good).performClick()
        assertOrderOpened(next(context), "l1")
        // a bought lesson leads into its live room
        rows(lessons)[1].findViewById<View>(R.id.tv_good).performClick()
        next(context).let {
            assertEquals(CourseReviewActivity::class.java.name, it.component!!.className)
            assertEquals("l2", it.getStringExtra("EXTRA_VIDEO_REVIEW_UUID"))
        }
        // The see button on a replay row passes the replay uuid r1.
        rows(replays)[0].findViewById<View>(R.id.tv_live_review_see).performClick()
        assertEquals("r1", next(context).getStringExtra("EXTRA_VIDEO_REVIEW_UUID"))
    }

    /** A list that asks for more pages without end fails at the timeout instead of hanging the run. */
    @Test(timeout = 60000)
    fun bookingDetailWithAFullListOfLessonsShowsEachOnce() {
        // Eight copies of lesson l2, numbered l3 to l10, join l1 and l2 to make ten lessons, one
        // full page.
        for (i in 3..10) server.add("liveLessons", server.find("liveLessons", "uuid", "l2").deepCopy().apply { addProperty("uuid", "l$i") })
        val detail = Robolectric.buildActivity(LiveBookingDetailsActivity::class.java,
            Intent().putExtra("EXTRA_VIDEO_REVIEW_UUID", "s1")).setup().get()
        idle()
        assertEquals(1, server.asked("courseLive/bookingDetails").size)
        // Counting only rows that hold tv_buy_now leaves out rows without that button, such as a
        // load-more row. Ten such rows means each lesson appears once, after a single details
        // request.
        assertEquals(10, rows(detail.findViewById<MySwipeRefresh>(R.id.mr_video_refresh).recycler).count { it.findViewById<View>(R.id.tv_buy_now) != null })
    }

    @Test
    fun bookingDetailLeadsToLessonAndOrder() {
        login()
        val detail = Robolectric.buildActivity(LiveBookingDetailsActivity::class.java,
            Intent().putExtra("EXTRA_VIDEO_REVIEW_UUID", "s1")).setup().get()
        idle()
        assertEquals("s1", server.asked("courseLive/bookingDetails").single()["uuid"])
        assertTrue(detail.findViewById<TextView>(R.id.tv_video_detail).text.contains("两节直播课"))
        assertEquals("¥299", detail.findViewById<TextView>(R.id.tv_video_price).text.toString())
        assertEquals("¥259", detail.findViewById<TextView>(R.id.tv_vip_price).text.toString())
        val lessons = detail.findViewById<MySwipeRefresh>(R.id.mr_video_refresh).recycler
        // The second lesson row carries l2, and its intent then starts the lesson screen.
        rows(lessons)[1].performClick()
        val intent = next(detail)
        assertEquals("l2", intent.getStringExtra("extra_booking_uuid"))

        server.grantRight("u2", "s1")
        // The lesson screen asks for l2's detail and shows its teacher, its booking count and its
        // start.
        val lesson = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup().get()
        idle()
        assertEquals("l2", server.asked("courseLive/getLiveLessonDetail").single()["uuid"])
        assertEquals("赵老师", lesson.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("1人已预约", lesson.findViewById<TextView>(R.id.tv_reservation).text.toString())
        assertEquals("专修进水机", lesson.findViewById<TextView>(R.id.tv_teacher_intro).text.toString())
        assertEquals("06-08 20:00", lesson.findViewById<TextView>(R.id.tv_duration).text.toString())
        lesson.findViewById<View>(R.id.tv_booking).performClick()
        assertOrderOpened(next(lesson), "l2")
    }

    @Test
    fun reminderIsSavedAndShownOnTheRow() {
        login()
        server.grantRight("u1", "l1")
        val vp = liveTab()
        val lessons = page(vp, 1).findViewById<RecyclerView>(R.id.rv_live_now)
        // Before any reminder is set, the row reads 开播提醒.
        assertEquals("开播提醒", rows(lessons)[0].findViewById<TextView>(R.id.tv_remind).text.toString())
        rows(lessons)[0].findViewById<View>(R.id.tv_remind).performClick()
        // The remind click opens a dialog whose setting option starts the reminder screen with the
        // row's list index, 0.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_setting_notice).performClick()
        val intent = next(vp.context as Activity)
        assertEquals(LivePlayRemindActivity::class.java.name, intent.component!!.className)
        assertEquals(0, intent.getIntExtra("EXTRA_LIST_ITEM_INDEX", -1))

        val remind = Robolectric.buildActivity(LivePlayRemindActivity::class.java, intent).setup().get()
        // Choosing 15 minutes and SMS sends the chosen time as remindTime and the SMS choice as
        // type 1; the screen finishes after saving.
        remind.findViewById<View>(R.id.tv_deadline_before_15_min).performClick()
        remind.findViewById<View>(R.id.rb_sms).performClick()
        remind.findViewById<View>(R.id.tv_complete).performClick()
        idle()
        assertEquals(mapOf("uuid" to "l1", "remindTime" to "2030-06-01 19:45:00", "type" to "1"),
            server.asked("courseLive/remind").single())
        assertTrue(remind.isFinishing)
        // the row is rebound at once; the list read again shows the reminder
        vp.currentItem = 1
        // The pull reads the list from the server again, and the row there now carries the saved
        // reminder.
        pull(page(vp, 1).findViewById(R.id.sw_live_now))
        assertEquals("开播前15分钟提醒", rows(lessons)[0].findViewById<TextView>(R.id.tv_remind).text.toString())
    }

    /**
     * Starts the replay screen for a uuid on a chosen tab index and idles, so the opening requests
     * are done when it returns.
     */
    private fun review(uuid: String, tab: Int): CourseReviewActivity {
        val a = Robolectric.buildActivity(CourseReviewActivity::class.java, Intent()
            .putExtra("EXTRA_VIDEO_REVIEW_UUID", uuid).putExtra("extra_video_review_tab_type", tab)).setup().get()
        idle()
        return a
    }

    @Test
    fun replayPlaysWithIntroductionAndInteraction() {
        login()
        val review = review("r1", 1)
        assertEquals(1, server.asked("common/createSts").size)
        assertEquals("r1", server.asked("courseLive/wonderfulReviewDetails").single()["uuid"])
        advance(1)
        assertEquals(IPlayer.started, review.findViewById<AliyunVodPlayerView>(R.id.video_view).playerState)
        val vp = review.findViewById<ViewPager2>(R.id.vp_class_detail)
        // The extra selects tab index 1. Both the introduction on page 0 and the interaction list
        // on page 1 are loaded, the latter as page 1 of ten.
        assertEquals(1, vp.currentItem)
        assertEquals("r1", server.asked("courseLive/wonderfulReviewIntroduction").single()["uuid"])
        assertEquals("李老师", page(vp, 0).findViewById<TextView>(R.id.tv_teacher_name).text.toString())
        assertEquals("屏幕总成拆装全过程", page(vp, 0).findViewById<TextView>(R.id.tv_course_intro).text.toString())
        assertEquals(mapOf("uuid" to "r1", "page" to "1", "limit" to "10"),
            server.asked("courseLive/wonderfulReviewInteraction").single())
        assertEquals(listOf("老师，排线扣怎么取？", "用撬棒从侧面轻推"), rows(page(vp, 1).findViewById(R.id.rv_live_interaction))
            .map { it.findViewById<TextView>(R.id.tv_interaction_talk).text.toString() })
    }

    @Test
    fun lessonWithoutReplayIsNotPlayed() {
        login()
        // l1 is a lesson with no replay, so the screen toasts 回放暂未生成 and leaves the player idle.
        val review = review("l1", 0)
        assertEquals("回放暂未生成", ShadowToast.getTextOfLatestToast())
        assertEquals(IPlayer.idle, review.findViewById<AliyunVodPlayerView>(R.id.video_view).playerState)
    }

    @Test
    fun replayNotesAreWrittenAndReloaded() {
        login()
        // Starting on tab 2 asks for the first page of notes, ten at a time.
        val notes = page(review("r1", 2).findViewById(R.id.vp_class_detail), 2)
        assertEquals(mapOf("uuid" to "r1", "page" to "1", "limit" to "10"), server.asked("courseLive/note").single())
        assertEquals(listOf("排线扣要从侧面撬"), texts(notes.findViewById(R.id.rv_live_notes)).filter { it.contains("撬") })
        notes.findViewById<EditText>(R.id.et_live_notes).setText("先断电再拆屏")
        // Sending writes the note, toasts, asks for the notes again and clears the input.
        notes.findViewById<View>(R.id.tv_live_notes_sent).performClick()
        idle()
        assertEquals(mapOf("uuid" to "r1", "messages" to "先断电再拆屏"), server.asked("courseLive/writeNote").single())
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, server.asked("courseLive/note").size)
        assertTrue(texts(notes.findViewById(R.id.rv_live_notes)).contains("先断电再拆屏"))
        assertEquals("", notes.findViewById<EditText>(R.id.et_live_notes).text.toString())
    }

    @Test
    fun homeworkOfEveryKindIsAnsweredWithAnUploadAndSubmitted() {
        login()
        val review = review("r1", 3)
        assertEquals("r1", server.asked("courseLive/viewJobDetail").single()["uuid"])
        val work = page(review.findViewById(R.id.vp_class_detail), 3)
        val pages = work.findViewById<ViewPager2>(R.id.vp_work)
        val next = work.findViewById<TextView>(R.id.tv_work_next)
        // Clicks the option view of row i in the given list on question page q.
        fun option(q: Int, list: Int, i: Int) = rows(page(pages, q).findViewById(list))[i].findViewById<View>(R.id.stv_option).performClick()
        // Answers: page 0 picks row 1 (B), page 1 picks rows 0 and 2 (A and C), page 2 picks row 1
        // (B), and page 3 is filled with 80.
        option(0, R.id.rv_job_choice, 1)
        option(1, R.id.rv_job_choice, 0)
        option(1, R.id.rv_job_choice, 2)
        option(2, R.id.rv_option, 1)
        page(pages, 3).findViewById<EditText>(R.id.et_answer).setText("80")
        // the last page is answered later: committing before leaves nothing sent
        repeat(4) { next.performClick() }
        assertEquals("提交", next.text.toString())
        // Page 4 is still empty, so submitting toasts 还有题目未完成 and sends nothing.
        next.performClick()
        assertEquals("还有题目未完成", ShadowToast.getTextOfLatestToast())
        assertTrue(server.asked("courseLive/submitMyJob").isEmpty())

        val qa = page(pages, 4)
        qa.findViewById<EditText>(R.id.et_answer).setText("显示、触摸、原彩")
        // The permissions are granted before the photo row is clicked, so the click starts the
        // picker for a result.
        shadowOf(review.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        rows(qa.findViewById(R.id.rv_photo))[0].performClick()
        val pick = shadowOf(review).nextStartedActivityForResult
        val photo = File.createTempFile("screen", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker's result hands back a temporary three-byte file; idle lets it upload, and the
        // upload is sent with type 8.
        shadowOf(review).receiveResult(pick.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(listOf(LocalMedia().apply { path = photo.path })))
        idle()
        val upload = server.calls().single { it.path == "common/doUploadByMultipartFile" }
        assertEquals("8", upload.params["type"])
        next.performClick()
        idle()
        // The answer is a JSON object keyed by question ids 11 to 15. Row indices become letters
        // (1 is B; 0 and 2 give A,C), fill-ins stay as typed, and question 15 holds its text, a
        // comma, then the uploaded picture's URL.
        val sent = server.asked("courseLive/submitMyJob").single()
        assertEquals("mj-u1-j1", sent["memberJobUUID"])
        assertEquals("{\"11\":\"B\",\"12\":\"A,C\",\"13\":\"B\",\"14\":\"80\",\"15\":\"显示、触摸、原彩,",
            sent["answer"]!!.substringBefore("http"))
        // The text uses 、 and contains no ASCII comma, so substringAfter(",") yields the URL
        // alone, which must name a file the server stored.
        assertTrue(server.upload(JsonParser.parseString(sent["answer"]).asJsonObject["15"].asString.substringAfter(",")) != null)
        assertEquals("提交成功，得分80", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun gradedHomeworkCannotBeSubmittedAgain() {
        login()
        // r2's homework is already graded, so no next or submit button is shown.
        val work = page(review("r2", 3).findViewById(R.id.vp_class_detail), 3)
        assertEquals(View.GONE, work.findViewById<View>(R.id.tv_work_next).visibility)
    }
}
