/*
 * Shows VIP membership plans as a single-choice list in which each row displays duration, price,
 * per-day price and a label. The row whose position equals selectedPosition is drawn as selected
 * through its container's isSelected state. Tapping a row moves selectedPosition to that row and
 * redraws the whole list, so the old highlight clears. It then reports the new position and plan
 * to the optional listener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.VipInfo
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

class VipExtendAdapter : BaseQuickAdapter<VipInfo, BaseViewHolder>(R.layout.item_vip_extend) {

    private var listener: OnVipSelectListener? = null
    /**
     * Starts at 0, so the first plan shows as selected before any tap; replacing the data does not
     * reset it.
     */
    private var selectedPosition: Int = 0  // 记录被选中的 item 的位置

    override fun convert(holder: BaseViewHolder, item: VipInfo) {
        holder.setText(R.id.tv_vip_duration, item.title)  // VIP会员时长
            .setText(R.id.tv_vip_price, context.getString(R.string.store_content_price, CommonUtils.formatDecimal(item.price)))  // VIP会员价格
            .setText(R.id.tv_vip_remark, context.getString(R.string.vip_recharge_remark, CommonUtils.formatDecimal(item.perDayPrice)))  // 会员单价
            .setText(R.id.tv_label, item.label)

        // 设置 ll_vip_container 的 isSelected 状态
        val container = holder.getView<LinearLayoutCompat>(R.id.ll_vip_container)
        container.isSelected = holder.absoluteAdapterPosition == selectedPosition

        // 设置点击事件
        holder.itemView.setOnClickListener { view -> handleItemClick(holder, item, view) }
    }

    private fun handleItemClick(holder: BaseViewHolder, item: VipInfo, view: View) {
        // 更新选中位置
        selectedPosition = holder.absoluteAdapterPosition
        // A full refresh rebinds every row, which clears the previous highlight; refreshing only
        // the tapped row would leave two rows selected.
        notifyDataSetChanged() // 通知数据集发生变化，刷新 UI

        // 回调给外部监听器
        listener?.onVipSelected(selectedPosition, item)
    }

    fun setOnVipSelectListener(listener: OnVipSelectListener) {
        this.listener = listener
    }

    interface OnVipSelectListener {
        fun onVipSelected(position: Int, item: VipInfo)  // 外部监听器的回调方法
    }
}
