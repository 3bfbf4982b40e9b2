/*
 * Robolectric tests that open the course screens against the test base's in-process backend and
 * then assert both what the screens show and the requests they made, read back through calls(path)
 * as parameter maps. Backend setup such as grantRight, putMedia or editing a stored row is done
 * before a screen starts, because each screen asks for its data while starting. A click only
 * records the intent: next() hands it back, and a test that needs the following screen starts that
 * screen itself from the intent. Buy buttons are checked through the sticky order event that
 * orderEvent reads.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.course

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.player.AliPlayerFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunConfig
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunVodPlayerView
import com.prinolio.shunxiu.mantenance.home.andriod.home.ScreenTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.*
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Course categories, course detail and its tabs, video, case-diagram and package details. */
class CourseJobsTest : ScreenTestBase() {

    /**
     * Fills only the uuid and the types code and blanks the rest; the tests pass 1 for a video, 2
     * for a case diagram and 3 for a course.
     */
    private fun content(uuid: String, types: Int) = ContentModel(uuid, "", 0.0, 0.0, "", 0, "", "", types)

    /**
     * Logs in before starting, so the screen's opening requests run for a logged-in user; course
     * c4 with types 3 is passed as the class_detail extra.
     */
    private fun course(): ClassDetailsActivity {
        login()
        return start(ClassDetailsActivity::class.java, Intent().putExtra("class_detail", content("c4", 3)))
    }

    /**
     * The player is taken as the first child the screen put into the fl_video frame; the cast
     * throws if another view sits there.
     */
    private fun ClassDetailsActivity.player() = findViewById<FrameLayout>(R.id.fl_video).getChildAt(0) as AliyunVodPlayerView

    /**
     * Setting currentItem and then idling lets the tab's first requests complete. The pager itself
     * is returned, so lookups made with it search the pager's whole view tree rather than one
     * page.
     */
    private fun ClassDetailsActivity.page(index: Int): View {
        findViewById<ViewPager2>(R.id.vp_class_detail).currentItem = index
        idle()
        return findViewById(R.id.vp_class_detail)
    }

    /** The favourite of the page's buy bar (the player's goods overlay has one of its own). */
    private fun Activity.favorite(): View = (findViewById<View>(R.id.iv_video_detail_buy).parent as View).findViewById(R.id.tv_collect)

    /**
     * Buying posts a sticky EventModel. Its tag is checked before the message is cast to
     * StorePayNowModel, so a different event fails on the tag rather than on the cast.
     */
    private fun orderEvent() = EventBus.getDefault().getStickyEvent(EventModel::class.java)
        .also { assertEquals("confirm_order_cart_now", it.tag) }.message as StorePayNowModel

    @Test
    fun categoriesLeadToSubCategoryContent() {
        login()
        val home = start(HomeActivity::class.java)
        val bar = home.findViewById<BottomNavigationView>(R.id.bnv_bottom)
        tap(bar, "分类")
        val tabs = home.findViewById<View>(R.id.dtl_layout)
        assertEquals(listOf("手机维修", "家电维修"), texts(tabs))
        tap(tabs, "家电维修")
        // The second top tab sends its own id, 2, to classificationDetails.
        assertEquals("2", calls("course/video/classificationDetails").last()["id"])
        tap(home.findViewById(R.id.vp_class), "空调")
        val opened = home.next()
        // The sub-category 空调 travels as a ClassContentModel with id 21, and the detail screen
        // later sends that id as categoryId.
        assertEquals(21, (opened.getSerializableExtra("class_details") as ClassContentModel).id)

        // The recorded intent is started by hand, so the detail screen receives exactly the extras
        // the home screen packed.
        val detail = start(ClassDetailActivity::class.java, opened)
        assertEquals("空调", detail.text(R.id.tv_title))
        tap(detail.findViewById(R.id.tl_class_detail), "案例图")
        // The first tab already asked for type 1 on start; choosing 案例图 adds the type 2 request
        // after it.
        assertEquals(listOf("1", "2"), calls("course/video/content").map { it["type"] })
        assertEquals("21", calls("course/video/content").last()["categoryId"])
        // Clicking the item's rl_class_Item view opens the case-diagram screen with the item
        // passed as a ContentModel.
        tap(detail.findViewById(R.id.vp_class_detail), "空调加氟", R.id.rl_class_Item)
        val case = detail.next()
        assertEquals(CaseDetailsActivity::class.java.name, case.screen())
        assertEquals("c3", (case.getSerializableExtra("class_details_type") as ContentModel).uuid)
    }

    @Test
    fun courseDetailPlaysSectionsKeepsFavouriteAndSendsBarrage() {
        // The right and the media must exist before the screen starts, because it checks the right
        // and loads sections as it opens. vid-c4s2 is registered with a length of 420000 ms, which
        // the player reports later.
        server.grantRight("u1", "c4")
        AliPlayerFactory.putMedia("vid-c4s2", 420_000, emptyList())
        val course = course()
        // Because && binds tighter than ||, every common/ call is kept and only course/goods is
        // dropped among the course/ calls. The first four calls come in the order STS, details,
        // chapters, first section video.
        assertEquals(listOf("common/createSts", "course/details", "course/chapter", "course/chapterVideo"),
            server.calls().map { it.path }.filter { it.startsWith("common/") || it.startsWith("course/") && it != "course/goods" }.take(4))
        assertEquals("c4s1", calls("course/chapterVideo").single()["uuid"])
        assertEquals("手机维修系统课", course.text(R.id.tv_title_desc))
        assertEquals("中级", course.text(R.id.tv_course_difficulty))
        assertEquals("00:22:00", course.text(R.id.tv_video_duration))
        assertEquals("难度：3", course.text(R.id.tv_course_grading))
        // tv_already_bug shows because the right to c4 is held.
        assertEquals(View.VISIBLE, course.findViewById<View>(R.id.tv_already_bug).visibility)

        // Tapping a section on the chapter page asks for that section's video and loads it into
        // the player, which then reports the registered length.
        tap(course.page(1), "拆后盖", R.id.rl_see_layout)
        assertEquals("c4s2", calls("course/chapterVideo").last()["uuid"])
        assertEquals("vid-c4s2", AliyunConfig.videoId)
        assertEquals(420_000L, course.player().duration)

        // The first click adds the favourite with type 3 for a course and the second click deletes
        // it; isSelected flips with each click.
        course.favorite().performClick()
        assertEquals(mapOf("uuid" to "c4", "type" to "3"), calls("my/addFavorites").single())
        assertTrue(course.favorite().isSelected)
        course.favorite().performClick()
        assertEquals("c4", calls("my/delFavorites").single()["uuid"])
        assertTrue(!course.favorite().isSelected)

        // The danmaku control opens an input dialog. After sending, idle lets the request finish
        // so that the stored barrage row, which holds the course uuid under content, can be
        // checked.
        course.click(R.id.alivc_control_danmaku)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.alivc_et_danmaku).setText("学到了")
        input.findViewById<View>(R.id.alivc_tv_send).performClick()
        idle()
        assertEquals("c4" to "学到了", calls("course/sendBarrage").single().let { it["uuid"] to it["messages"] })
        assertTrue(server.rows("barrages").any { it["messages"].asString == "学到了" && it["content"].asString == "c4" })
    }

    @Test
    fun courseWithoutRightOrTrialIsNotPlayed() {
        // With tryAndSeeSeconds set to 0 and no right granted, the course has neither access nor a
        // trial, so opening it toasts 权限不足 and shows the buy button.
        server.find("courses", "uuid", "c4")!!.addProperty("tryAndSeeSeconds", 0)
        val course = course()
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, course.findViewById<View>(R.id.iv_video_detail_buy).visibility)
        course.click(R.id.iv_video_detail_buy)
        assertEquals("c4", orderEvent().goodsUUID)
        assertEquals(1, course.next().getIntExtra("class_type", 0))
    }

    @Test
    fun courseQuestionsNotesAndTools() {
        val course = course()
        // Page 2 holds the questions and answers; selecting it asks course/fqa for c4.
        val answers = course.page(2)
        assertEquals("c4", calls("course/fqa").single()["uuid"])
        assertTrue(texts(answers).contains("测电压用什么档位？"))
        // The same iv_question button writes a question while the answers tab is selected and a
        // note while the notes tab is selected, as the two writes below show.
        course.click(R.id.iv_question)
        val ask = start(TakeNotesActivity::class.java, course.next())
        ask.findViewById<EditText>(R.id.et_notes).setText("万用表怎么校准？")
        ask.click(R.id.tv_notes)
        // A new question goes out with courseType 2 and parentId 0. After it the screen finishes
        // and the answers are read again, which makes two fqa calls.
        assertEquals(mapOf("courseType" to "2", "uuid" to "c4", "messages" to "万用表怎么校准？", "parentId" to "0"),
            calls("course/writeFqa").single())
        assertTrue(ask.isFinishing)
        assertEquals(2, calls("course/fqa").size)
        assertTrue(texts(answers).contains("万用表怎么校准？"))

        val notes = course.page(4)
        course.click(R.id.iv_question)
        val write = start(TakeNotesActivity::class.java, course.next())
        write.findViewById<EditText>(R.id.et_notes).setText("先断电池")
        write.click(R.id.tv_notes)
        assertEquals("c4" to "先断电池", calls("course/writeNote").single().let { it["uuid"] to it["messages"] })
        assertTrue(texts(notes).containsAll(listOf("先断电池", "测电压前先校准万用表")))

        // One tap on the tool's row both opens the store detail screen and adds one unit to the
        // cart with types 7, then toasts.
        val tools = course.page(3)
        tap(tools, "热风枪", R.id.rl_store_layout)
        assertEquals(StoreDetailsActivity::class.java.name, course.next().screen())
        assertEquals(mapOf("goodsUUID" to "g1", "quantity" to "1", "types" to "7"), calls("my/cart/add").single())
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoAndCaseDiagramDetailsWithTabsAndBuy() {
        login()
        server.grantRight("u1", "c1")
        // With c1 granted, opening the video screen asks for its details and records a play of
        // type 1.
        val video = start(VideoDetailsActivity::class.java, Intent().putExtra("class_details_type", content("c1", 1)))
        assertEquals("c1", calls("course/video/videoDetails").single()["uuid"])
        assertEquals("c1" to "1", calls("course/play").single().let { it["uuid"] to it["type"] })
        assertEquals("手机换屏入门", video.text(R.id.tv_title_desc))
        val tabs = video.findViewById<View>(R.id.tl_video_detail)
        tap(tabs, "图纸")
        assertEquals("c1", calls("course/video/videoToDiagram").single()["uuid"])
        // The diagram tab's mask is gone because the right to c1 is held; locked content shows the
        // mask, as c5 does below.
        assertEquals(View.GONE, video.findViewById<View>(R.id.fl_mask).visibility)
        tap(tabs, "工具")
        assertEquals("c1", calls("course/video/videoToIntroduce").single()["uuid"])
        assertTrue(texts(video.findViewById(R.id.vp_class_detail)).containsAll(listOf("热风枪", "屏幕总成")))

        // No right to c2 is granted, so its buy button leads to an order with class_type 2; the
        // course and the case diagram use 1.
        val paid = start(VideoDetailsActivity::class.java, Intent().putExtra("class_details_type", content("c2", 1)))
        paid.click(R.id.iv_video_detail_buy)
        assertEquals("c2", orderEvent().goodsUUID)
        assertEquals(2, paid.next().getIntExtra("class_type", 0))

        // Case diagram c3 opens unmasked without any grant, while c5 stays masked.
        val free = start(CaseDetailsActivity::class.java, Intent().putExtra("class_details_type", content("c3", 2)))
        assertEquals("空调加氟", free.text(R.id.tv_video_detail))
        free.favorite().performClick()
        assertEquals(mapOf("uuid" to "c3", "type" to "2"), calls("my/addFavorites").single())
        assertTrue(free.favorite().isSelected)
        assertEquals(View.GONE, free.findViewById<View>(R.id.fl_mask).visibility)
        val locked = start(CaseDetailsActivity::class.java, Intent().putExtra("class_details_type", content("c5", 2)))
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.fl_mask).visibility)
        locked.click(R.id.iv_video_detail_buy)
        assertEquals("c5", orderEvent().goodsUUID)
        assertEquals(1, locked.next().getIntExtra("class_type", 0))
    }

    /** A list that asks for more pages without end fails at the timeout instead of hanging the run. */
    @Test(timeout = 60000)
    fun videoPackageWithAFullListShowsEachVideoOnce() {
        // relatedRealVideos becomes ten comma-joined copies of c2, a full list of ten entries.
        server.find("videoPackages", "uuid", "p1")!!.addProperty("relatedRealVideos", List(10) { "c2" }.joinToString(","))
        val pack = start(VideoPackageDetailActivity::class.java, Intent().putExtra("video_detail", VideoModel("", 0.0, 0.0, "", "p1")))
        // Ten entries must not make the screen ask for another page: there is one request, and
        // each of the ten rows, all carrying c2's title, is shown once.
        assertEquals(1, calls("course/video/videoPackageDetails").size)
        assertEquals(10, texts(pack.findViewById(R.id.mr_video_refresh)).count { it == "主板故障排查" })
    }

    @Test
    fun videoPackageDetailListsItsVideos() {
        login()
        val pack = start(VideoPackageDetailActivity::class.java, Intent().putExtra("video_detail", VideoModel("", 0.0, 0.0, "", "p1")))
        assertEquals("p1", calls("course/video/videoPackageDetails").single()["uuid"])
        assertEquals("换屏与主板视频打包", pack.text(R.id.tv_video_detail))
        assertEquals("¥259", pack.text(R.id.tv_video_price))
        // A video row opens the video screen with that video as a ContentModel, here c2.
        tap(pack.findViewById(R.id.mr_video_refresh), "主板故障排查", R.id.rl_video_detail)
        val opened = pack.next()
        assertEquals(VideoDetailsActivity::class.java.name, opened.screen())
        assertEquals("c2", (opened.getSerializableExtra("class_details_type") as ContentModel).uuid)
        // Buying the package orders p1 and opens ConfirmOrderActivity.
        pack.click(R.id.iv_video_detail_buy)
        assertEquals("p1", orderEvent().goodsUUID)
        assertEquals(ConfirmOrderActivity::class.java.name, pack.next().screen())
    }
}
