/*
 * Controls an Activity's status bar, either by coloring it through window flags or, on the home
 * screen, by placing a colored View of status-bar height in the decor view and padding the content
 * area to match. mStatusBarView is created by the first setHomeStatusBarColor call on Lollipop or
 * later and reused afterwards; later calls only toggle its visibility and color. The height comes
 * from the platform dimen status_bar_height, with a 20dp fallback, both per instance and
 * statically for padding any view. On Marshmallow or later, changeTextColor replaces the system UI
 * flags to request dark status bar icons.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.ColorInt

import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils

class StatusBarView(private val mActivity: Activity) {

    /**
     * Stays null until the first home call on Lollipop or later.
     */
    private var mStatusBarView: View? = null

    /**
     * Clears only the reference; the view itself is not removed from the decor view.
     */
    fun onDestroy() {
        if (null != mStatusBarView) {
            mStatusBarView = null
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusBarColor   状态栏颜色值
     */
    fun setStatusBarColor(@ColorInt statusBarColor: Int, changeTextColor: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            // Lets content lay out behind the status bar with stable insets; the window color then
            // fills the bar.
            mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            mActivity.window.statusBarColor = statusBarColor
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This branch does not apply statusBarColor; it only makes the window status bar
            // translucent.
            mActivity.window.attributes.flags = mActivity.window.attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
        // Assignment replaces the flags set earlier, dropping LAYOUT_STABLE while keeping
        // LAYOUT_FULLSCREEN and adding LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && changeTextColor) {
            mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    fun setHomeStatusBarColor(showStatusColors: Int, color: Int, changeTextColor: Boolean) {
        val viewGroup: ViewGroup
        val marginTop: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window bar is made transparent so the added View's color is what shows there.
            if (null == mStatusBarView) {
                mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                mActivity.window.statusBarColor = Color.TRANSPARENT
                viewGroup = mActivity.window.decorView as ViewGroup
                mStatusBarView = View(mActivity)
                val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight()
                )
                // Added as a decor view child, full width and exactly the status bar height.
                viewGroup.addView(mStatusBarView, params)
            }
            // STATUS_COLORS (0) shows and colors the bar view and pads the content down by its
            // height; any other value, such as STATUS_FULL_SCREEN, hides it and sets the top
            // padding to 0.
            if (showStatusColors == STATUS_COLORS) {
                marginTop = getStatusBarHeight()
                if (!isViewVisibility(mStatusBarView!!)) {
                    mStatusBarView!!.visibility = View.VISIBLE
                }
                mStatusBarView!!.setBackgroundColor(color)
            } else {
                if (isViewVisibility(mStatusBarView!!)) {
                    mStatusBarView!!.visibility = View.GONE
                }
                marginTop = 0
            }
            val rootView = mActivity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            // Turned off so that the padding set on the next line governs the content offset.
            rootView.fitsSystemWindows = false
            rootView.setPadding(0, marginTop, 0, 0)
        }
        // Same light-icon override as in setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && changeTextColor) {
            mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    companion object {

        /**
         * getIdentifier returns 0 when the dimen is missing; a missing or zero height falls back
         * to 20dp converted to pixels.
         */
        fun getStatusBarHeight(context: Context): Int {
            val resources: Resources = context.resources
            val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusBarHeight = 0
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            if (statusBarHeight == 0) {
                statusBarHeight = ConvertUtils.dp2px(20f)
            }
            return statusBarHeight
        }
        const val STATUS_COLORS = 0
        const val STATUS_FULL_SCREEN = 1
        /**
         * Sets the top padding to the status bar height and resets left, right and bottom padding
         * to 0.
         */
        fun setStatusBarHeight(view: View) {
            val context = view.context
            view.setPadding(0,getStatusBarHeight(context),0,0)
        }
    }

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    private fun isViewVisibility(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }
    /**
     * Same lookup as the companion version, using the Activity's resources.
     */
    private fun getStatusBarHeight(): Int {
        val resources: Resources = mActivity.resources
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        if (statusBarHeight == 0) {
            statusBarHeight = ConvertUtils.dp2px(20f)
        }
        return statusBarHeight
    }
    /**
     * Hides the status bar through the window flag, regardless of mStatusBarView.
     */
    fun screenFull() {
        mActivity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}
