/*
 * Shows a list of grouped class content: headers display item.header and entries display
 * item.content. Tapping an entry's text reports the entry's current adapter position and model to
 * the registered listener. With no listener set, taps do nothing.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseSectionAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassContentModel

class ClassContentAdapter constructor() :
    BaseSectionAdapter<ClassContentModel, BaseViewHolder>(
        R.layout.item_class_content_header,
        R.layout.item_class_content
    ) {

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, model: ClassContentModel)
    }

    override fun convert(helper: BaseViewHolder, item: ClassContentModel) {


        helper.setText(R.id.tv_class_content_item, item.content)
        helper.getView<TextView>(R.id.tv_class_content_item).setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, so it matches
            // the row's current index.
            listener?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: ClassContentModel) {
        helper.setText(R.id.tv_class_content_header, item.header)
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
