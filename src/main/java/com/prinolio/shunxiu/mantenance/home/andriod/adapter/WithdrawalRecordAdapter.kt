/*
 * Renders withdrawal records as rows showing title, creation time, state text, audit time, service
 * charge, failure reason and amount. Optional lines are hidden when their data is empty or zero,
 * and the state text is coloured by its state code. Visibility and colour are decided again on
 * every bind, because recycled rows keep whatever was set for their previous item.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.RechargeLogModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.WithdrawModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

class WithdrawalRecordAdapter : BaseOrderAdapter<WithdrawModel, BaseViewHolder>(R.layout.item_withdrawal_record) {

    private var listener: OnWithdrawalRecordClickListener? = null

    override fun convert(holder: BaseViewHolder, item: WithdrawModel) {
        // 根据提现状态设置颜色
        val stateColor = if (item.state == 2) {
            ContextCompat.getColor(context, R.color.c_FF7500) // 橙色
        } else {
            ContextCompat.getColor(context, R.color.c_999999) // 其他状态: 灰色
        }

        // 设置 item 内的文本数据
        holder.setText(R.id.tv_recharge_record, item.title)
            .setText(R.id.tv_recharge_record_time, item.createTime)
            .setText(R.id.tv_recharge_record_state, item.stateStr)
            .setText(R.id.tv_recharge_record_apply_time, context.getString(R.string.application_time, item.auditTime))
            .setText(R.id.tv_recharge_record_service_charge, context.getString(R.string.service_charge_money, item.serviceCharge.toString()))
            .setText(R.id.tv_recharge_record_reasons_failure, context.getString(R.string.failure_reason, item.remark))
            .setText(R.id.tv_recharge_record_money, context.getString(R.string.withdrawal_money, CommonUtils.formatDecimal(item.amount)))
            .setGone(R.id.tv_recharge_record_apply_time, TextUtils.isEmpty(item.auditTime))
            .setGone(R.id.tv_recharge_record_service_charge, item.serviceCharge == 0.0)
            .setGone(R.id.tv_recharge_record_reasons_failure, TextUtils.isEmpty(item.remark))
            .setTextColor(R.id.tv_recharge_record_state, stateColor)
    }

    fun setOnWithdrawalRecordClickListener(listener: OnWithdrawalRecordClickListener) {
        this.listener = listener
    }

    interface OnWithdrawalRecordClickListener {
        fun onWithdrawalRecordClick(position: Int, mode: RechargeLogModel)
    }
}
