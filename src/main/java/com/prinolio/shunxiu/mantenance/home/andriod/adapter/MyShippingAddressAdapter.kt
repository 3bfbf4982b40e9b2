/*
 * Shows a list of shipping addresses and keeps a selection flag in each model's state field, where
 * 1 marks the selected row. Tapping the icon or the default-address text stores the tapped
 * position and calls refreshSelection, which rewrites every state and rebinds the whole list.
 * convert then reads state to pick the select or unselect icon and to show or hide dt_address.
 * Edit taps open AddAddressActivity with the model, while row and delete taps go to the listener
 * given to setOnAddressActionListener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlatformAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.AddAddressActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

class MyShippingAddressAdapter : BaseOrderAdapter<PlatformAddressModel, BaseViewHolder>(R.layout.item_my_shopping_address) {
    /**
     * When true, convert shows rl_address_default on every row; setAdminMode changes it and
     * rebinds all rows so the change is visible at once.
     */
    private var adminMode = false
    private var addressListener: AddressActionListener? = null
    /**
     * Index into data of the marked row, -1 until a click sets it or convert binds a row whose
     * state is 1; refreshSelection uses it directly as an index.
     */
    private var selectedPosition = -1

    private fun onIconSelected(position: Int) {
        selectedPosition = position
        refreshSelection()
    }

    private fun onTextSelected(position: Int) {
        selectedPosition = position
        refreshSelection()
    }

    private fun onEditClick(item: PlatformAddressModel) {
        val intent = Intent(context, AddAddressActivity::class.java).apply {
            // The whole model travels under the key address_edit, so its type must be one
            // Intent.putExtra accepts, such as Parcelable or Serializable.
            putExtra("address_edit", item)
        }
        ActivityNavigator.launchFragmentIntent(context, intent)
    }

    private fun onItemClick(holder: BaseViewHolder, item: PlatformAddressModel) {
        // The position is read at click time, so it reflects moves and removals since binding;
        // with no listener set the click is dropped.
        addressListener?.onItemClick(holder.bindingAdapterPosition, item)
    }

    private fun onDeleteClick(holder: BaseViewHolder, item: PlatformAddressModel) {
        addressListener?.onDelete(holder.bindingAdapterPosition, item)
    }

    /**
     * There are two passes: every row goes to state 0, then only the row at selectedPosition gets
     * 1, so the old choice is cleared. notifyDataSetChanged rebinds all rows because the old and
     * new marked rows can be anywhere. Example: states 1,0,0 and a tap on index 2 give 0,0,1.
     */
    fun refreshSelection() {
        // 重置所有选中状态
        data.forEach { it.state = 0 }
        data[selectedPosition].state = 1
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PlatformAddressModel) {
        // Bind-time position, used only to track a row that arrives already marked. The click
        // lambdas below read the holder's position when the click happens.
        val position = holder.bindingAdapterPosition
        // dt_address is hidden only when state is 0 and shown for any other value, so after
        // refreshSelection only the marked row shows it.
        val viewData = holder.setText(R.id.tv_address_name, item.addressName)
            .setText(R.id.tv_address_phone, CommonUtils.maskPhone(item.phone))
            .setText(R.id.tv_address, item.detailsAddress)
            .setGone(R.id.dt_address, item.state == 0)
        val siDefaultAddress = holder.getView<TextView>(R.id.tv_default_address)
        val icAddressDefault = holder.getView<ImageView>(R.id.iv_address_default)
        if (item.state == 1) {
            // This tracks a row that arrives already marked, so a later refreshSelection call with
            // no click keeps that same row selected.
            selectedPosition = position
            icAddressDefault.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_select))
        } else {
            icAddressDefault.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_unselect))
        }

        icAddressDefault.setOnClickListener {
            // bindingAdapterPosition is negative while a row is being removed or has no adapter
            // position; the check ignores taps in that window.
            val clickPosition = holder.bindingAdapterPosition
            if (clickPosition >= 0) onIconSelected(clickPosition)
        }
        siDefaultAddress.setOnClickListener {
            val clickPosition = holder.bindingAdapterPosition
            if (clickPosition >= 0) onTextSelected(clickPosition)
        }

        val icAddressEdit = holder.getView<ImageView>(R.id.iv_address_edit)
        icAddressEdit.setOnClickListener {
            // The lambda captures the model bound this time; a rebind replaces the listener with
            // one for the current model.
            onEditClick(item)
        }

        val llAddress = holder.getView<RelativeLayout>(R.id.ll_address)
        llAddress.setOnClickListener {
            onItemClick(holder, item)
        }

        val rlAddressDefault = holder.getView<RelativeLayout>(R.id.rl_address_default)
        rlAddressDefault.visibility = if (adminMode) View.VISIBLE else View.GONE
        val iaAddressDelete = holder.getView<ImageView>(R.id.iv_address_delete)
        iaAddressDelete.setOnClickListener {
            onDeleteClick(holder, item)
        }
    }

    fun removeItem(position: Int) {
        // An out-of-range position makes the call a no-op; otherwise notifyItemRemoved updates
        // just that row instead of rebinding the list.
        if (position >= 0 && data.size > position) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun setAdminMode(isAdminMode: Boolean) {
        this.adminMode = isAdminMode
        notifyDataSetChanged()
    }

    fun setOnAddressActionListener(listener: AddressActionListener) {
        this.addressListener = listener
    }

    /**
     * These are callbacks to the host screen; each one receives the row's adapter position and its
     * model.
     */
    interface AddressActionListener {
        fun onAddressSelected(position: Int, mode: PlatformAddressModel)
        fun onDelete(position: Int, mode: PlatformAddressModel)
        fun onItemClick(position: Int, mode: PlatformAddressModel)
    }
}
