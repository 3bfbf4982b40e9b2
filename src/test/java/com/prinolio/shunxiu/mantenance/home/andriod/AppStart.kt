package com.prinolio.shunxiu.mantenance.home.andriod

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUrl
import com.prinolio.shunxiu.mantenance.home.andriod.ui.WelcomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * The app's start with Robolectric as its host (`mvn -q test -Dtest=AppStart`): the backend
 * stand-in on loopback, then the manifest's launcher activity through base.App; every activity
 * the app starts is started in turn, and each screen reached is printed with the texts it shows.
 * The app's own schedulers run as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = BackendServer().start()
        // The base URL must point at the loopback server before the first activity starts, so
        // every request goes there.
        RxNetworkUrl.baseUrlCN = server.url()
        var activity: Activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        show(activity)
        // The loop always runs the full 15 s of wall-clock time; the app gives no signal that it
        // is done.
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the intent off the queue, so each started activity is
            // built only once.
            val next = shadowOf(activity).nextStartedActivity
            if (next == null) {
                Thread.sleep(50)
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            // The intent is passed along so the new activity sees its extras.
            activity = Robolectric.buildActivity(type, next).setup().get()
            show(activity)
        }
        server.stop()
    }

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        println("screen: ${activity.javaClass.name}")
        texts.forEach { println("  $it") }
    }

    private fun collect(view: View, into: MutableList<String>) {
        // A view that is not visible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }
}
