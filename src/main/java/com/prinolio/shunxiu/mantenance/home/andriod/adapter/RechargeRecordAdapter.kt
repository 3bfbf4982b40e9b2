/*
 * Binds each recharge log row to item_recharge_record, showing the amount through the
 * recharge_money string, the creation time and the state text. A RechargeRecordListener can be
 * stored with setListener, but convert attaches no click handler, so the listener is never called
 * from here.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.RechargeLogModel

class RechargeRecordAdapter : BaseOrderAdapter<RechargeLogModel, BaseViewHolder>(R.layout.item_recharge_record) {

    private var listener: RechargeRecordListener? = null

    fun setListener(listener: RechargeRecordListener) {
        this.listener = listener
    }

    override fun convert(
        holder: BaseViewHolder,
        item: RechargeLogModel,
    ) {
        holder.run {
            // The amount is turned into text with toString before it is put into the formatted
            // string.
            setText(R.id.tv_recharge_record_money,context.getString(R.string.recharge_money, item.amount.toString()))
            setText(R.id.tv_recharge_record_time, item.createTime)
            setText(R.id.tv_recharge_record_state, item.stateStr)
        }
    }

    interface RechargeRecordListener {
        fun onRecordClick(position: Int, mode: RechargeLogModel)
    }
}
