/*
 * Binds each LiveReviewNoteModel to an item_live_notes row showing the author's circular avatar,
 * nickname, message and relative time. It also holds a listener set through setNotesItemListener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewNoteModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

/**
 * 直播回顾笔记-留言-评论的Adapter
 */
class NotesAdapter : BaseQuickAdapter<LiveReviewNoteModel, BaseViewHolder>(R.layout.item_live_notes),
    LoadMoreModule {

    private var clickListener: NotesAdapterItemListener? = null
    /**
     * Read once from AppPrefs when the adapter is created, so a later language change is not seen
     * by this instance.
     */
    private var language: String? = AppPrefs.getLanguage()

    override fun convert(
        helper: BaseViewHolder,
        item: LiveReviewNoteModel
    ) {
        val headView: ImageView = helper.getView(R.id.iv_notes_image)
        ImageLoader.loadCircleAvatar(context, item.headimgUrl, headView)
        // setText on iv_notes and iv_notes_time needs those ids to be TextViews despite their
        // prefix.
        helper.setText(R.id.iv_notes, item.messages)
        helper.setText(R.id.tv_notes_name, item.nickName)
        helper.setText(R.id.iv_notes_time, item.timeAgo)
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setNotesItemListener(listener: NotesAdapterItemListener) {
        clickListener = listener
    }

    interface NotesAdapterItemListener {
        fun onClick(
            position: Int,
            mode: LiveNowModel
        )
    }
}
