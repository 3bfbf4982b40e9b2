/*
 * Robolectric tests for the study screens (homework, notes, favorites, watched courses and own
 * comments), run against the BackendServer fixture. Each test calls login first, opens a screen
 * and checks the query parameters that screen sent through server.asked. It then clicks list rows
 * and checks the Intent that next reports, often comparing the target class and the key extra. The
 * helpers here build each activity through setup and then call idle, so that requests and list
 * updates have finished before any assertion reads them.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.study

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonArray
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.live.asked
import com.prinolio.shunxiu.mantenance.home.andriod.live.next
import com.prinolio.shunxiu.mantenance.home.andriod.live.page
import com.prinolio.shunxiu.mantenance.home.andriod.live.rows
import com.prinolio.shunxiu.mantenance.home.andriod.live.texts
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ClassDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CourseReviewActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveBookingDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyCollectionActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyCommentsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyCourseActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyNotesActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyWorkActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyWorkDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoPackageDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

class StudyJobsTest : AppTestBase() {

    /**
     * Without the idle call, requests and row binding queued during startup might not have run
     * yet, so the asked and rows checks could see nothing.
     */
    private fun <T : Activity> open(type: Class<T>): T {
        val a = Robolectric.buildActivity(type).setup().get()
        idle()
        return a
    }

    /**
     * The id must name a MySwipeRefresh, because its recycler is what holds the rows; any other
     * view type fails the cast.
     */
    private fun list(v: View, id: Int): RecyclerView = v.findViewById<MySwipeRefresh>(id).recycler

    /**
     * A screen may pass the target either as a ContentModel, whose uuid is compared, or as a plain
     * value compared as is, so one helper covers both kinds of launch.
     */
    private fun assertOpened(intent: Intent, type: Class<*>, extra: String, uuid: String) {
        assertEquals(type.name, intent.component!!.className)
        val value = intent.extras!!.get(extra)
        assertEquals(uuid, if (value is ContentModel) value.uuid else value)
    }

    @Test
    fun homeworkListLeadsToGradedDetailOrToTheReplay() {
        login()
        val work = open(MyWorkActivity::class.java)
        // Exactly one request is expected for the first page, with page 1 and limit 10.
        assertEquals(mapOf("page" to "1", "limit" to "10"), server.asked("my/getMyJobs").single())
        val jobs = rows(list(work.window.decorView, R.id.sw_my_work))
        // The first two rows carry different labels, and the clicks below show that the label
        // decides where a row leads.
        assertEquals(listOf("开始答题", "查看评分"), jobs.take(2).map { it.findViewById<TextView>(R.id.tv_work_type).text.toString() })
        jobs[0].findViewById<View>(R.id.rl_work).performClick()
        next(work).let {
            assertEquals(CourseReviewActivity::class.java.name, it.component!!.className)
            assertEquals("r1", it.getStringExtra("EXTRA_VIDEO_REVIEW_UUID"))
            // The replay screen is opened on tab type 3; the default of 0 makes a missing extra
            // fail.
            assertEquals(3, it.getIntExtra("extra_video_review_tab_type", 0))
        }
        jobs[1].findViewById<View>(R.id.rl_work).performClick()
        val intent = next(work)
        assertEquals("mj-u1-j2", intent.getStringExtra("my_work_details"))

        // The detail screen is built from the captured Intent, so it reads the same
        // my_work_details extra that the list sent.
        val detail = Robolectric.buildActivity(MyWorkDetailsActivity::class.java, intent).setup().get()
        idle()
        // The extra is passed on unchanged as memberJobUUID in the detail request.
        assertEquals("mj-u1-j2", server.asked("my/liveViewJobDetail").single()["memberJobUUID"])
        assertEquals("10", detail.findViewById<TextView>(R.id.tv_score).text.toString())
        // Page 0 of the pager holds the first question and its answer line.
        val question = page(detail.findViewById(R.id.vp_work_detail), 0)
        assertEquals("正确答案：A", question.findViewById<TextView>(R.id.tv_jod_answer).text.toString())
        // one question: its page is the last, and confirming closes the screen
        val next = detail.findViewById<TextView>(R.id.tv_work_next)
        assertEquals("确定", next.text.toString())
        next.performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun workDetailsOfHomeworkWithoutQuestionsShowsNoPage() {
        login()
        // Job j2's questions are replaced with an empty array before the screen opens, so the
        // detail response has no questions.
        server.find("jobs", "uuid", "j2")!!.add("questions", JsonArray())
        val intent = Intent().putExtra("my_work_details", "mj-u1-j2")
        val detail = Robolectric.buildActivity(MyWorkDetailsActivity::class.java, intent).setup().get()
        idle()
        assertEquals("mj-u1-j2", server.asked("my/liveViewJobDetail").single()["memberJobUUID"])
        // Zero pages and a hidden next button, unlike the one-question case, where the button
        // reads 确定.
        assertEquals(0, detail.findViewById<ViewPager2>(R.id.vp_work_detail).adapter!!.itemCount)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_work_next).visibility)
    }

    @Test
    fun notesOpenTheirCourseOrReplay() {
        login()
        val notes = open(MyNotesActivity::class.java)
        // One request is made per tab, in order: courseType 0 feeds page 0 (course notes) and
        // courseType 1 feeds page 1 (live notes).
        assertEquals(listOf("0", "1"), server.asked("my/getMyNotes").map { it["courseType"] })
        val vp = notes.findViewById<ViewPager2>(R.id.vp_my_notes)
        val course = rows(list(page(vp, 0), R.id.sw_notes))[0]
        assertTrue(texts(course).contains("测电压前先校准万用表"))
        course.findViewById<View>(R.id.rl_class_item).performClick()
        next(notes).let {
            assertOpened(it, ClassDetailsActivity::class.java, "class_detail", "c4")
            assertEquals("class_notes", it.getStringExtra("class_type"))
        }
        val live = rows(list(page(vp, 1), R.id.sw_notes))[0]
        assertTrue(texts(live).contains("排线扣要从侧面撬"))
        live.findViewById<View>(R.id.rl_notes_layout).performClick()
        assertOpened(next(notes), CourseReviewActivity::class.java, "EXTRA_VIDEO_REVIEW_UUID", "r1")
    }

    /**
     * Copies the f1 favorite and gives it a new recordUUID, uuid and types; for example,
     * favorite("g1", 5) adds record "fg1" with types 5.
     */
    private fun BackendServer.favorite(uuid: String, types: Int) = add("favorites", server.find("favorites", "recordUUID", "f1")
        .deepCopy().apply { addProperty("recordUUID", "f$uuid"); addProperty("uuid", uuid); addProperty("types", types) })

    @Test
    fun collectionOpensEachTypeAndRemovesAnItem() {
        login()
        server.favorite("g1", 5)
        server.favorite("p1", 6)
        val collection = open(MyCollectionActivity::class.java)
        // Six requests in tab order, so tab 0 is type 3, tab 1 type 1, tab 3 type 4, tab 4 type 5
        // and tab 5 type 6; the added g1 and p1 records fill the last two tabs.
        assertEquals(listOf("3", "1", "2", "4", "5", "6"), server.asked("my/getMyFavorites").map { it["types"] })
        assertTrue(server.asked("my/getMyFavorites").all { it["page"] == "1" && it["limit"] == "10" })
        val vp = collection.findViewById<ViewPager2>(R.id.vp_collection)
        // Returns the first row on the given tab.
        fun item(tab: Int) = rows(list(page(vp, tab), R.id.sw_collection))[0]
        for ((tab, target) in listOf(1 to VideoDetailsActivity::class.java, 3 to LiveBookingDetailsActivity::class.java,
            4 to StoreDetailsActivity::class.java, 5 to VideoPackageDetailActivity::class.java)) {
            item(tab).findViewById<View>(R.id.rl_item_collect).performClick()
            assertEquals(target.name, next(collection).component!!.className)
        }
        assertTrue(texts(item(1)).contains("手机换屏入门"))
        // The delete below is done with tab 1 selected.
        vp.currentItem = 1
        item(1).findViewById<View>(R.id.iv_collection_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        idle()
        // The request names the row's uuid together with its type 1, which matches tab 1.
        assertEquals(mapOf("uuid" to "c1", "type" to "1"), server.asked("my/delFavorites").single())
        // The row must leave the list right after the delete, without the screen being reopened.
        assertTrue(texts(list(page(vp, 1), R.id.sw_collection)).none { it == "手机换屏入门" })
    }

    @Test
    fun watchedCoursesAndOwnComments() {
        login()
        val courses = open(MyCourseActivity::class.java)
        // Three requests with courseType 3, 1 and 2; page 1 of the pager is the courseType 1 list.
        assertEquals(listOf("3", "1", "2"), server.asked("my/getMyWatchList").map { it["courseType"] })
        val video = rows(list(page(courses.findViewById(R.id.vp_course), 1), R.id.sw_courser))[0]
        assertTrue(texts(video).contains("手机换屏入门"))
        video.performClick()
        assertOpened(next(courses), VideoDetailsActivity::class.java, "class_details_type", "c1")

        val comments = open(MyCommentsActivity::class.java)
        // The comments list is requested only once.
        assertEquals(1, server.asked("my/getMyAppraise").size)
        val row = texts(rows(list(comments.window.decorView, R.id.sw_comments))[0])
        assertTrue(row.containsAll(listOf("屏幕显示正常，装好了", "赞", "屏幕总成")))
    }

    @Test
    fun aFullListOfWatchedCoursesIsShownOnceAsTheRequestTakesNoPage() {
        login()
        // Adds 11 copies of w1 (w2 to w12), which gives 12 watch records, more than the limit of
        // 10 used by the paged lists.
        for (i in 2..12) server.add("watches", server.find("watches", "recordUUID", "w1").deepCopy().apply { addProperty("recordUUID", "w$i") })
        val courses = open(MyCourseActivity::class.java)
        val videos = list(page(courses.findViewById(R.id.vp_course), 1), R.id.sw_courser)
        // A single request for courseType 1 is enough; a paged load would have needed a second
        // request to reach 12 rows.
        assertEquals(1, server.asked("my/getMyWatchList").count { it["courseType"] == "1" })
        // All 12 copies appear at once, each with the same title.
        assertEquals(12, texts(videos).count { it == "手机换屏入门" })
    }
}
