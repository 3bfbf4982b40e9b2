/*
 * Binds each ContentModel to one course row showing a hot badge, cover image, title, short
 * introduction, play count, regular price and member price. Both prices go through
 * CommonUtils.formatDecimal. The regular price is then wrapped in the store_content_price string,
 * while the member price goes straight to MemberLayout. Tapping the row opens ClassDetailsActivity
 * with the whole item attached as an extra.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ClassDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberLayout

class CourseItemProviderAdapter : BaseOrderAdapter<ContentModel, BaseViewHolder>(R.layout.item_course_item_provider) {

    private var listener: CourseItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: ContentModel) {
        val hot: ImageView = holder.getView(R.id.iv_item_course_hot)
        // The badge uses GONE rather than INVISIBLE so a row without it keeps no empty space. The
        // else branch is needed because a recycled holder may still show the badge left from an
        // earlier hot item.
        if (item.hot){
            hot.visibility = View.VISIBLE
        }else{
            hot.visibility = View.GONE
        }

        val img: ImageView = holder.getView(R.id.iv_item_course_img)
        // The rounded value is inherited from BaseOrderAdapter and is passed to ImageLoader
        // unchanged.
        ImageLoader.loadCover(context,item.coverUrl,img,rounded)
        holder.setText(R.id.tv_item_course_title, item.title)
            .setText(R.id.tv_item_course_content, item.simpleIntroduce)
            .setText(R.id.tv_item_course_study, context.getString(
                R.string.course_number,item.playNumber.toString()))
        val price = context.getString(
            R.string.store_content_price,
            CommonUtils.formatDecimal(item.price)
        )
        holder.setText(R.id.tv_item_course_money, price)
        holder.getView<MemberLayout>(R.id.ml_item_details)
            .setText(CommonUtils.formatDecimal(item.vipPrice))

        holder.getView<RelativeLayout>(R.id.rl_layout).setOnClickListener {
            val intent = Intent(context, ClassDetailsActivity::class.java)
            // The item travels whole under the key class_detail, so ContentModel must be a type
            // putExtra accepts, such as Serializable or Parcelable.
            intent.putExtra("class_detail",item)
            ActivityNavigator.launchFragmentIntent(context,intent)
        }
    }

    fun setListener(listener: CourseItemClickListener){
        this.listener = listener
    }

    interface CourseItemClickListener {
        fun onItemClick(position: Int, mode: ContentModel)
    }
}
