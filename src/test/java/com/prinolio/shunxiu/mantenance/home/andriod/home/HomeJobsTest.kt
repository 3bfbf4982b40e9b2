/*
 * Robolectric tests that drive the home screen and the screens it opens, checking the requests
 * recorded by `server` and the views and intents that result. Each test calls `login()` and starts
 * screens with `start`. A screen that another screen launches is not opened by itself: `next()`
 * takes the recorded intent, and the test passes it to `start`. A later `start` of the same
 * activity builds a fresh instance, which reloads from the server state the test has changed.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.home

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.MessageModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.*
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home tab, bottom navigation, course lists, live card, notices and messages, search. */
class HomeJobsTest : ScreenTestBase() {

    /**
     * On a first start, checks that every home section is requested, that the loaded data fills
     * the views, and that accepting the update dialog opens the download link.
     */
    @Test
    fun homeTabLoadsItsSectionsAndOffersTheUpdate() {
        login()
        val home = start(HomeActivity::class.java)
        // `containsAll` checks only that each path appears at least once, not their order or how
        // many times each was called.
        val paths = server.calls().map { it.path }
        assertTrue(paths.containsAll(listOf("common/getLatestVersion", "index/getLatestSearch", "index/homeGuideBar",
            "index/homeBanner", "index/homeLiveLesson", "index/homeCourseHot", "index/homeCourseVideo",
            "course/video/classification", "mall/homeBanner", "my/baseInfo")))
        // `first()` takes the earliest `getAdBanner` request; any later ones are not checked.
        assertEquals("6", calls("common/getAdBanner").first()["type"])
        // `single()` fails if `homeCourseVideo` was requested zero times or more than once.
        assertEquals("4", calls("index/homeCourseVideo").single()["limit"])
        assertEquals("换屏", home.findViewById<EditText>(R.id.et_search).hint)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.iv_message_point).visibility)
        assertEquals("电池更换实操", home.text(R.id.tv_home_live_title))
        assertEquals("李老师", home.text(R.id.tv_home_live_name))
        assertEquals("12人已预约", home.text(R.id.tv_home_number))
        // `texts` skips views that are not VISIBLE, so these titles must be in shown sections.
        assertTrue(texts(home.window.decorView).containsAll(listOf("推荐", "家电维修", "手机换屏入门", "空调加氟")))

        // Several dialogs may be shown; the update dialog is the only one picked, by its
        // `tv_d_edit` view, and `single` fails if none or two have it.
        val dialog = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.tv_d_edit) != null }
        assertEquals("版本更新", dialog.findViewById<TextView>(R.id.tv_d_edit).text.toString())
        assertEquals("更新内容：修复已知问题", dialog.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        dialog.findViewById<View>(R.id.aet_d_yes).performClick()
        val update = home.next()
        assertEquals(Intent.ACTION_VIEW, update.action)
        // The download link is the server's base URL joined to the apk path, opened with
        // ACTION_VIEW.
        assertEquals(server.url() + "download/app.apk", update.dataString)
    }

    @Test
    fun bottomBarStartTypeAndLiveShortcutSwitchPages() {
        login()
        // With `versionCode` 0 the update dialog is not offered, which the next assertion checks,
        // so it cannot cover the screens below.
        server.`object`("version").addProperty("versionCode", 0)
        val home = start(HomeActivity::class.java)
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.tv_d_edit) != null })
        val pager = home.findViewById<ViewPager2>(R.id.vp_main)
        val bar = home.findViewById<BottomNavigationView>(R.id.bnv_bottom)
        // Each menu item is paired with the pager page it must select. Home comes last, so the
        // loop ends on page 0 and the live shortcut then has to move the pager to 2.
        for ((id, page) in listOf(R.id.tab_class to 1, R.id.tab_live to 2, R.id.tab_store to 3, R.id.tab_mine to 4, R.id.tab_home to 0)) {
            // `tap` finds the visible text equal to the item title under the bar and clicks its
            // nearest ancestor that has a click listener.
            tap(bar, bar.menu.findItem(id).title.toString())
            assertEquals(page, pager.currentItem)
            assertTrue(bar.menu.findItem(id).isChecked)
        }
        home.click(R.id.dt_home_live)
        assertEquals(2, pager.currentItem)

        // The `start_type` extra "start_shop" makes the screen open on page 3 rather than 0.
        val shop = start(HomeActivity::class.java, Intent().putExtra("start_type", "start_shop"))
        assertEquals(3, shop.findViewById<ViewPager2>(R.id.vp_main).currentItem)

        // Back on the home screen shows a confirm dialog instead of closing; `idle` lets it
        // appear.
        shop.onBackPressed()
        idle()
        assertEquals("确定要取消吗？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_subtitle).text.toString())
    }

    @Test
    fun homeShortcutsPageRefreshAndOpenCourseLists() {
        login()
        // `!!` fails the test if the seeded course c1 is missing.
        val c1 = server.find("courses", "uuid", "c1")!!
        // Adds ten copies of c1 with uuids n0 to n9 and titles 新课0 to 新课9, enough to fill a whole
        // page.
        repeat(10) { server.add("courses", c1.deepCopy().apply { addProperty("uuid", "n$it"); addProperty("title", "新课$it") }) }
        val home = start(HomeActivity::class.java)
        home.click(R.id.dt_elementary_course)
        val newCourses = start(NewCourseActivity::class.java, home.next())
        val list = newCourses.findViewById<MySwipeRefresh>(R.id.mr_refresh)
        // Opening the list already requests pages 1 and 2, each with limit 10. With 15 rows the
        // second page gave 5: 10 + 5 = 15.
        assertEquals(listOf("1" to "10", "2" to "10"), calls("index/newCourse").map { it["page"] to it["limit"] })
        assertEquals(15, list.recycler.adapter!!.itemCount)
        pull(list)
        // After the pull, page 1 is requested again. The count stays 15, so the refresh replaced
        // the rows rather than adding to them. `take(3)` ignores any further page requests.
        assertEquals(listOf("1", "2", "1"), calls("index/newCourse").take(3).map { it["page"] })
        assertEquals(15, list.recycler.adapter!!.itemCount)
        // With a row id, `tap` climbs from the text to its row, the direct child of the
        // RecyclerView, and clicks `rl_layout` in that row.
        tap(list, "新课9", R.id.rl_layout)
        assertEquals(VideoDetailsActivity::class.java.name, newCourses.next().screen())

        home.click(R.id.dt_home_free)
        val free = start(FreeCourseActivity::class.java, home.next())
        assertEquals(listOf("1"), calls("index/specialCourse").map { it["page"] })
        assertTrue(texts(free.findViewById(R.id.mr_refresh)).contains("空调加氟"))

        home.click(R.id.dt_video_package)
        val packages = start(VideoPackageActivity::class.java, home.next())
        tap(packages.findViewById(R.id.mr_refresh), "手机维修视频合集", R.id.rl_video_package_item)
        assertEquals(VideoPackageDetailActivity::class.java.name, packages.next().screen())
        assertEquals("1", calls("course/video/videoPackage").single()["page"])
    }

    /**
     * The live card opens the lesson detail, and its button either buys the lesson or, once bought
     * and live, opens it to watch.
     */
    @Test
    fun liveCardOpensTheLessonOrItsOrder() {
        login()
        val home = start(HomeActivity::class.java)
        assertEquals("直播预告", home.text(R.id.tv_home_live_broadcast_see))
        home.click(R.id.rl_home_content_live)
        val detail = home.next()
        assertEquals(LiveDetailActivity::class.java.name, detail.screen())
        assertEquals("l1", detail.getStringExtra("extra_booking_uuid"))

        home.click(R.id.tv_home_live_broadcast_see)
        val order = home.next()
        assertEquals(ConfirmOrderActivity::class.java.name, order.screen())
        assertEquals(3, order.getIntExtra("class_type", 0))
        // The order screen gets the purchase as a sticky EventBus event, which stays stored after
        // posting and can be read here.
        val event = EventBus.getDefault().getStickyEvent(EventModel::class.java)
        assertEquals("confirm_order_cart_now", event.tag)
        val buy = event.message as StorePayNowModel
        // Goods type "4" with the lesson uuid is what the order screen is given for a live lesson.
        assertEquals("4" to "l1", buy.types to buy.goodsUUID)

        // a bought lesson that is live now is watched instead
        server.grantRight("u1", "l1")
        // State 1 on the server's lesson row makes it live; a new HomeActivity is started so the
        // card is loaded again with the grant and the state.
        server.find("liveLessons", "uuid", "l1")!!.addProperty("state", 1)
        val live = start(HomeActivity::class.java)
        assertEquals("观看直播", live.text(R.id.tv_home_live_broadcast_see))
        live.click(R.id.tv_home_live_broadcast_see)
        val watch = live.next()
        assertEquals(CourseReviewActivity::class.java.name, watch.screen())
        assertEquals("l1", watch.getStringExtra("EXTRA_VIDEO_REVIEW_UUID"))
    }

    @Test
    fun announcementsAndMessagesListAndDetail() {
        login()
        val notices = start(AnnouncementListActivity::class.java)
        // Opening the list must make exactly one `adNotice` request, for page 1 with limit 10.
        assertEquals("1" to "10", calls("index/adNotice").single().let { it["page"] to it["limit"] })
        tap(notices.findViewById(R.id.sw_announcement), "春节期间发货安排")
        val notice = start(AnnouncementDetailsActivity::class.java, notices.next())
        assertEquals("n1", calls("index/adNoticeDetails").single()["uuid"])
        assertEquals("春节期间发货安排", notice.text(R.id.tv_title))

        val center = start(MessageCenterActivity::class.java)
        assertEquals("1", calls("index/adNoticeLog").single()["types"])
        val rows = center.findViewById<RecyclerView>(R.id.rv_message)
        assertTrue(texts(rows).containsAll(listOf("欢迎加入", "您已注册成功，快去学习第一节课吧。")))
        // `findViewById` on the list returns the first matching view in tree order, which is the
        // first row's button.
        rows.findViewById<View>(R.id.dt_message_see).performClick()
        val opened = center.next()
        // The message is passed as a Serializable `MessageModel`, not as an id extra.
        assertEquals(1, (opened.getSerializableExtra("message") as MessageModel).id)
        val message = start(MessageDetailsActivity::class.java, opened)
        assertEquals("您已注册成功，快去学习第一节课吧。", message.text(R.id.tv_message_details_content))
        assertEquals("1", calls("index/adNoticeLogDetails").single()["id"])
        // Opening the details marks the message on the server with state 1.
        assertEquals(1, server.find("messages", "id", "1")!!.get("state").asInt)
    }

    @Test
    fun searchBarOpensSearchOfCoursesAndGoodsThenCartAFoundGood() {
        login()
        val home = start(HomeActivity::class.java)
        home.findViewById<View>(R.id.sl_home_search).findViewById<View>(R.id.tv_search).performClick()
        // The home search bar opens search with `type_search` 1, checked before the screen is
        // started.
        val search = start(SearchActivity::class.java, home.next().also { assertEquals(1, it.getIntExtra("type_search", 0)) })
        assertEquals("1", calls("index/getHistoryAndHot").single()["types"])
        assertEquals("换屏", search.findViewById<EditText>(R.id.et_search_search).hint)
        // `texts` also returns empty strings from visible TextViews; these are dropped so only tag
        // titles are compared.
        assertEquals(listOf("换屏"), texts(search.findViewById(R.id.tag_search)).filter { it.isNotEmpty() })
        search.click(R.id.iv_search_delete)
        assertEquals("1", calls("index/delSearchHistory").single()["types"])
        // Deleting the history requests `delSearchHistory` for types "1" and hides the history
        // block.
        assertEquals(View.GONE, search.findViewById<View>(R.id.rl_search_layout).visibility)
        tap(search.findViewById(R.id.tag_hot_search), "主板")
        val results = search.findViewById<MySwipeRefresh>(R.id.sw_layout)
        // Map equality means the request has exactly these four params and no others.
        assertEquals(mapOf("content" to "主板", "page" to "1", "limit" to "10", "type" to "1"), calls("index/doSearch").single())
        assertTrue(texts(results).contains("主板故障排查"))
        // Setting the text and sending IME_ACTION_SEARCH stands in for the keyboard's search key;
        // `idle` runs the request it starts.
        search.findViewById<EditText>(R.id.et_search_search).apply { setText("换屏") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals("换屏", calls("index/doSearch").last()["content"])
        assertTrue(texts(results).contains("手机换屏入门"))

        // `type_search` 3 searches goods: history is requested with types "2" and results come
        // from `mall/search`.
        val store = start(SearchActivity::class.java, Intent().putExtra("type_search", 3))
        assertEquals("2", calls("index/getHistoryAndHot").last()["types"])
        store.findViewById<EditText>(R.id.et_search_search).setText("热风枪")
        store.click(R.id.iv_search)
        assertEquals("热风枪", calls("mall/search").single()["content"])
        tap(store.findViewById(R.id.sw_layout), "热风枪", R.id.rl_store_layout)
        assertEquals(StoreDetailsActivity::class.java.name, store.next().screen())
        // The one tap on the goods row both opens its store detail and adds g1 to the cart with
        // quantity 1 and types 7.
        assertEquals(mapOf("goodsUUID" to "g1", "quantity" to "1", "types" to "7"), calls("my/cart/add").single())
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast())
        assertTrue(server.rows("carts").any { it["user"].asString == "u1" && it["goodsUUID"].asString == "g1" })
    }
}
