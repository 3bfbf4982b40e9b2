/*
 * Binds a course catalogue list of section headers and lesson rows, showing each lesson's name,
 * play icon and an optional try-see label. Whether a lesson can be tapped depends on buyState and
 * trySeeState, which setBuyState stores. setNewData moves the selection to the row after a leading
 * header. Tapping a lesson records it as selected and redraws every row so only that row is
 * highlighted. It then notifies the listener and posts a "refresh_play" EventBus event carrying
 * the item.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseSectionAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.CatalogueModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import org.greenrobot.eventbus.EventBus

class ClassChatAdapter :
    BaseSectionAdapter<CatalogueModel, BaseViewHolder>(R.layout.item_class_chat_header, R.layout.item_class_chat) {

    /**
     * Receives the tapped position and model after the selection has moved and all rows have been
     * redrawn.
     */
    private var listener: ChatItemListener? = null

    /**
     * Both flags only count when equal to 1. setBuyState stores them without redrawing, so rows
     * already on screen keep their old look until the list is next bound.
     */
    private var buyState = 0
    private var trySeeState = 0

    /**选中的位置*/
    private var selectedPosition = 0

    interface ChatItemListener {
        fun onItemClick(position: Int, model: CatalogueModel)
    }

    override fun convert(helper: BaseViewHolder, item: CatalogueModel) {
        // This position is taken at bind time, and the click listener below uses this value rather
        // than reading the position again at click time.
        val position = helper.bindingAdapterPosition
        val trySee = helper.getView<TextView>(R.id.tv_try_see)
        val name = helper.getView<TextView>(R.id.tv_name)
        val play = helper.getView<ImageView>(R.id.iv_play)
        val seeLayout = helper.getView<RelativeLayout>(R.id.rl_see_layout)

        //先判断是否购买,再判断试看
        when {
            buyState == 1 -> {
                trySee.visibility = View.GONE
                seeLayout.isEnabled = true
            }
            position == 1 && trySeeState == 1 -> {
                seeLayout.isEnabled = true
                trySee.visibility = View.VISIBLE
            }
            else -> {
                seeLayout.isEnabled = false
                trySee.visibility = View.GONE
            }
        }

        name.text = item.content.name
        // Both branches set the icon and the colour, so a recycled holder never keeps the
        // highlight from a previous row.
        if (selectedPosition == position) {

            play.setImageDrawable(CommonUtils.getDrawableById(context, R.mipmap.icon_play_y))
            name.setTextColor(CommonUtils.getColorValue(context, R.color.c_6AC9F1))
        } else {
            play.setImageDrawable(CommonUtils.getDrawableById(context, R.mipmap.icon_play))
            name.setTextColor(CommonUtils.getColorValue(context, R.color.color_333333))
        }
        seeLayout.setOnClickListener {
            this.selectedPosition = position
            // A full refresh is needed because the previously selected row must also be redrawn to
            // lose its highlight.
            notifyDataSetChanged()
            listener?.onItemClick(position, item)
            EventBus.getDefault().post(EventModel("refresh_play",item))
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: CatalogueModel) {
        helper.setText(R.id.tv_name, item.header)
    }

    fun setBuyState(state: Int, trySeeState: Int) {
        this.buyState = state
        this.trySeeState = trySeeState
    }

    fun setListener(listener: ChatItemListener) {
        this.listener = listener
    }

    override fun setNewData(list: MutableList<CatalogueModel>?) {
        // 首项为分组头时，默认选中其后的第一条
        if (list != null && list.isNotEmpty()) {
            // With a header at index 0, index 1 is the first lesson. Without a header,
            // selectedPosition keeps whatever value it already had, which starts at 0.
            if (list[0].isHeader) {
                selectedPosition = 1
            }
        }
        super.setNewData(list)
    }
}
