/*
 * Shows a list of BannerModel pictures in the banner library's pager. onCreateHolder inflates
 * item_banner_mine into a holder that keeps its v_banner image. onBindView fills that image from a
 * resource id or a URL and reports taps to the optional listener by position.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.youth.banner.adapter.BannerAdapter

class MineBannerAdapter<T>(
    var context:Context,
    var data:List<BannerModel>
): BannerAdapter<BannerModel,MineBannerAdapter.BannerViewHolder>(data) {
    /**
     * Assigned by the caller after construction. While it is null, taps on the banner image do
     * nothing.
     */
    var listener: OnBannerClickListener? = null
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image:ImageView = itemView.findViewById(
            R.id.v_banner
        )
    }
    interface OnBannerClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_banner_mine, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * A non-null imageRes takes precedence. When imageRes is null, imageUrl must be set, or the !!
     * throws NullPointerException. The click lambda is reattached on every bind, so it reports the
     * position of the latest bind.
     */
    override fun onBindView(holder: BannerViewHolder, data: BannerModel,position: Int, size: Int) {
        if (data.imageRes!=null){
            holder.image.setImageResource(data.imageRes!!)
        }else{
            ImageLoader.loadImage(context, data.imageUrl!!,holder.image)
        }
        holder.image.setOnClickListener {
            listener?.onClick(position)
        }
    }
}
