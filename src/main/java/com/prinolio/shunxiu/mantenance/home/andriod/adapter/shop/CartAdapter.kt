/*
 * Lists the property choices for a store item and keeps exactly one of them highlighted. A tap
 * stores the tapped row's position, redraws every row so only that one shows as selected, and then
 * tells the optional listener. Callers read the current choice through getSelectedItem.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePropertyModel

class CartAdapter :
    BaseOrderAdapter<StorePropertyModel, BaseViewHolder>(R.layout.item_cart) {

    /**
     * Starts at 0, so the first row appears selected before any tap. With empty data,
     * getSelectedItem will throw.
     */
    private var selectedPosition: Int = 0
    private var listener: OnPropertySelectListener? = null
    override fun convert(holder: BaseViewHolder, item: StorePropertyModel) {
        val textView = holder.getView<TextView>(R.id.tv_cart)
        textView.text = item.property
        // The position is captured at bind time, and the click handler uses that captured value.
        val bindingAdapterPosition = holder.bindingAdapterPosition
        textView.isSelected = selectedPosition == bindingAdapterPosition
        textView.setOnClickListener { v: View? ->
            selectedPosition = bindingAdapterPosition
            // A full refresh rebinds every row, which clears the highlight on the previously
            // selected one.
            notifyDataSetChanged()
            if (listener != null) {
                listener!!.onPropertySelected(bindingAdapterPosition, item)
            }
        }
    }

    fun setListener(listener: OnPropertySelectListener) {
        this.listener = listener
    }


    fun getSelectedItem(): StorePropertyModel {
        return data[selectedPosition]
    }

    interface OnPropertySelectListener {
        fun onPropertySelected(position: Int, item: StorePropertyModel)
    }
}
