package com.prinolio.shunxiu.mantenance.home.andriod.home

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.AppTestBase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Steps of the home and course job tests: start a screen, tap what shows a text, read texts. */
abstract class ScreenTestBase : AppTestBase() {

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Fails when nothing was started, because the platform null does not fit the non-null Intent
     * return type.
     */
    fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    fun Intent.screen(): String = component!!.className

    /**
     * The params of every call to the path, in the order the server got them.
     */
    fun calls(path: String) = server.calls().filter { it.path == path }.map { it.params }

    /** The visible texts under the view, in order. */
    fun texts(v: View): List<String> = when {
        // Subtrees that are not visible are skipped, so hidden pages and rows contribute no text.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth first, and the first exact match wins.
     */
    private fun find(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the visible text under root (or its nearest parent that takes taps), or the view [id] of its list row. */
    fun tap(root: View, text: String, id: Int = 0) {
        var v: View = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        if (id != 0) {
            // Climbs to the list row (the direct child of the RecyclerView), then looks for id
            // inside that row. It throws if the text is not in a list.
            while (v.parent !is RecyclerView) v = v.parent as View
            v = v.findViewById(id)
        }
        // Climbs to the nearest view with a listener; the cast fails at the root if there is none.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    /** A pull-to-refresh gesture on the view. */
    fun pull(v: View) {
        // All three events share one down time, so they form a single downward drag of 599 px.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
        }
        idle()
    }
}
