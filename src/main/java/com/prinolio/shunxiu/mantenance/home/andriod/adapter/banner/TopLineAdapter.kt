/*
 * Feeds NoticesModel items to the banner library as single lines of text. onCreateHolder inflates
 * item_home_content_line, and onBindView copies each notice's title into that line's text view. No
 * click handling is attached to these items.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.NoticesModel
import com.youth.banner.adapter.BannerAdapter

/**
 * The context arrives under the name content. It is used only to get the LayoutInflater when
 * holders are created.
 */
class TopLineAdapter<T>(
    var content: Context,
    var list: List<NoticesModel>
) : BannerAdapter<NoticesModel, TopLineAdapter.TopLineHolder>(list)
{
    class TopLineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_home_content_line)
    }
    override fun onBindView(holder: TopLineHolder, data: NoticesModel, position: Int, size: Int) {
        // The title is assigned as it stands, with no fallback text of its own.
        holder.title.text = data.title
    }
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): TopLineHolder {
        val view = LayoutInflater.from(content).inflate(R.layout.item_home_content_line,parent,false)
        return TopLineHolder(view)
    }
}
