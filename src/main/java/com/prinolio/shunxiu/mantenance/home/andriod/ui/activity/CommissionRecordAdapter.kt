/*
 * Binds commission records into the rows of a list that supports loading more. Each row shows the
 * nickname and creation time. It also shows the award amount, formatted with formatDecimal inside
 * the recharge_money string, and a circular avatar loaded from headImg.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.widget.ImageView

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.model.CommissionRecordModel

class CommissionRecordAdapter : BaseOrderAdapter<CommissionRecordModel,
    BaseViewHolder>(R.layout.item_commission_record), LoadMoreModule {

    /**
     * Called for each row bound. The avatar goes into the view with id ll_avatar, which is read as
     * an ImageView.
     */
    override fun convert(holder: BaseViewHolder, item: CommissionRecordModel) {
        holder.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_time, item.createTime)
            .setText(
                R.id.tv_amount,
                context.getString(R.string.recharge_money, CommonUtils.formatDecimal(item.awardAmount))
            )

        ImageLoader.loadCircleAvatar(
            context,
            item.headImg,
            holder.getView<ImageView>(R.id.ll_avatar)
        )
    }
}
