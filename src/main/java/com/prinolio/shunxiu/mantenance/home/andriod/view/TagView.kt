/*
 * Shows plain text labels as rounded chips that flow across rows and wrap when the next label no
 * longer fits. Placement runs as a chain of posted steps. An invisible measuring TextView takes
 * the next label, a chip is placed beside or below the previous one based on that chip's on-screen
 * position, and the next step waits until the new chip is laid out. index, lastViewId and
 * generation carry the chain between callbacks, and clearAllViews bumps generation so pending
 * posted steps from an older list are dropped. Taps report the label through both the click lambda
 * and the OnItemListener; there is no selection state.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R

class TagView : RelativeLayout {

    /**
     * Labels in display order; views[i] holds the chip for tags[i].
     */
    private val tags = mutableListOf<String>()
    /**
     * Invisible chip used only to measure the next label's width; kept across clears.
     */
    private lateinit var defaultTextView: TextView
    private val views = mutableListOf<View>()
    /**
     * -1 until the first chip is placed; generated view ids are positive, so it cannot clash.
     */
    private var lastViewId = -1
    /**
     * Index in tags of the next chip; it equals tags.size when nothing is pending, which addTags
     * uses to decide whether to start a chain.
     */
    private var index = 0
    /**
     * Incremented by clearAllViews; the posted step and the measuring view's callback compare it
     * with their captured value and give up on mismatch.
     */
    private var generation = 0
    private var listener: OnItemListener? = null
    /**
     * Called with the tapped label before the listener; either may be unset.
     */
    var click:((name:String)->Unit)? = null

    interface OnItemListener {
        fun onClick(tag: String)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Places tags[index] and then advances, continuing through post and layout callbacks because
     * the row check needs the previous chip's position and width after layout. It stops once index
     * passes the last tag.
     */
    private fun addTextView() {
        if (index >= 0) {
            if (index < tags.size) {
                val gen = generation
                post {
                    // A clear since posting means this step belongs to a discarded list.
                    if (gen != generation) return@post
                    val text = tags[index]
                    defaultTextView.text = text
                    // Only a measuring view that is laid out with no pending request has a
                    // measuredWidth that can be trusted for the new label.
                    if (ViewCompat.isLaidOut(defaultTextView) && !defaultTextView.isLayoutRequested) {
                        val view = getTextView(text)
                        val params = LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                        )
                        // The first chip anchors at the top-left; each later chip is placed
                        // relative to the one before.
                        if (lastViewId == -1) {
                            params.addRule(ALIGN_PARENT_TOP)
                            params.addRule(ALIGN_PARENT_START)
                        } else {
                            val location = intArrayOf(0, 0)
                            // views[index - 1] is the chip placed by the previous step.
                            views[index - 1].getLocationOnScreen(location)
                            val parentLocation = intArrayOf(0, 0)
                            getLocationOnScreen(parentLocation)
                            // Row space left is this view's width minus the previous tag's x within
                            // this view and width, for example 1000 - 700 - 200 = 100; a 150-wide tag then
                            // wraps below.
                            val remainPlace = measuredWidth - (location[0] - parentLocation[0]) - views[index - 1].measuredWidth
                            //剩余位置大于文本宽度空间时，可以放一个文本在同一行
                            if (remainPlace > defaultTextView.measuredWidth) {
                                params.marginStart =
                                    resources.getDimension(R.dimen.dp_10).toInt()
                                // Fits on this row: dp_10 after the previous chip, aligned to its
                                // top and bottom.
                                params.addRule(END_OF, lastViewId)
                                params.addRule(ALIGN_TOP, lastViewId)
                                params.addRule(ALIGN_BOTTOM, lastViewId)
                            } else {
                                // Wraps: dp_10 under the previous chip, at the start edge.
                                params.topMargin =
                                    resources.getDimension(R.dimen.dp_10).toInt()
                                params.addRule(ALIGN_PARENT_START)
                                params.addRule(BELOW, lastViewId)
                            }
                        }
                        // Stored before adding so the next step anchors here.
                        lastViewId = view.id
                        views.add(view)
                        addView(view, params)
                        view.requestLayout()
                        // The layout requests get the chip measured and positioned before the next
                        // step reads it.
                        requestLayout()
                        // The tap reports the label captured for this chip.
                        view.setOnClickListener {
                            click?.invoke(text)
                            listener?.onClick(text)
                        }
                        // Continue now if the chip is already laid out; otherwise continue after
                        // its first layout, so the next step reads real bounds.
                        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                            ++index
                            addTextView()
                        } else {
                            view.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    view: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    // Removed first so later relayouts do not re-run the chain.
                                    view.removeOnLayoutChangeListener(this)
                                    ++index
                                    addTextView()
                                }
                            })
                        }
                    } else {
                        // The measuring view still needs a layout with this label, so place the
                        // chip, with the same rules as above, after its next layout change.
                        defaultTextView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                view.removeOnLayoutChangeListener(this)
                                // Dropped if the list was cleared while waiting.
                                if (gen != generation) return
                                val view = getTextView(text)
                                val params = LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT
                                )
                                if (lastViewId == -1) {
                                    params.addRule(ALIGN_PARENT_TOP)
                                    params.addRule(ALIGN_PARENT_START)
                                } else {
                                    val location = intArrayOf(0, 0)
                                    views[index - 1].getLocationOnScreen(location)
                                    val parentLocation = intArrayOf(0, 0)
                                    getLocationOnScreen(parentLocation)
                                    val remainPlace = measuredWidth - (location[0] - parentLocation[0]) - views[index - 1].measuredWidth
                                    //剩余位置大于文本宽度空间时，可以放一个文本在同一行
                                    if (remainPlace > defaultTextView.measuredWidth) {
                                        params.marginStart =
                                            resources.getDimension(R.dimen.dp_10).toInt()
                                        params.addRule(END_OF, lastViewId)
                                        params.addRule(ALIGN_TOP, lastViewId)
                                        params.addRule(ALIGN_BOTTOM, lastViewId)
                                    } else {
                                        params.topMargin =
                                            resources.getDimension(R.dimen.dp_10).toInt()
                                        params.addRule(ALIGN_PARENT_START)
                                        params.addRule(BELOW, lastViewId)
                                    }
                                }
                                lastViewId = view.id
                                views.add(view)
                                addView(view, params)
                                view.requestLayout()
                                requestLayout()
                                view.setOnClickListener {
                                    click?.invoke(text)
                                    listener?.onClick(text)
                                }
                                // Same advance rule as the direct path.
                                if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                                    ++index
                                    addTextView()
                                } else {
                                    view.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                                        override fun onLayoutChange(
                                            view: View,
                                            left: Int,
                                            top: Int,
                                            right: Int,
                                            bottom: Int,
                                            oldLeft: Int,
                                            oldTop: Int,
                                            oldRight: Int,
                                            oldBottom: Int
                                        ) {
                                            view.removeOnLayoutChangeListener(this)
                                            ++index
                                            addTextView()
                                        }
                                    })
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Builds a chip with a fresh generated id, a dp_12 rounded background, fixed text color, sp_12
     * text and padding. The measuring view is built here too, so its width predicts a real chip's
     * width.
     */
    private fun getTextView(tag: String): TextView {
        val tagView = TextView(context)
        tagView.id = View.generateViewId()
        tagView.text = tag
        val drawable = GradientDrawable()
        drawable.cornerRadius = context.resources.getDimension(R.dimen.dp_12)
        drawable.setColor(ContextCompat.getColor(context, R.color.c_F5F9FA))
        tagView.background = drawable
        tagView.setTextColor(ContextCompat.getColor(context, R.color.c_666666))
        // Given in pixels because getDimension already converts the sp_12 resource to pixels.
        tagView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.sp_12)
        )
        // dp_11 on each side, with dp_3 top and dp_4 bottom padding.
        tagView.setPadding(
            context.resources.getDimension(R.dimen.dp_11).toInt(), context.resources.getDimension(
                R.dimen.dp_3
            ).toInt(), context.resources.getDimension(R.dimen.dp_11).toInt(), context.resources.getDimension(
                R.dimen.dp_4
            ).toInt()
        )
        return tagView
    }

    /**
     * Adds the measuring view before any tag is set; INVISIBLE keeps it measured and laid out
     * while hidden, which GONE would not.
     */
    private fun initView(context: Context) {
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        defaultTextView = getTextView("")
        defaultTextView.visibility = View.INVISIBLE
        addView(defaultTextView, params)
    }

    /**
     * Starts the chain at the first appended tag unless one is still running, which then also
     * places them; tags already drawn are left in place.
     */
    fun addTags(list: List<String>) {
        if (list.isNotEmpty()) {
            // For example, with 4 labels and index at 2, appending 3 more only extends tags, and
            // the running chain carries on to index 6.
            if (index < tags.size) {
                tags.addAll(list)
                return
            }
            // The chain is idle, so index equals the old size and the new chain begins with the
            // first appended label.
            index = tags.size
            tags.addAll(list)
            addTextView()
        }
    }

    /**
     * Removes placed chips but keeps the measuring view, empties tags and bumps generation;
     * resetting index and lastViewId makes the next chip start at the top-left.
     */
    fun clearAllViews() {
        views.forEach {
            removeView(it)
        }
        views.clear()
        tags.clear()
        generation++
        lastViewId = -1
        index = 0
    }

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    /**
     * Replaces all labels and starts placement from the first; an empty list leaves the view
     * blank.
     */
    fun setTags(list: List<String>) {
        clearAllViews()
        tags.addAll(list)
        addTextView()
    }
}
