/*
 * Sets up the app's Banner carousels. Most methods build an adapter for the given data, attach a
 * circle indicator and start the carousel. The variants differ in indicator styling, in
 * auto-looping and in where click handling comes from. Clicks go to a caller listener, to a fixed
 * switch for the two-slide course banner, or to a notice detail screen. Dimension resources are
 * read as float pixels and truncated to Int for indicator widths, gaps and margins.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.banner

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.MineBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.MineBannerAdapter.OnBannerClickListener
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.NumberBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.TopLineAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.NoticesModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.AnnouncementDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FieldStudyActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.ZoomOutPageTransformer

import org.greenrobot.eventbus.EventBus

object BannerCreator {

    private val options: RequestOptions = RequestOptions()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    // 适配没有回调
    fun setMine(
        context: Context,
        banner: Banner<BannerModel, MineBannerAdapter<BannerModel>>,
        data: List<BannerModel>,
        listener: OnBannerClickListener? = null,
        isAuto: Boolean = true
    ) {
        // One dp_8 pixel value sets both the selected and the normal indicator width, so the dots
        // keep the same size and differ only in colour.
        val dp8 = context.resources.getDimension(R.dimen.dp_8).toInt()
        val mineAdapter = MineBannerAdapter<BannerModel>(context, data)
        // The listener may be null, so pages of this banner can have no click action.
        mineAdapter.listener = listener
        // The isAuto flag lets callers stop automatic looping. Unlike setHome and setDefault, no
        // indicator gap or margins are set, so the library defaults apply.
        banner.setAdapter(mineAdapter).setIndicator(CircleIndicator(context))
            .isAutoLoop(isAuto).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .setIndicatorSelectedColor(Color.WHITE)
            .setIndicatorNormalColor(ContextCompat.getColor(context, R.color.color_50_white))
            .setIndicatorSelectedWidth(dp8).setIndicatorNormalWidth(dp8).start()
    }

    /**
     * 首页banner
     */
    fun setHome(
        context: Context,
        data: List<BannerModel>,
        banner: Banner<BannerModel, MineBannerAdapter<BannerModel>>,
        listener: OnBannerClickListener
    ) {
        // The dp_8 value is truncated and used for both indicator widths. The dp_7 value serves as
        // both the gap between dots and the bottom margin.
        val roundRadio = context.resources.getDimension(R.dimen.dp_8)
        val dp7 = context.resources.getDimension(R.dimen.dp_7).toInt()
        val radio = roundRadio.toInt()
        val mineAdapter = MineBannerAdapter<BannerModel>(context, data)
        mineAdapter.listener = listener
        // The bottom margin, Margins(0, 0, 0, dp7), lifts the centred dots off the banner's bottom
        // edge by dp7 pixels.
        banner.setAdapter(mineAdapter).setIndicator(CircleIndicator(context))
            .isAutoLoop(true).setIndicatorSelectedColor(Color.WHITE)
            .setIndicatorNormalColor(ContextCompat.getColor(context, R.color.color_50_white))
            .setIndicatorSelectedWidth(radio).setIndicatorNormalWidth(radio)
            .setIndicatorSpace(dp7).setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, dp7))
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .start()
    }

    fun setStore(
        context: Context,
        banner: Banner<BannerModel, NumberBannerAdapter<BannerModel>>,
        data: List<BannerModel>
    ) {
        // Uses NumberBannerAdapter with no click listener. The circle indicator keeps the
        // library's default colours and sizes.
        val mineAdapter = NumberBannerAdapter<BannerModel>(context, data)
        banner.setAdapter(mineAdapter).setIndicator(CircleIndicator(context)).isAutoLoop(true)
            .start()

    }

    /**
     * 通用适配器
     */
    fun setDefault(
        context: Context,
        banner: Banner<BannerModel, MineBannerAdapter<BannerModel>>,
        data: List<BannerModel>,
        listener: OnBannerClickListener? = null
    ) {
        // Same setup as setHome, except that dp_10 sets both the gap between dots and the bottom
        // margin.
        val roundRadio = context.resources.getDimension(R.dimen.dp_8)
        val dp10 = context.resources.getDimension(R.dimen.dp_10).toInt()
        val radio = roundRadio.toInt()
        val adapter = MineBannerAdapter<BannerModel>(context, data)
        adapter.listener = listener
        banner.setAdapter(adapter).setIndicator(CircleIndicator(context))
            .isAutoLoop(true).setIndicatorSelectedColor(Color.WHITE)
            .setIndicatorNormalColor(ContextCompat.getColor(context, R.color.color_50_white))
            .setIndicatorSelectedWidth(radio).setIndicatorNormalWidth(radio)
            .setIndicatorSpace(dp10).setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, dp10))
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .start()
    }

    /**
     * Shows two fixed slides from local mipmap images instead of caller data. The order the slides
     * are added in must match the position cases in the click switch below.
     */
    fun setClassBanner(
        context: AppCompatActivity,
        banner: Banner<BannerModel, MineBannerAdapter<BannerModel>>,
        isHome: Boolean = false
    ) {
        val value = context.resources.getDimension(R.dimen.dp_8).toInt()
        val list = arrayListOf<BannerModel>()
        list.add(BannerModel(R.mipmap.my_teacher))
        list.add(BannerModel(R.mipmap.my_online))
        val adapter = MineBannerAdapter<BannerModel>(context, list)
        adapter.listener = object : OnBannerClickListener {
            override fun onClick(position: Int) {
                // Position 0 is the first image and position 1 the second; any other position does
                // nothing.
                when (position) {
                    0 -> {
                        // Posts a start_live event to EventBus subscribers. When isHome is false,
                        // it also opens the home screen with the same key.
                        EventBus.getDefault().post(EventMessage("start_live", ""))
                        if (!isHome) {
                            ActivityNavigator.openHome(context, "start_live")
                        }
                    }
                    1 -> {
                        // Opens FieldStudyActivity through the navigator helper.
                        ActivityNavigator.launchFragmentClass(context, FieldStudyActivity::class.java)
                    }
                }
            }
        }
        banner.setAdapter(adapter).setIndicator(CircleIndicator(context))
            .isAutoLoop(true).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .setIndicatorSelectedColor(Color.WHITE)
                .setIndicatorNormalColor(ContextCompat.getColor(context, R.color.color_50_white))
                .setIndicatorSelectedWidth(value).setIndicatorNormalWidth(value).start()
    }

    fun setBanner(
        context: Context,
        banner: Banner<BannerVosModel, BannerImageAdapter<BannerVosModel>>,
        data: List<BannerVosModel>,
        listener: OnBannerClickListener
    ) {
        val dp8 = context.resources.getDimension(R.dimen.dp_8).toInt()
        // An inline image adapter is used instead of MineBannerAdapter. Each page loads its
        // bannerUrl with Glide and is stretched with FIT_XY, so the image's aspect ratio is not
        // kept.
        val bannerAdapter = object : BannerImageAdapter<BannerVosModel>(data) {
            override fun onBindView(
                holder: BannerImageHolder,
                data: BannerVosModel,
                position: Int,
                size: Int
            ) {
                holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(holder.itemView).load(data.bannerUrl).into(holder.imageView)
                // A new click listener is set on every bind, replacing any earlier one on a reused
                // view. A click therefore reports the position from the most recent bind.
                holder.itemView.setOnClickListener {
                    listener.onClick(position)
                }
            }

        }
        banner.setAdapter(bannerAdapter).setIndicator(CircleIndicator(context))
            .isAutoLoop(true).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .setIndicatorSelectedColor(Color.WHITE)
            .setIndicatorNormalColor(ContextCompat.getColor(context, R.color.color_50_white))
            .setIndicatorSelectedWidth(dp8).setIndicatorNormalWidth(dp8).start()
    }


    /**
     * Sets up a vertical ticker of notices that uses a zoom-out page transition and has no
     * indicator.
     */
    fun setHomeLine(
        context: Context,
        mData: MutableList<NoticesModel>,
        banner: Banner<NoticesModel, TopLineAdapter<NoticesModel>>
    ) {
        banner.setAdapter(TopLineAdapter(context, mData))
            .setOrientation(Banner.VERTICAL).setPageTransformer(ZoomOutPageTransformer())
            .setOnBannerListener { _, position ->
                val intent = Intent(context, AnnouncementDetailsActivity::class.java)
                // The clicked position indexes mData. That notice's uuid is passed to the detail
                // screen under the key "announcement".
                intent.putExtra("announcement", mData[position].uuid)
                // Launches the detail screen through the navigator helper instead of calling
                // startActivity directly.
                ActivityNavigator.launchFragmentIntent(context, intent)
            }
    }

}
