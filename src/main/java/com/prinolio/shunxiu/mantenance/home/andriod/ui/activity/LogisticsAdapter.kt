/*
 * Binds each logistics entry to an item_logistics row, putting its createTime into the time view
 * and its remark into the remark view; the base adapter manages the list and view holders.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.LogisticsItem

class LogisticsAdapter : BaseQuickAdapter<LogisticsItem, BaseViewHolder>(R.layout.item_logistics)  {
    override fun convert(holder: BaseViewHolder, item: LogisticsItem) {
        holder.setText(R.id.tv_logistics_time, item.createTime)
            .setText(R.id.tv_logistics_remark, item.remark)
    }
}
