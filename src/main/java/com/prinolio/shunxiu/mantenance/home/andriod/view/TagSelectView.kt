/*
 * Lays out keyword tags as rounded text chips that flow left to right, wrap to new rows, and keep
 * one chip selected at a time. Tags are placed one per posted step. An invisible measuring
 * TextView first takes the next label so its width is known. A chip is then positioned beside or
 * below the previous chip, based on that chip's on-screen position and width, and the next step
 * waits for the new chip to be laid out. The fields index, lastViewId and generation carry this
 * chain across callbacks, and clearAllViews bumps generation so pending steps from an older tag
 * set abort.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreKeywordsModel

class TagSelectView : RelativeLayout {

    /**
     * Models in display order; once placed, views[i] holds the chip for tags[i], which addTags
     * relies on when restyling.
     */
    private val tags = mutableListOf<StoreKeywordsModel>()
    /**
     * Invisible chip that holds the next label so its measuredWidth can be compared with the space
     * left on the row; clearAllViews never removes it.
     */
    private lateinit var defaultTextView: TextView
    /**
     * Chips placed so far, in tag order; excludes defaultTextView.
     */
    private val views = mutableListOf<View>()
    /**
     * Id of the most recently placed chip, used as the anchor for the next chip's rules; -1 means
     * no chip yet, and generated view ids are positive so it cannot clash.
     */
    private var lastViewId = -1
    /**
     * Position in tags of the next chip to place; once it reaches tags.size the placement chain is
     * idle.
     */
    private var index = 0
    /**
     * Incremented by clearAllViews; posted steps and layout callbacks capture it and stop on
     * mismatch, so chips for a discarded tag set are not added.
     */
    private var generation = 0
    private var listener: OnItemListener? = null
    /**
     * Colors start at -1 and are replaced from resources in initView, which runs in every
     * constructor before any chip exists.
     */
    private var selectColor = -1
    private var unSelectColor = -1
    private var selectTextColor = -1
    private var unSelectTextColor = -1
    /**
     * Model id of the selected chip; setTags and addTags reset it to the first given tag, and
     * clearAllViews leaves it as is.
     */
    private var select = -1
    /**
     * Shared by every chip background, both when created and when restyled.
     */
    private var cornerRadius = context.resources.getDimension(R.dimen.dp_15)

    /**
     * Receives the tapped model after all chips have been restyled for the new selection.
     */
    interface OnItemListener {
        fun onClick(tag: StoreKeywordsModel)
    }

    /**
     * Every constructor ends in initView, so colors and the measuring view exist before any tag is
     * set.
     */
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
     * Places the chip for tags[index] and then advances, as a chain through post and layout
     * callbacks rather than a loop, because each chip's position needs the previous chip's
     * measured width and screen location, known only after layout. It does nothing once index
     * passes the last tag, which ends the chain.
     */
    private fun addTextView() {
        if (index >= 0) {
            if (index < tags.size) {
                // Captured so deferred work can tell whether clearAllViews ran in the meantime.
                val gen = generation
                // Deferred to the view's message queue, so the step runs after the caller returns
                // and sees any clear made since.
                post {
                    if (gen != generation) return@post
                    // A model with name Wash and num 3 gives the label Wash(3).
                    val model = tags[index]
                    val text = "${model.name}(${model.num})"
                    // The measuring view takes the label first; its measuredWidth is trusted only
                    // once it has been laid out with this text.
                    defaultTextView.text = text
                    // Laid out with no pending request means measuredWidth already matches the
                    // label, so the chip can be placed now; otherwise the else branch waits for
                    // the measuring view's next layout.
                    if (ViewCompat.isLaidOut(defaultTextView) && !defaultTextView.isLayoutRequested) {
                        // The chip starts selected when its model is the current selection.
                        val view = getTextView(text, select == model.id)
                        val params = LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                        )
                        // The first chip goes to the top-left corner; later chips are placed
                        // relative to lastViewId.
                        if (lastViewId == -1) {
                            params.addRule(ALIGN_PARENT_TOP)
                            params.addRule(ALIGN_PARENT_START)
                        } else {
                            val location = intArrayOf(0, 0)
                            // views[index - 1] is the previous chip, because one chip is appended
                            // per index step.
                            views[index - 1].getLocationOnScreen(location)
                            val parentLocation = intArrayOf(0, 0)
                            getLocationOnScreen(parentLocation)
                            // Space left on the current row is this view's width minus where the
                            // previous tag starts within this view and that tag's width. For example,
                            // width 1000, previous tag at x 700 and 200 wide leaves 100, so a 120-wide
                            // tag starts a new row.
                            val remainPlace = measuredWidth - (location[0] - parentLocation[0]) - views[index - 1].measuredWidth
                            //剩余位置大于文本宽度空间时，可以放一个文本在同一行
                            if (remainPlace > defaultTextView.measuredWidth) {
                                // Same row: start dp_10 after the previous chip and share its top
                                // and bottom so chips in a row line up.
                                params.marginStart =
                                    resources.getDimension(R.dimen.dp_10).toInt()
                                params.addRule(END_OF, lastViewId)
                                params.addRule(ALIGN_TOP, lastViewId)
                                params.addRule(ALIGN_BOTTOM, lastViewId)
                            } else {
                                // New row: dp_10 below the previous chip, flush with the start
                                // edge.
                                params.topMargin =
                                    resources.getDimension(R.dimen.dp_10).toInt()
                                params.addRule(ALIGN_PARENT_START)
                                params.addRule(BELOW, lastViewId)
                            }
                        }
                        // Recorded before adding so the next step anchors to this chip.
                        lastViewId = view.id
                        views.add(view)
                        // The layout requests on the chip and this view get the chip measured and
                        // positioned before the next step reads its location.
                        addView(view, params)
                        view.requestLayout()
                        requestLayout()
                        // On tap, the tapped chip gets the selected colors and every other
                        // TextView child, including the invisible measuring view, gets the
                        // unselected ones, each with a fresh rounded background; then the listener
                        // gets the model.
                        view.setOnClickListener {
                            select = model.id
                            children.filterIsInstance<TextView>().forEach { child ->
                                val drawable = GradientDrawable()
                                drawable.cornerRadius = cornerRadius
                                if (child.id == it.id) {
                                    drawable.setColor(selectColor)
                                    child.setTextColor(selectTextColor)
                                } else {
                                    drawable.setColor(unSelectColor)
                                    child.setTextColor(unSelectTextColor)
                                }
                                child.background = drawable
                            }
                            listener?.onClick(model)
                        }
                        // If the chip is already laid out, move on now; otherwise continue from
                        // its first layout change, so the next step reads real bounds.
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
                                    // Removed before anything else so later relayouts of this chip
                                    // do not restart the chain.
                                    view.removeOnLayoutChangeListener(this)
                                    // Stops here if the tag set was cleared while waiting.
                                    if (gen != generation) return
                                    ++index
                                    addTextView()
                                }
                            })
                        }
                    } else {
                        // The measuring view has not yet been laid out with this label, so wait
                        // for its next layout and then place the chip with the same rules as the
                        // branch above.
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
                                // One-shot, like the chip listeners, so only this layout triggers
                                // placement.
                                view.removeOnLayoutChangeListener(this)
                                if (gen != generation) return
                                // The measuring view now reflects this label, so its width is
                                // valid for the row test below.
                                val view = getTextView(text, select == model.id)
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
                                    select = model.id
                                    children.filterIsInstance<TextView>().forEach { child ->
                                        val drawable = GradientDrawable()
                                        drawable.cornerRadius = cornerRadius
                                        if (child.id == it.id) {
                                            drawable.setColor(selectColor)
                                            child.setTextColor(selectTextColor)
                                        } else {
                                            drawable.setColor(unSelectColor)
                                            child.setTextColor(unSelectTextColor)
                                        }
                                        child.background = drawable
                                    }
                                    listener?.onClick(model)
                                }
                                // Same advance rule as the direct path: continue now or after this
                                // chip's first layout.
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
                                            if (gen != generation) return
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
     * Builds one chip with a new generated id, a rounded background and text colors chosen by
     * select. The measuring view is built here too, so its width predicts a real chip's width.
     */
    private fun getTextView(tag: String, select: Boolean = false): TextView {
        val tagView = TextView(context)
        tagView.id = View.generateViewId()
        tagView.text = tag
        val drawable = GradientDrawable()
        drawable.cornerRadius = cornerRadius
        if (select) {
            drawable.setColor(selectColor)
        } else {
            drawable.setColor(unSelectColor)
        }
        tagView.background = drawable
        if (select) {
            tagView.setTextColor(selectTextColor)
        } else {
            tagView.setTextColor(unSelectTextColor)
        }
        // Given in pixels because getDimension already converts the sp_14 resource to pixels.
        tagView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.sp_14)
        )
        // dp_13 horizontal and dp_4 vertical padding on both sides.
        tagView.setPadding(
            context.resources.getDimension(R.dimen.dp_13).toInt(), context.resources.getDimension(
                R.dimen.dp_4
            ).toInt(), context.resources.getDimension(R.dimen.dp_13).toInt(), context.resources.getDimension(
                R.dimen.dp_4
            ).toInt()
        )
        tagView.includeFontPadding = false
        tagView.gravity = Gravity.CENTER
        return tagView
    }

    /**
     * Loads the four chip colors, then adds the measuring view, which must exist before
     * addTextView runs because every step writes its label there.
     */
    private fun initView(context: Context) {
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        selectColor = ContextCompat.getColor(context, R.color.c_6AC9F1)
        unSelectColor = ContextCompat.getColor(context, R.color.c_20_6AC9F1)
        selectTextColor = ContextCompat.getColor(context, R.color.white)
        unSelectTextColor = ContextCompat.getColor(context, R.color.c_333333)
        defaultTextView = getTextView("")
        // INVISIBLE rather than GONE keeps it measured and laid out, which the width check needs,
        // while hiding it.
        defaultTextView.visibility = View.INVISIBLE
        // With no rules it sits at the top-left, under the first chip.
        addView(defaultTextView, params)
    }

    /**
     * Appends tags without removing drawn chips, moves the selection to the first appended tag and
     * restyles existing chips to match.
     */
    fun addTags(list: List<StoreKeywordsModel>) {
        if (list.isNotEmpty()) {
            // Idle means every earlier tag is placed, so the chain restarts at the first new tag.
            // If a chain is still running, it reaches the new tags itself. For example, with 5
            // tags all placed, index is 5; adding 3 keeps index at 5 and the chain places 5 to 7.
            val idle = index >= tags.size
            if (idle) index = tags.size
            tags.addAll(list)
            if (list.isNotEmpty()) {
                // Selecting the first new tag turns every existing chip unselected unless one
                // shares its id.
                select = list[0].id
                views.forEachIndexed { i, child ->
                    val drawable = GradientDrawable()
                    drawable.cornerRadius = cornerRadius
                    // views[i] pairs with tags[i] because chips are appended in tag order from
                    // index 0 after each clear.
                    val selected = tags[i].id == select
                    drawable.setColor(if (selected) selectColor else unSelectColor)
                    (child as? TextView)?.setTextColor(if (selected) selectTextColor else unSelectTextColor)
                    child.background = drawable
                }
            }
            if (idle) addTextView()
        }
    }

    /**
     * Removes only the placed chips and keeps the measuring view.
     */
    fun clearAllViews() {
        views.forEach {
            removeView(it)
        }
        views.clear()
        tags.clear()
        // Posted steps and layout callbacks captured before this no longer match generation and
        // stop; resetting index and lastViewId makes the next chip start at the top-left.
        generation++
        lastViewId = -1
        index = 0
    }

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    /**
     * Replaces everything: clears, selects the first tag and starts a new chain from index 0. An
     * empty list leaves the view blank, since addTextView stops at once.
     */
    fun setTags(list: List<StoreKeywordsModel>) {
        clearAllViews()
        tags.addAll(list)
        if (list.isNotEmpty()) {
            select = list[0].id
        }
        addTextView()
    }
}
