/*
 * Binds each AnnouncementModel by setting its title and release-time texts. It also sets a click
 * listener that builds an intent for AnnouncementDetailsActivity carrying the item's uuid under
 * "announcement" and starts it through ActivityNavigator.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.AnnouncementModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.AnnouncementDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator

/**
 * Announcement rows with title and release time; a tap opens the announcement.
 */
class AnnouncementListAdapter :
    BaseOrderAdapter<AnnouncementModel, BaseViewHolder>(R.layout.item_announcement) {

    override fun convert(holder: BaseViewHolder, item: AnnouncementModel) {
        holder.setText(R.id.tv_announcement_title, item.title)
            .setText(R.id.tv_announcement_time, item.releaseTime)
        // The listener is set again on every bind, so a recycled row opens the item it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, AnnouncementDetailsActivity::class.java)
            intent.putExtra("announcement", item.uuid)
            ActivityNavigator.launchFragmentIntent(context, intent)
        }
    }
}
