/*
 * Binds each MessageModel row of a list that supports load-more paging. Each row shows the title
 * and content, an indicator view that is hidden when state is 1, and the creation time in short
 * date-time form. Its button opens MessageDetailsActivity with the row's model attached to the
 * intent.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.MessageModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MessageDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02

class MessageCenterAdapter : BaseQuickAdapter<MessageModel, BaseViewHolder>(R.layout.item_message_center), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: MessageModel) {
        helper.setText(R.id.tv_message_title, item.title)
            .setText(R.id.tv_message_content, item.content)
            .setGone(R.id.tv_message_msg, item.state == 1)
        // A null or empty createTime skips formatting, so convertFormat is only ever called with a
        // non-empty string.
        if (!TextUtils.isEmpty(item.createTime)) {
            helper.setText(
                R.id.tv_message_time,
                DateUtils.convertFormat(item.createTime, DateUtils.shortDateTimeFormat)
            )
        }
        helper.getView<DrawableText02>(R.id.dt_message_see).setOnClickListener {
            val intent = Intent(this@MessageCenterAdapter.context, MessageDetailsActivity::class.java)
            // The whole model rides in the extra under the key "message", so MessageModel has to
            // fit one of the Serializable or Parcelable putExtra overloads.
            intent.putExtra("message", item)
            ActivityNavigator.launchFragmentIntent(this@MessageCenterAdapter.context, intent)
        }
    }
}
