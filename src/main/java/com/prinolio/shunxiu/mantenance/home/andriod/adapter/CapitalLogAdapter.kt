/*
 * Shows balance history rows: title, time, an optional remark and the amount. The remark view is
 * hidden when the remark is null or empty, and positive amounts get a leading "+" before the
 * formatted number.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CapitalLogModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.RechargeLogModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

/**
 * 余额明细的适配器
 */
class CapitalLogAdapter : BaseOrderAdapter<CapitalLogModel, BaseViewHolder>(R.layout.item_capital_log) {
    private var listener: CapitalLogClickListener? = null
    fun setCapitalLogListener(listener: CapitalLogClickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CapitalLogModel) {
        holder.setText(R.id.tv_capital_info, item.title)
            .setText(R.id.tv_capital_time, item.createTime)
            .setText(R.id.tv_capital_remark, item.remark)
            .setGone(R.id.tv_capital_remark, TextUtils.isEmpty(item.remark))
        // Only amounts above zero get "+"; zero and negative amounts show as formatDecimal returns
        // them, so 12.5 becomes "+" followed by its formatted value.
        if (item.amount > 0) {
            holder.setText(R.id.tv_capital_amount, "+" + CommonUtils.formatDecimal(item.amount))
        } else {
            holder.setText(R.id.tv_capital_amount, CommonUtils.formatDecimal(item.amount))
        }
    }

    /**
     * Takes a RechargeLogModel, not the CapitalLogModel this adapter binds.
     */
    interface CapitalLogClickListener {
        fun onCapitalLogClick(position: Int, mode: RechargeLogModel)
    }
}
