/*
 * Robolectric tests of the discover feed, a dynamic's detail, publishing, and the personal
 * homepage, run against the requests recorded by `server`. `feed()` logs in and opens the feed,
 * and the detail and publish screens are then started from the intents the feed records. Rows are
 * read from RecyclerView children, so they are looked up again after each change. Requests are
 * matched by path suffix with `lastCall`.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.personal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.DynamicDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FindActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.PersonalHomepageActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ReleaseNewsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The discover feed, a dynamic's detail, publishing, the personal homepage. */
class PersonalJobsTest : AppTestBase() {

    /**
     * Only rows that are laid out are children, in screen order; a row read before a change may
     * already be stale.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Searches the whole window, so the id must be unique on screen.
     */
    private fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    /**
     * Matches by path suffix and takes the latest request; `last` throws if there is none.
     */
    private fun lastCall(path: String) = server.calls().last { it.path.endsWith(path) }

    private fun <T : Activity> start(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun feed(): Pair<FindActivity, RecyclerView> {
        login()
        val find = start(FindActivity::class.java, null)
        return find to find.findViewById<MySwipeRefresh>(R.id.sw_find).recycler
    }

    @Test
    fun discoverFeedFollowsAndLikes() {
        val (find, list) = feed()
        assertEquals("1", lastCall("dynamic/getList").params["page"])
        val row = rows(list)[0]
        assertEquals("李师傅", text(row, R.id.tv_nick))
        assertEquals("进水手机清洗主板后正常开机了", text(row, R.id.tv_find_content))
        // The second dynamic is the user's own, so it has no follow button.
        assertEquals(View.GONE, rows(list)[1].findViewById<View>(R.id.tv_add).visibility)

        row.findViewById<View>(R.id.tv_add).performClick()
        idle()
        assertEquals(mapOf("memberUUID" to "u2", "optStyle" to "1"), lastCall("followOrCancel").params)
        // The row is read again after the click, and the button text changes to "已关注" (following).
        assertEquals("已关注", text(rows(list)[0], R.id.tv_add))

        rows(list)[0].findViewById<View>(R.id.ll_like).performClick()
        idle()
        assertEquals(mapOf("dynamicUUID" to "d1", "likeOrCancel" to "1"), lastCall("clickLike").params)
        // `tv_follow` here shows the like count, which goes from 0 to 1.
        assertEquals("1", text(rows(list)[0], R.id.tv_follow))

        rows(list)[0].findViewById<View>(R.id.iv_header).performClick()
        // These clicks only start screens, so no `idle` is needed before reading the recorded
        // intent.
        val home = shadowOf(find).nextStartedActivity
        assertEquals(PersonalHomepageActivity::class.java.name, home.component!!.className)
        assertEquals("u2", home.getStringExtra("EXTRA_USER_UUID"))
        rows(list)[0].findViewById<View>(R.id.tv_find_content).performClick()
        val detail = shadowOf(find).nextStartedActivity
        assertEquals(DynamicDetailActivity::class.java.name, detail.component!!.className)
        // The detail is given the dynamic's index in the feed, 0 for the first row.
        assertEquals(0, detail.getIntExtra("extra_dynamic_index", -1))
    }

    @Test
    fun dynamicDetailCommentsRepliesAndDeletesOwn() {
        val (find, list) = feed()
        // Clicking the whole row also opens the detail.
        rows(list)[0].performClick()
        val detail = start(DynamicDetailActivity::class.java, shadowOf(find).nextStartedActivity)
        assertFalse(detail.findViewById<View>(R.id.iv_share).hasOnClickListeners()) // not own: no delete
        val comments = detail.findViewById<RecyclerView>(R.id.rv_comment)
        assertEquals("用的什么清洗剂？", text(rows(comments)[0], R.id.tv_comment_words))

        val input = detail.findViewById<EditText>(R.id.et_comment)
        input.setText("酒精")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idle()
        // A comment is posted through the same `pubDynamic` request as a new dynamic, with the
        // dynamic's uuid instead of "0".
        assertEquals(mapOf("dynamicUUID" to "d1", "words" to "酒精"), lastCall("pubDynamic").params)
        // The count rises to 2 and the new comment is shown first.
        assertEquals("2", text(detail, R.id.tv_comment_count))
        assertEquals("酒精", text(rows(comments)[0], R.id.tv_comment_words))

        // The second row is now the older comment; its reply sheet posts to `pubDynamic` with that
        // comment's uuid "d3".
        rows(comments)[1].findViewById<View>(R.id.iv_comment).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.et_reply_content).setText("洗板水")
        sheet.findViewById<View>(R.id.tv_send).performClick()
        idle()
        assertEquals("d3", lastCall("pubDynamic").params["dynamicUUID"])
        assertEquals("洗板水", text(rows(sheet.findViewById(R.id.rv_replay))[0], R.id.tv_content))

        // Liking in the detail also updates the feed row, which is still alive, to 1.
        detail.findViewById<View>(R.id.iv_comment_like).performClick()
        idle()
        assertEquals("1", text(detail, R.id.tv_like_count))
        assertEquals("1", text(rows(list)[0], R.id.tv_follow))

        // the user's own dynamic offers delete; the feed row goes with it
        rows(list)[1].performClick()
        val own = start(DynamicDetailActivity::class.java, shadowOf(find).nextStartedActivity)
        // On the user's own dynamic `iv_share` has a listener, and it opens the delete dialog.
        own.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        idle()
        assertEquals(mapOf("dynamicUuid" to "d2"), lastCall("delDynamic").params)
        assertTrue(own.isFinishing)
        // Deleting finishes the detail and removes the row from the feed's adapter, leaving 1
        // item.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(null, server.find("dynamics", "uuid", "d2"))
    }

    @Test
    fun publishDynamicWithAndWithoutPicture() {
        val (find, _) = feed()
        find.findViewById<View>(R.id.iv_share).performClick()
        val intent = shadowOf(find).nextStartedActivity
        val empty = start(ReleaseNewsActivity::class.java, intent)
        // The call count is saved to prove that publishing with nothing entered sends no request.
        val calls = server.calls().size
        empty.findViewById<View>(R.id.tv_title_right).performClick()
        assertEquals("还啥都没选呢，不能发布哦", ShadowToast.getTextOfLatestToast())
        assertEquals(calls, server.calls().size)

        empty.findViewById<EditText>(R.id.et_content).setText("今天修了三台机")
        empty.findViewById<View>(R.id.tv_title_right).performClick()
        idle()
        // A new dynamic is sent with dynamicUUID "0".
        assertEquals(mapOf("dynamicUUID" to "0", "words" to "今天修了三台机"), lastCall("pubDynamic").params)
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isFinishing)

        // With these permissions granted, tapping the first picture cell opens the picker for a
        // result instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE")
        val release = start(ReleaseNewsActivity::class.java, intent)
        rows(release.findViewById(R.id.rv_publish))[0].performClick()
        // The picker's result is delivered by hand: one `LocalMedia` pointing at a three-byte file
        // in the cache.
        val picker = shadowOf(release).nextStartedActivityForResult
        val photo = File(release.cacheDir, "board.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(release).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(listOf(LocalMedia().apply { path = photo.path })))
        idle()
        release.findViewById<View>(R.id.tv_title_right).performClick()
        idle()
        // The picture is uploaded first, with type "5", and its URL is then sent in `imgUrls` as a
        // JSON array string.
        val upload = lastCall("doUploadByMultipartFile")
        assertEquals("5", upload.params["type"])
        val imgUrls = lastCall("pubDynamic").params["imgUrls"]!!
        // On failure, the message shows the actual `imgUrls` value.
        assertTrue(imgUrls, imgUrls.startsWith("[\"") && imgUrls.contains("board.png"))
        assertTrue(release.isFinishing)
        assertEquals(1, server.rows("dynamics").last().getAsJsonArray("imgUrls").size())
    }

    @Test
    fun personalHomepageTabsFollowAndSignature() {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity::class.java)
        // `mine_type` 2 opens the page on the fans list; the same intent is reused later with
        // `mine_type` 1, replacing this extra.
        val page = start(PersonalHomepageActivity::class.java, intent.putExtra("mine_type", 2))
        assertEquals(mapOf("page" to "1"), lastCall("dynamic/myIndex").params)
        assertEquals("王师傅", text(page, R.id.tv_nickname))
        assertEquals("专注手机维修", text(page, R.id.tv_intro))
        val tabs = page.findViewById<TabLayout>(R.id.tb_personal)
        // Reads the number in tab i's custom view; at first the tabs show 1, 0 and 1.
        fun count(i: Int) = text(tabs.getTabAt(i)!!.customView!!, R.id.tv_personal_tab_number)
        assertEquals(listOf("1", "0", "1"), (0..2).map(::count))

        // a fan followed back
        val fan = rows(page.findViewById(R.id.rv_fans))[0]
        assertEquals("关注", text(fan, R.id.tv_follow_state))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fan.findViewById<View>(R.id.tv_follow_state).performClick()
        idle()
        assertEquals(mapOf("memberUUID" to "u2", "optStyle" to "1"), lastCall("followOrCancel").params)
        // After the follow-back the fan shows "互相关注" (mutual follow), and tab 1's count goes from
        // 0 to 1.
        assertEquals("互相关注", text(rows(page.findViewById(R.id.rv_fans))[0], R.id.tv_follow_state))
        assertEquals("1", count(1))

        // the follows tab unfollows
        val follows = start(PersonalHomepageActivity::class.java, intent.putExtra("mine_type", 1))
        val followed = follows.findViewById<RecyclerView>(R.id.rv_attention)
        assertEquals("李师傅", text(rows(followed)[0], R.id.tv_title))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows(followed)[0].findViewById<View>(R.id.tv_follow_state).performClick()
        idle()
        // Unfollow sends optStyle "0" where follow sends "1", and the row is removed from the
        // adapter's data, not only hidden.
        assertEquals("0", lastCall("followOrCancel").params["optStyle"])
        assertTrue((followed.adapter as BaseQuickAdapter<*, *>).data.isEmpty())

        follows.findViewById<View>(R.id.iv_edit_intro).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The signature dialog opens filled with the current signature.
        assertEquals("专注手机维修", dialog.findViewById<EditText>(R.id.et_signature).text.toString())
        dialog.findViewById<EditText>(R.id.et_signature).setText("修手机二十年")
        dialog.findViewById<View>(R.id.tv_release).performClick()
        idle()
        assertEquals(mapOf("personalizedSignature" to "修手机二十年"), lastCall("personalSignature").params)
        // The new signature shows on the page without reopening it.
        assertEquals("修手机二十年", text(follows, R.id.tv_intro))
    }
}
