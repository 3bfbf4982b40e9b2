/*
 * Shows one video-review booking, whose uuid comes from the intent, and lists its live lessons
 * below. initData reads the uuid and calls fetchDetails, which sends one request at a time and
 * hands a successful reply to bindDetail. bindDetail fills the header views, the inherited
 * cartModel and the lesson list. Buying the whole content through onBuyNow, or one lesson through
 * a row's buy button, posts a sticky confirm-order event and then opens ConfirmOrderActivity.
 * Tapping a row opens LiveDetailActivity with that lesson's uuid. The adapter is created in
 * initView, so initView must have run before a reply reaches bindDetail.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveBookingDetailAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.BookingDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BookingInfoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView
import org.greenrobot.eventbus.EventBus

/**
 * 直播预约详情
 */
class LiveBookingDetailsActivity : BaseCartActivity() {

    /**
     * Read from the intent extra in initData. A null or empty value stops fetchDetails from
     * sending any request, and null makes onBuyNow do nothing.
     */
    private var videoReviewUuid: String? = null

    /**
     * Created in initView and used by bindDetail and the load-more listener, so any use before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: LiveBookingDetailAdapter

    /**
     * 获取视频回看uuid
     */
    override fun getContentUuid(): String {
        // Has no null check of its own, so it must only be reached after initData has stored a
        // non-null uuid.
        return videoReviewUuid!!
    }

    /**
     * 获取业务类型
     */
    override fun getPageType(): Int {
        return 1
    }

    /**
     * 获取产品类型
     */
    override fun getOrderType(): String {
        // The same value that initView passes to setCartType and bindDetail stores in
        // cartModel.types, as 5 after toInt().
        return "5"
    }

    /**
     * 获取订单类型
     */
    override fun getBusinessType(): String {
        return "4"
    }

    override fun isBottomBarEnabled(): Boolean {
        return false
    }

    /**
     * 立即购买
     */
    override fun onBuyNow() {
        // Does nothing when the intent gave no uuid, unlike getContentUuid which would throw.
        if (videoReviewUuid != null) {
            // Built from getOrderType() and this page's own uuid, with quantity 1 and an empty
            // last argument.
            val storePayNowModel = StorePayNowModel(getOrderType(), videoReviewUuid!!, 1, "")
            storePayNowModel.multiItemType = 1
            // Posted sticky before the activity starts, so ConfirmOrderActivity can still receive
            // it once it registers with EventBus. A later sticky post of the same event class
            // replaces this one.
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", storePayNowModel))
            val bundle = Intent(this, ConfirmOrderActivity::class.java)
            bundle.putExtra("class_type", 3)
            ActivityNavigator.launchFragmentIntent(this, bundle)
        }
    }

    /**
     * 初始化数据
     * */
    override fun initData() {
        videoReviewUuid = intent.getStringExtra("EXTRA_VIDEO_REVIEW_UUID")
        fetchDetails()
    }

    /**
     * 设置视图
     * */
    override fun initView() {
        setBackButtonEnable(false)
        setCartType("5".toInt())
        // 填充状态栏
        findViewById<Toolbar>(R.id.tl_mine_toolbar).layoutParams.height =
            StatusBarView.getStatusBarHeight(this) + CommonUtils.getDimension2(this, R.dimen.dp_48)
                .toInt()
        initCartView()
        initInteraction()
        findViewById<ImageView>(R.id.iv_cart).visibility = View.VISIBLE
        findViewById<MySwipeRefresh>(R.id.mr_video_refresh).apply {
            setLinearLayoutManager()
            // Pull-to-refresh is off, so list data arrives only from the first fetch and the
            // adapter's load-more.
            isEnableRefresh(false)
        }
        adapter = LiveBookingDetailAdapter()
        findViewById<MySwipeRefresh>(R.id.mr_video_refresh).recycler.setAdapter(adapter)
        adapter.loadMoreModule.isEnableLoadMore = true
        // Each load-more runs fetchDetails again with the same uuid, and the isLoading guard there
        // drops the call while a request is still in flight.
        adapter.loadMoreModule.setOnLoadMoreListener { fetchDetails() }
        // Only taps on tv_buy_now reach the child click listener. A tap elsewhere on the row goes
        // to the item click listener below.
        adapter.addChildClickViewIds(R.id.tv_buy_now)
        adapter.setOnItemChildClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onBuyClick(adapter1, view, position)
        }
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(adapter1, view, position)
        }
    }

    /**
     * 刷新
     */
    override fun onRefreshData() {

    }

    /**
     * 布局
     * */
    override fun layoutId(): Int {
        return R.layout.activity_live_booking_details
    }

    /**
     * 顶部导航
     */
    override fun hasTitleBar(): Boolean {
        return true
    }

    /**
     * 购买
     * */
    private fun onBuyClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Every list item is expected to be a BookingInfoModel. Any other type in the adapter data
        // would throw ClassCastException here, before the view id check.
        val bookingInfoModel = adapter.data[position] as BookingInfoModel
        if (view.id == R.id.tv_buy_now) {
            // Buys the single lesson with the literal type "4" and the lesson's uuid, whereas
            // onBuyNow uses getOrderType() and the page's uuid.
            val storePayNowModel =
                StorePayNowModel("4", bookingInfoModel.uuid, 1, "")
            storePayNowModel.multiItemType = 1
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", storePayNowModel))
            val bundle = Intent(this, ConfirmOrderActivity::class.java)
            bundle.putExtra("class_type", 3)
            ActivityNavigator.launchFragmentIntent(this, bundle)
        }
    }

    /**
     * 详情
     * */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bookingInfoModel = adapter.data[position] as BookingInfoModel
        val bundle = Intent(this, LiveDetailActivity::class.java)
        // LiveDetailActivity reads this extra in its initView and fetches the lesson only when it
        // is non-null.
        bundle.putExtra("extra_booking_uuid", bookingInfoModel.uuid)
        ActivityNavigator.launchFragmentIntent(this, bundle)
    }

    /**
     * 获取详情
     */
    private fun fetchDetails() {
        // TextUtils.isEmpty covers both null and "", so the !! below cannot fail. isLoading keeps
        // one request at a time, for example when load-more fires while the first fetch is still
        // pending.
        if (!isLoading && !TextUtils.isEmpty(videoReviewUuid)) {
            setLoading(true)
            RxNetworkUtils.bookingDetails(videoReviewUuid!!).subscribe(object : NetworkObserver<ApiResponse<BookingDetailModel>>(this) {
                override fun hideUi() {
                    // Clears the flag set above so that the next fetchDetails call is allowed
                    // again.
                    setLoading(false)
                }

                override fun onRxNext(apiResponse: ApiResponse<BookingDetailModel>) {
                    if (apiResponse.isSuccess()) {
                        bindDetail(apiResponse.data())
                    } else {
                        // On failure the list and page stay unchanged and only the server message
                        // is shown.
                        this@LiveBookingDetailsActivity.showToast(apiResponse.getMsg())
                    }
                }
            })
        }
    }

    /**
     * 绑定详情
     */
    private fun bindDetail(data: BookingDetailModel) {
        if (!TextUtils.isEmpty(data.lessonIntroduce)) {
            // Only non-empty introduce text is parsed as HTML. Otherwise the view keeps whatever
            // text it already had.
            findViewById<TextView>(R.id.tv_video_detail).text = Html.fromHtml(data.lessonIntroduce)
        }
        // Both prices go through CommonUtils.formatDecimal into the same price string resource.
        findViewById<TextView>(R.id.tv_video_price).text = getString(R.string.store_content_price, CommonUtils.formatDecimal(data.price))
        findViewById<TextView>(R.id.tv_vip_price).text = getString(R.string.store_content_price, CommonUtils.formatDecimal(data.vipPrice))
        ImageLoader.loadImage(this, data.coverUrl, findViewById<ImageView>(R.id.iv_video_image))
        // Only the value 1 counts as owned. INVISIBLE keeps the buy image's space, while GONE
        // takes the label out of the layout in the other case.
        if (data.isPermission == 1) {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.GONE
        }
        // The argument is true when isFavorites is null or empty, and false for any other value.
        updateFavoriteIcon(data.isFavorites.isNullOrEmpty())
        // Copies this content's uuid, prices and cover into the inherited cartModel, with types
        // set to 5 to match getOrderType().
        cartModel.uuid = data.uuid
        cartModel.types = "5".toInt()
        cartModel.price = data.price
        cartModel.vipPrice = data.vipPrice
        cartModel.coverUrl = data.coverUrl
        // Ends the current load-more state before the list is replaced or extended and then
        // closed.
        adapter.loadMoreModule.loadMoreComplete()
        // The first page replaces the list and later pages append; page then moves on by
        // one after every successful bind.
        if (page == 1) {
            adapter.setNewInstance(data.courseLiveLessons)
        } else {
            adapter.addData(data.courseLiveLessons)
        }
        // The request takes no page, so the reply holds every lesson and load-more ends.
        adapter.loadMoreModule.loadMoreEnd()
        page++
    }
}
