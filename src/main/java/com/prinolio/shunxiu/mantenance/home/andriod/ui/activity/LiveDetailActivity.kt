/*
 * Shows one live lesson, whose uuid comes from the intent, and lets the user book it. initView
 * reads the uuid and wires the booking button. initData then requests the lesson detail and, on
 * success, stores it and fills the views through bindLesson. initData relies on initView having
 * run first, or it sends nothing. Booking posts a sticky confirm-order event built from the stored
 * detail and opens ConfirmOrderActivity; it does nothing until a detail has arrived.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveLessonDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

/**
 * 直播课详情
 */
class LiveDetailActivity : BaseCartActivity() {

    /**
     * Set in initView from the extra that LiveBookingDetailsActivity puts in. Null means no
     * request is sent.
     */
    private var bookingUuid: String? = null

    /**
     * Null until the detail request succeeds, and both onBookClick and bindLesson skip their work
     * while it is null.
     */
    private var lessonDetail: LiveLessonDetailModel? = null

    /**
     * 布局
     * */
    override fun layoutId(): Int {
        return R.layout.activity_live_detail
    }

    /**
     * 顶部导航
     */
    override fun hasTitleBar(): Boolean {
        return true
    }

    /**
     * 获取标题
     */
    override fun getTitleView(): View? {
        return findViewById<FrameLayout>(R.id.fl_title)
    }

    /**
     * 加载数据
     */
    override fun initData() {
        if (bookingUuid != null) {
            // Paired with hideLoading in the observer's hideUi.
            showLoading()
            RxNetworkUtils.getLiveLessonDetail(bookingUuid!!)
                .subscribe(object : NetworkObserver<ApiResponse<LiveLessonDetailModel>>(this) {
                    override fun hideUi() {
                        hideLoading()
                    }

                    override fun onRxNext(apiResponse: ApiResponse<LiveLessonDetailModel>) {
                        if (apiResponse.isSuccess()) {
                            // Stored before binding, so a later booking tap uses the same detail
                            // that is on screen.
                            lessonDetail = apiResponse.data()
                            bindLesson()
                        } else {
                            // On failure lessonDetail stays as it was, so booking stays inactive
                            // if nothing has loaded before.
                            this@LiveDetailActivity.showToast(apiResponse.getMsg())
                        }
                    }
                })
        }
    }

    /**
     * 刷新
     */
    override fun onRefreshData() {

    }

    /**
     * 设置视图
     * */
    override fun initView() {
        initCartView()
        bookingUuid = intent.getStringExtra("extra_booking_uuid")
        // Bound before any data exists, so onBookClick checks lessonDetail itself.
        findViewById<ShapeTextView>(R.id.tv_booking).setOnClickListener(this::onBookClick)
    }

    /**
     * 预定
     * */
    private fun onBookClick(view: View) {
        if (lessonDetail != null) {
            // Uses the literal type "4", quantity 1 and the lesson's own uuid.
            val storePayNowModel = StorePayNowModel("4", lessonDetail!!.uuid, 1, "")
            storePayNowModel.multiItemType = 1
            // Sticky, so ConfirmOrderActivity can pick it up after it starts and registers with
            // EventBus.
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", storePayNowModel))
            val bundle = Intent(this, ConfirmOrderActivity::class.java)
            bundle.putExtra("class_type", 3)
            ActivityNavigator.launchFragmentIntent(this, bundle)
        }
    }

    /**
     * 绑定内容信息
     */
    private fun bindLesson() {
        lessonDetail?.let {
            setToolbarTitle(it.title)
            ImageLoader.loadCircleAvatar(this, it.lecturerHeadimg, findViewById<CircleImageView>(R.id.iv_head))
            if (!TextUtils.isEmpty(it.liveStreamTime)) {
                // When liveStreamTime is empty, the duration view keeps its layout text.
                findViewById<TextView>(R.id.tv_duration).text = DateUtils.convertFormat(it.liveStreamTime, DateUtils.shortDateTimeFormat)
            }
            // purchaseNumber is turned into a string to fill the already resource.
            findViewById<ShapeTextView>(R.id.tv_reservation).text = getString(R.string.already, it.purchaseNumber.toString())
            findViewById<TextView>(R.id.tv_teacher_intro).text = it.lecturerIntroduce
            // Html.fromHtml treats raw newlines as plain whitespace, so the introduce text first
            // goes through CommonUtils.newlineToBr.
            val descText = Html.fromHtml(CommonUtils.newlineToBr(it.lessonIntroduce))
            findViewById<TextView>(R.id.tv_desc).text = descText
            findViewById<TextView>(R.id.tv_name).text = it.lecturerName
            // Loads the cover as a bitmap sized to the screen width by 240dp, for example 1080 by
            // 720 px on a 1080px-wide screen at density 3, and sets it as rl_top's background once
            // it is ready.
            Glide.with(this).asBitmap()
                .load(it.coverUrl)
                .into(object : SimpleTarget<Bitmap>(ScreenUtils2.getScreenWidth(this), ConvertUtils.dp2px(240f)) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        (findViewById<View>(R.id.rl_top) as RelativeLayout).background = BitmapDrawable(resource)
                    }
                })
        }
    }
}
