/*
 * Shows one video package, which arrives as a serialized VideoModel in the "video_detail" extra.
 * loadDetails fetches the package details and fills the header, price, cover, favourite icon and
 * bought state. It also copies pricing into the cart model from BaseCartActivity, then lists the
 * package's courses. The BaseCartActivity overrides supply this screen's content uuid and fixed
 * type codes. onBuyNow hands an order to ConfirmOrderActivity through a sticky EventBus event.
 * loadData must have set videoModel before getContentUuid is called.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.VideoPackageDetailAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView
import org.greenrobot.eventbus.EventBus

class VideoPackageDetailActivity : BaseCartActivity() {

    private var detailAdapter: VideoPackageDetailAdapter? = null

    /**
     * Set from the intent in loadData. Until then it is null, and getContentUuid would throw.
     */
    private var videoModel: VideoModel? = null

    override fun layoutId() = R.layout.activity_video_package_detail

    override fun isSwipeBackEnabled() = false

    override fun isImmersive() = true

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.tl_mine_toolbar)
        // The toolbar height is the status bar height plus 48dp, so in immersive mode its contents
        // sit below the status bar.
        toolbar.layoutParams.height =
            StatusBarView.getStatusBarHeight(this) + CommonUtils.getDimension2(this, R.dimen.dp_48).toInt()
        setShareVisible(false)
        initStatusBar()
        initCartView()
        findViewById<ImageView>(R.id.iv_cart).visibility = View.VISIBLE
        findViewById<MySwipeRefresh>(R.id.mr_video_refresh)
            .setLinearLayoutManager()
        // Pull-to-refresh is off, so details load only through loadData and the load-more
        // listener.
        findViewById<MySwipeRefresh>(R.id.mr_video_refresh)
            .isEnableRefresh(false)
        detailAdapter = VideoPackageDetailAdapter()
        findViewById<MySwipeRefresh>(R.id.mr_video_refresh)
            .recycler
            .adapter = detailAdapter
        detailAdapter?.setDefault()
        detailAdapter?.loadMoreModule?.setOnLoadMoreListener { reloadDetails() }
    }

    override fun loadData() {
        // The launching intent must carry a VideoModel under "video_detail". The non-null cast
        // fails if the extra is missing or of another type.
        videoModel = intent.getSerializableExtra("video_detail") as VideoModel
        loadDetails()
    }

    override fun initListener() {
    }

    private fun reloadDetails() {
        loadDetails()
    }

    private fun loadDetails() {
        // Nothing is requested while videoModel is null.
        videoModel?.let {
            showLoading()
            RxNetworkUtils.videoPackageDetails(it.uuid)
                .subscribe(object : NetworkObserver<ApiResponse<VideoDetailsModel>>(this) {
                    override fun hideUi() {
                        hideLoading()
                    }

                    override fun onRxNext(t: ApiResponse<VideoDetailsModel>) {
                        if (!t.isSuccess) return
                        val data = t.data()
                        setCartType(data.types)
                        findViewById<TextView>(R.id.tv_video_detail).text = data.simpleIntroduce
                        findViewById<TextView>(R.id.tv_video_price).text =
                            getString(R.string.store_content_price, CommonUtils.formatDecimal(data.pckPrice))
                        ImageLoader.loadImage(
                            this@VideoPackageDetailActivity,
                            data.coverUrl,
                            findViewById<ImageView>(R.id.iv_video_image)
                        )
                        // updateFavoriteIcon receives true when this string is null or empty, and
                        // false when it holds any text.
                        val collectionUuid = data.isFavorites
                        updateFavoriteIcon(collectionUuid == null || collectionUuid.isEmpty())
                        // Copies the package's uuid, types, normal and VIP price, and cover into
                        // the cart model the base class provides.
                        getCartModel().apply {
                            uuid = data.uuid
                            types = data.types
                            price = data.pckPrice
                            vipPrice = data.pckVipPrice
                            coverUrl = data.coverUrl
                        }
                        // Only the value 1 counts as bought. It hides the buy button but keeps its
                        // space (INVISIBLE) and shows the bought label. Any other value shows the
                        // button and removes the label (GONE).
                        if (data.isPermission == 1) {
                            findViewById<ImageView>(R.id.iv_video_detail_buy)
                                .visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.tv_already_bug).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_already_bug).visibility = View.GONE
                        }
                        // Each call asks for the whole package details, so the course list ends
                        // load-more after the first load.
                        showCourses(data.courseDtos)
                    }
                })
        }
    }

    /**
     * Page 1 replaces the list and later pages append. Load-more is ended after every call, and
     * the page counter still advances.
     */
    private fun showCourses(data: List<ContentModel>) {
        detailAdapter?.let {
            it.loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                it.setList(data)
            } else {
                it.addData(data)
            }
            it.loadMoreModule.loadMoreEnd(true)
            setPage(getPage() + 1)
        }
    }

    /**
     * The non-null assertion requires loadData to have run first.
     */
    override fun getContentUuid(): String {
        return videoModel!!.uuid
    }

    /**
     * Fixed codes this screen reports to BaseCartActivity: page type 1, order type "2" and
     * business type "6".
     */
    override fun getPageType(): Int {
        return 1
    }

    override fun getOrderType(): String {
        return "2"
    }

    override fun getBusinessType(): String {
        return "6"
    }

    /**
     * Does nothing when videoModel is null. Otherwise it builds a pay-now model from the buy count
     * as a string, the package uuid, 1 and an empty string. The model is posted as a sticky event
     * before the confirm screen is launched, because EventBus delivers sticky events to
     * subscribers that register later. The screen is opened with class_type 2.
     */
    override fun onBuyNow() {
        videoModel?.apply {
            val confirmModel = StorePayNowModel(
                getBuyCount().toString(),
                uuid,
                1,
                ""
            )
            confirmModel.multiItemType = 1
            EventBus.getDefault().postSticky(
                EventModel(
                    "confirm_order_cart_now",
                    confirmModel
                )
            )
            val intent = Intent(this@VideoPackageDetailActivity, ConfirmOrderActivity::class.java)
            intent.putExtra("class_type", 2)
            ActivityNavigator.launchFragmentIntent(this@VideoPackageDetailActivity, intent)
        }
    }
}
