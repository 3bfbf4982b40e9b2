/*
 * Shows notes in two layouts chosen by view type: type 0 uses item_notes_class and type 1 uses
 * item_notes_live, both registered in init. convert dispatches on holder.itemViewType and leaves
 * any other type unbound. Both binders fill the avatar, cover, message, nickname, title and
 * formatted creation time. Class rows also show quantity and price, and a tap builds a
 * ContentModel and opens class details. Live rows report taps to the listener set through
 * setOnNoteClickListener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseMultiItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyNotesModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class NotesLiveAdapter : BaseMultiItemAdapter<MyNotesModel, BaseViewHolder>() {

    /**
     * This is optional; while it is null, taps on live rows do nothing.
     */
    private var listener: ItemClickListener? = null

    init {
        // 添加不同类型的 item 布局
        addItemType(0, R.layout.item_notes_class) // 类型 0
        addItemType(1, R.layout.item_notes_live)  // 类型 1
    }

    // 根据不同的类型设置数据
    private fun bindClassItem(holder: BaseViewHolder, item: MyNotesModel) {
        val imageView = holder.getView<CircleImageView>(R.id.iv_notes_header)
        ImageLoader.loadCircleAvatar(context,item.headImg,imageView)
        val courseImage = holder.getView<ImageView>(R.id.iv_notes_course_image)
        ImageLoader.loadCover(context, item.coverUrl, courseImage, rounded)
        holder.setText(R.id.tv_notes_details, item.messages)
            .setText(R.id.tv_notes_name, item.nickname)
            .setText(R.id.tv_notes_course_name, item.title)
            .setText(R.id.tv_notes_timer, DateUtils.convertFormat(item.createTime,
                DateUtils.dateFormat)
            )
            .setText(R.id.tv_notes_student_num, context.getString(R.string.quantity,  item.quantity.toString()))
            .setText(R.id.tv_notes_price, context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price)))

        val rlClassItem = holder.getView<RelativeLayout>(R.id.rl_class_item)
        rlClassItem.setOnClickListener {
            onClassItemClick(item)
        }
    }

    private fun onClassItemClick(item: MyNotesModel) {
        // The arguments are positional and must follow ContentModel's constructor order. The note
        // supplies UUID, title, price, cover, quantity and course type, while 0.0, the two empty
        // strings and false are fixed values.
        val contentModel = ContentModel(
            item.courseUUID, item.title, item.price, 0.0, item.coverUrl,
            item.quantity, "", "", item.courseType, false
        )
        // The string class_notes is passed with the model on every class-row tap.
        ActivityNavigator.openClassDetails(context, contentModel, "class_notes")
    }

    private fun bindLiveItem(holder: BaseViewHolder, item: MyNotesModel) {
        val imgChatHeadImage = holder.getView<CircleImageView>(R.id.iv_notes_header)
        ImageLoader.loadCircleAvatar(context,item.headImg,imgChatHeadImage)
        val courseImage = holder.getView<ImageView>(R.id.iv_notes_course_image)
        ImageLoader.loadCover(context,item.coverUrl,courseImage, rounded)
        holder.setText(R.id.tv_notes_details, item.messages)
            .setText(R.id.tv_notes_name, item.nickname)
            .setText(R.id.tv_notes_course_name, item.title)
            .setText(R.id.tv_notes_timer, DateUtils.convertFormat(item.createTime,
                DateUtils.dateFormat)
            )
        val rlNotesLayout = holder.getView<RelativeLayout>(R.id.rl_notes_layout)
        rlNotesLayout.setOnClickListener {
            onLiveItemClick(holder, item)
        }
    }

    private fun onLiveItemClick(holder: BaseViewHolder, item: MyNotesModel) {
        // absoluteAdapterPosition is read when the click happens, giving the row's current index
        // in the RecyclerView's adapter.
        listener?.onNoteClick(holder.absoluteAdapterPosition, item)
    }

    override fun convert(holder: BaseViewHolder, item: MyNotesModel) {
        // 根据 item.type 的不同，识别需加载的item布局
        when (holder.itemViewType) {
            0 -> {
                bindClassItem(holder, item)
            }
            1 -> {
                bindLiveItem(holder,item)
            }
        }
    }

    fun setOnNoteClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Implemented by the host screen; it receives the clicked live note and its position.
     */
    interface ItemClickListener {
        fun onNoteClick(position: Int, mode: MyNotesModel)
    }
}
