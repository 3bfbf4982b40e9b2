/*
 * Lists cart courses with a select toggle on each row, keeping the selection in a
 * SparseBooleanArray keyed by adapter position. setNewData clears the map and reseeds it, and
 * addData appends keys after the current size; both use the current allSelected value, so the
 * map's keys track list positions only while data changes go through these two methods. Toggling a
 * row flips its entry, tells the listener whether every entry is now true, and redraws the whole
 * list. selectAll overwrites every existing entry.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.util.SparseBooleanArray
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import androidx.core.util.valueIterator
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class ShoppingCartAdapter(var rounded: RequestOptions) :
    BaseQuickAdapter<CourseModel, BaseViewHolder>(R.layout.item_shopping_cart), LoadMoreModule {

    private var listener: ShoppingCartListener? = null

        /**
         * This is the starting value for rows added later; only selectAll changes it.
         */
        private var allSelected = false

    /**
     * Maps position to selected; a position missing from the map reads as false.
     */
    private val selectedMap = SparseBooleanArray()

    interface ShoppingCartListener {
        fun onItemClick(position: Int, mode: CourseModel)
        fun onSelectAllChanged(select: Boolean)
    }

    fun setListener(listener: ShoppingCartListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CourseModel) {
        ImageLoader.loadCover(
            context,
            item.image,
            holder.getView(R.id.iv_item_cart_image),
            rounded
        )
        holder.run {
            setText(R.id.iv_item_cart_title, item.title)
            setText(R.id.iv_item_cart_content, item.content)
            setText(R.id.iv_item_cart_price, context.getString(R.string.store_content_price,item.moneny))
        }

        val ivItemCartSelect = holder.getView<ImageView>(R.id.iv_item_cart_select)
        // The position is read at bind time; after a toggle, notifyDataSetChanged rebinds the row
        // so the icon and the captured value follow the map.
        val select = selectedMap.get(holder.adapterPosition, false)
       ivItemCartSelect.setImageDrawable(
           if (select) {
               ContextCompat.getDrawable(context, R.mipmap.radio_s)
           } else {
               ContextCompat.getDrawable(context, R.mipmap.radio_n)
           }
       )
        ivItemCartSelect.setOnClickListener {
            selectedMap.put(holder.adapterPosition, !select)
            listener?.onSelectAllChanged(isAllSelected())
            notifyDataSetChanged()
        }
    }

    fun hasSelected(): Boolean {
        // Returns true if any entry is selected; an empty map gives false.
        val total = selectedMap.valueIterator().asSequence().any {
            it
        }
        return total
    }

    fun selectAll(all: Boolean) {
        allSelected = all
        // Only keys already in the map change; rows added later get the new allSelected value
        // through updateSelection.
        selectedMap.keyIterator().asSequence().forEach {
            selectedMap.put(it, all)
        }
        notifyDataSetChanged()
    }

    /**
     * Keys continue from the positions already in the map.
     */
    private fun updateSelection(list: List<CourseModel>) {
        // For example, a map holding 10 entries plus 5 new courses gives keys 10 to 14.
        val offset = selectedMap.size()
        list.forEachIndexed { index, _ ->
            selectedMap.put(offset + index, allSelected)
        }
    }

    private fun isAllSelected(): Boolean {
        // all() over an empty map returns true, so an empty cart reports everything as selected.
        val total = selectedMap.valueIterator().asSequence().all {
            it
        }
        return total
    }
    override fun setNewData(list: MutableList<CourseModel>?) {
        selectedMap.clear()
        list?.let { updateSelection(it) }
        super.setNewData(list)
    }

    override fun addData(newData: Collection<CourseModel>) {
        // The cast throws at runtime for any collection that is not a MutableList.
        updateSelection(newData as MutableList<CourseModel>)
        super.addData(newData)
    }
}
