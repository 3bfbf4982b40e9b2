/*
 * Drives two SDK-backed screens under Robolectric against the test backend: the live-room intro
 * fragment, which is loaded by room id, and the customer-service screen, whose chat user name
 * depends on whether anyone is signed in. Each test checks a first case, then checks how a second
 * load changes or keeps the result.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.sdk

import android.Manifest
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.easefun.polyv.livecloudclass.modules.pagemenu.intro.PLVLCIntroFragment
import com.moor.imkf.IMChatManager
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CustomerServiceActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The live intro fragment fetches and shows the teacher and course; the customer-service entry. */
class SdkPiecesJobsTest : AppTestBase() {

    @Test
    fun introFragmentShowsTeacherAndCourse() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val intro = PLVLCIntroFragment()
        // commitNow attaches the fragment synchronously, so its view exists before shown()
        // dereferences it with !!.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, intro).commitNow()
        fun shown(id: Int) = intro.view!!.findViewById<TextView>(id).text.toString()

        intro.init("r1")
        idle()
        // The last request the intro sends carries the room id as uuid; calls() keeps the recorded
        // requests in the order they were sent.
        assertEquals("r1", server.calls().last().params["uuid"])
        assertEquals("李老师", shown(R.id.tv_teacher_name))
        assertEquals("擅长屏幕维修", shown(R.id.tv_teacher_intro))
        assertEquals("屏幕总成拆装全过程", shown(R.id.tv_course_intro))

        // An id the backend does not know ends in a toast. The fields keep what the previous room
        // put there.
        intro.init("r404")
        idle()
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast())
        assertEquals("李老师", shown(R.id.tv_teacher_name))
    }

    @Test
    fun customerServiceStartsWithUsersName() {
        // Both permissions are granted up front so the screen sets up chat instead of starting the
        // platform's permission request, which the service test sees when they are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        Robolectric.buildActivity(CustomerServiceActivity::class.java).setup()
        idle()
        // Signed out, the chat user name is the fixed prefix followed by exactly four digits.
        assertTrue(IMChatManager.getInstance().userName.matches(Regex("游客\\d{4}")))

        login()
        // The name is written to prefs before the second screen is built, and that screen reports
        // it as the chat user.
        AppPrefs.setUserName("王师傅")
        Robolectric.buildActivity(CustomerServiceActivity::class.java).setup()
        idle()
        assertEquals("王师傅", IMChatManager.getInstance().userName)
    }
}
