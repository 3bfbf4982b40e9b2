/*
 * Shows an order's goods as a checkable list and keeps each row's checked flag in a
 * SparseBooleanArray keyed by adapter position. After setList, the keys run from 0 to size minus
 * 1, so each key also equals its storage index; every entry starts at the last value given to
 * setAllSelected. A row tap flips its entry, redraws that row and tells the listener whether all
 * entries are now checked, and getSelectedGoods maps checked keys back to data items.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.util.SparseBooleanArray
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import androidx.core.util.valueIterator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class SelectRefundGoodsAdapter : BaseQuickAdapter<GoodsModel, BaseViewHolder>(R.layout.item_select_goods) {

    /**
     * Entries exist only for positions filled by initSelection.
     */
    private val selectedStates = SparseBooleanArray()
    /**
     * Starting value for the rows of the next list passed to setList, so a select-all made before
     * data arrives still applies to it.
     */
    private var selectAll: Boolean = false
    private var selectListener: SelectAllListener? = null

    override fun convert(helper: BaseViewHolder, item: GoodsModel) {

        ImageLoader.loadImage(context, item.coverUrl, helper.getView(R.id.iv_goods_icon))

        helper.setText(R.id.tv_goods_title, item.name)
                .setText(R.id.tv_goods_price, context.getString(R.string.store_content_price, item.price.toString()))
                .setText(R.id.tv_goods_count, context.getString(R.string.quantity, item.quantity))

        // A position with no entry reads as false and shows the unchecked icon.
        val selected = selectedStates.get(helper.absoluteAdapterPosition)
        if (selected) {
            helper.getView<ImageView>(R.id.iv_check).setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.radio_s))
        } else {
            helper.getView<ImageView>(R.id.iv_check).setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.radio_n))
        }

        helper.itemView.setOnClickListener {

            toggleSelection(helper.absoluteAdapterPosition)

            // Reported after every tap, e.g. unchecking one of three checked rows sends false.
            selectListener?.onAllSelectedChanged(isAllSelected())

        }
    }

    fun getSelectedGoods(): ArrayList<GoodsModel> {
        val models = ArrayList<GoodsModel>()
        // Each key is also used as the index of its stored value
        for (key in selectedStates.keyIterator()) {
            if (selectedStates.valueAt(key)) {
                models.add(data[key])
            }
        }
        return models
    }

    private fun isAllSelected(): Boolean {
        for (value in selectedStates.valueIterator()) {
            if (!value) {
                return false
            }
        }

        // An empty map also gives true.
        return true
    }

    fun setAllSelected(isSelected: Boolean) {
        selectAll = isSelected
        for (key in selectedStates.keyIterator()) {
            selectedStates.put(key, isSelected)
        }
        notifyDataSetChanged()
    }

    override fun setList(list: Collection<GoodsModel>?) {
        super.setList(list)
        initSelection()
    }

    private fun initSelection() {
        // Entries of a longer list replaced by a shorter one are dropped first.
        selectedStates.clear()
        data.forEachIndexed { index, _ -> selectedStates.put(index, selectAll) }
    }

    private fun toggleSelection(position: Int) {
        // valueAt(position) finds this row's entry only because keys equal their indexes;
        // notifyItemChanged reruns convert to swap the icon.
        selectedStates.put(position, !selectedStates.valueAt(position))
        notifyItemChanged(position)
    }

    fun setSelectListener(l: SelectAllListener) {
        selectListener = l
    }
}
