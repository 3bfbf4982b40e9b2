/*
 * Pages BannerModel pictures the same way as the plain banner adapter, but its item_banner_mine
 * counterpart, item_banner_number, also holds a counter text. Each bind sets the image from a
 * resource or URL and writes a label from the banner_number string resource. It also forwards
 * image taps, by position, to the optional listener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.youth.banner.adapter.BannerAdapter

class NumberBannerAdapter<T>(
    var context:Context,
    var data:List<BannerModel>
): BannerAdapter<BannerModel,NumberBannerAdapter.BannerViewHolder>(data) {
    /**
     * Stays null until the caller assigns it. Until then, image taps are ignored.
     */
    var listener: OnBannerClickListener? = null
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image:ImageView = itemView.findViewById(
            R.id.iv_banner
        )
        val number: TextView = itemView.findViewById(R.id.tv_banner_number)
    }
    interface OnBannerClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_banner_number, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * imageRes wins when it is non-null. Otherwise imageUrl must be non-null, since the !! throws.
     */
    override fun onBindView(holder: BannerViewHolder, data: BannerModel,position: Int, size: Int) {
        if (data.imageRes!=null){
            holder.image.setImageResource(data.imageRes!!)
        }else{
            ImageLoader.loadImage(context, data.imageUrl!!,holder.image)
        }
        // The position is made 1-based before formatting, so the first of five pages passes "1"
        // and "5". Both values go in as strings, so the resource's placeholders receive text
        // rather than numbers.
        holder.number.text = context.resources.getString(R.string.banner_number,(position+1).toString(),size.toString())
        holder.image.setOnClickListener {
            listener?.onClick(position)
        }
    }
}
