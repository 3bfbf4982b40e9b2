/*
 * A TabLayout whose tabs show centered TextViews made from a list of titles, filled either
 * directly by attachTab or by a TabLayoutMediator bound to a ViewPager2. itemList holds those
 * titles, and the tab-building and restyling loops all iterate over it. setTextChange stores the
 * selected and unselected text sizes, styles the tabs with the first treated as selected, and
 * registers a listener that resizes tabs and forwards the new position to the SelectListener. Both
 * sizes are 0 until setTextChange runs, so setSelect before then sets every tab to 0 px.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MyTabLayout : TabLayout {
    fun interface SelectListener {
        fun select(position: Int)
    }

    private var listener: SelectListener? = null
    private var defaultTextSize = 0f
    private var selectTextSize = 0f
    private var mContext: Context? = null
    private val itemList: MutableList<String> = mutableListOf()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        // Mode and gravity are only set when attributes are present, as when inflated from XML;
        // the one- and two-argument constructors with null attrs skip this.
        if (attrs != null) retrieveAttributes(context, attrs)
    }
    private fun retrieveAttributes(context: Context, attrs: AttributeSet) {
        tabMode = MODE_AUTO
        tabGravity = GRAVITY_FILL
    }


    /**
     * Only TextView custom views are restyled; size is in pixels, and bold is used only when both
     * bold and isScale are true.
     */
    private fun changeTabSize(tab: Tab?, size: Float, bold: Boolean, isScale: Boolean) {
        val view = tab?.customView
        if (view != null && view is TextView) {
            val textView = view
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            textView.typeface = if (bold && isScale) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            textView.setTextColor(tabTextColors)
        }
    }

    /**
     * Returns null when no context was stored; a position past the end of itemList throws.
     */
    private fun getCustomClassVideoView(position: Int): TextView? {
        val context = mContext ?: return null
        val item: String = itemList!![position]

        val textView = TextView(mContext).also {
            it.gravity = Gravity.CENTER
            it.text = item
        }
        return textView
    }

    private fun getCustomView(position: Int): TextView? {
        val context = mContext ?: return null
        val item: String = itemList!![position]
        val textView = TextView(mContext).also {
            it.gravity = Gravity.CENTER
            it.text =item
        }
        return textView
    }

    /**
     * Old titles and tabs are removed first, so repeated calls replace the tabs rather than append
     * to them.
     */
    fun attachTab(item: List<String>){
        if (itemList.isNotEmpty()){
            itemList.clear()
        }
        if (tabCount > 0){
            removeAllTabs()
        }
        itemList.addAll(item)
        itemList.forEachIndexed { index, s ->
            addTab(newTab().setCustomView(getCustomView(index)))
        }

    }

    fun attachViewPager2(
        viewpager2: ViewPager2,
        item: List<String>,
        isVideoView:Boolean = false,
    ) {
        if (itemList.isNotEmpty()){
            itemList.clear()
        }
        itemList.addAll(item)
        // The mediator builds one tab per adapter item and indexes itemList by position, so the
        // adapter must not have more items than there are titles.
        TabLayoutMediator(this, viewpager2, true) { tab, position ->
            if (isVideoView){
                tab.customView = getCustomClassVideoView(position)
            }else{
                tab.customView = getCustomView(position)
            }

        }.attach();
    }

    /**
     * Example: with four titles and select = 2, tab 2 gets selectTextSize and is bold if isScale
     * is true, while tabs 0, 1 and 3 get defaultTextSize.
     */
    fun setSelect(select: Int, isScale: Boolean = true) {
        itemList.forEachIndexed { index, s ->
            val size = if (index == select) selectTextSize else defaultTextSize
            changeTabSize(getTabAt(index), size, index == select, isScale)
        }
    }

    fun setSelectListener(listener: SelectListener) {
        this.listener = listener
    }

    fun setTextChange(selectTextSize: Float, defaultTextSize: Float, isScale: Boolean = true) {
        this.selectTextSize = selectTextSize
        this.defaultTextSize = defaultTextSize
        itemList.forEachIndexed { index, s ->
            val size = if (index == 0) selectTextSize else defaultTextSize
            changeTabSize(getTabAt(index), size, index == 0, isScale)
        }
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                changeTabSize(tab, selectTextSize, true, isScale)
                // listener is read when the event fires, so setSelectListener works whether it is
                // called before or after this.
                tab?.position?.let { listener?.select(it) }
            }

            override fun onTabUnselected(tab: Tab?) {
                changeTabSize(tab, defaultTextSize, false, isScale)
            }

            override fun onTabReselected(tab: Tab?) {}
        })
    }
}
