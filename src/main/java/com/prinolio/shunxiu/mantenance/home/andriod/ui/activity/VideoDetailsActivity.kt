/*
 * Video course detail screen: it reads the ContentModel passed in the intent and requests
 * temporary credentials. Only after those arrive does it fetch the video details, which fill the
 * title, prices, purchase state, cover, favourite icon and a three-tab pager. The credential
 * fields are written into AliyunConfig inside the chain, before the detail request is issued.
 * Buying posts a sticky order event, then opens the confirm-order screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.VideoDetailsAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunConfig
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseVideoActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberPriceLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class VideoDetailsActivity : BaseVideoActivity() {
    /**
     * Set in initData from the intent extra; later uses go through a null check.
     */
    private var content: ContentModel? = null
    private var isLoaded = false
    private var disposable: Disposable? = null
    override fun layoutId(): Int {
        return R.layout.activity_video_details
    }

    override fun getBusinessType(): String {
        return "1"
    }

    override fun initView() {
        setPlayerVisible(false)
        initPlayer()
        // Three pages in total, so this limit keeps every tab page alive instead of rebuilding it
        // on switch.
        findViewById<ViewPager2>(R.id.vp_class_detail).offscreenPageLimit = 3
        // A ViewPager2's first child is its internal RecyclerView; the type check guards the cast
        // before the over-scroll glow is turned off.
        val recyclerView = findViewById<ViewPager2>(R.id.vp_class_detail).getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        findViewById<MyTabLayout>(R.id.tl_video_detail).setTabMode(TabLayout.MODE_FIXED)
        findViewById<MyTabLayout>(R.id.tl_video_detail).setTabGravity(TabLayout.GRAVITY_FILL)
    }

    override fun getPageType(): Int {
        return 1
    }

    override fun getCourseType(): Int {
        return 1
    }

    override fun getContentUuid(): String {
        // Yields an empty string while content is not yet set.
        return "${content?.uuid ?: ""}"
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun onBuyNow() {
        content?.let {content->
            val bean = StorePayNowModel(getBuyCount().toString() ,content.uuid,1,"")
            bean.multiItemType = 1
            // Sticky, so a subscriber that registers later, such as after the next screen starts,
            // still receives it; that is why it is posted before the launch.
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now",bean))

            val intent = Intent(this, ConfirmOrderActivity::class.java)
            intent.putExtra("class_type", 2)
            ActivityNavigator.launchFragmentIntent(this, intent)
        }
    }

    override fun onRefreshData() {

    }

    override fun initData() {
        val videoDetailBean = intent.getSerializableExtra("class_details_type")
        content = videoDetailBean as ContentModel
        loadVideoDetail()
        loadRelatedData()
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    private fun loadVideoDetail() {
        content?.let { content ->

            showLoading()

            // Two requests in sequence: flatMap issues getVideoDetails only after the credential
            // call reports success.
            RxNetworkUtils.getVidStsInfo()
                .flatMap { response ->

                    if (response.isSuccess()) {

                        val data = response.data()

                        // 保存 STS authInfo
                        AliyunConfig.accessKeyId = data.accessKeyId
                        AliyunConfig.accessKeySecret = data.accessKeySecret
                        AliyunConfig.region = data.region
                        AliyunConfig.securityToken = data.securityToken
                        // 继续网络请求
                        RxNetworkUtils.getVideoDetails(content.uuid)

                    } else {
                        // A failed credential response becomes an error carrying its msg, so it
                        // skips the detail call and reaches onRxError, which toasts that message.
                        Observable.error(Throwable(response.msg))
                    }
                }
                .subscribe(object : NetworkObserver<ApiResponse<VideoDetailModel>>(this) {
                    override fun hideUi() {
                        hideLoading()
                    }

                    override fun onRxError(e: Throwable) {
                        super.onRxError(e)
                        hideLoading()
                        // An error without a message is shown by its string form instead.
                        showToast(e.message ?: e.toString())
                    }

                    override fun onRxNext(t: ApiResponse<VideoDetailModel>) {

                        // A non-success detail response is dropped without a toast, unlike a
                        // failed credential response.
                        if (t.isSuccess()) {

                            val item = t.data()

                            bindVideoDetail(item)
                            setVideoDetail(item, true)
                        }
                    }
                })
        }
    }

    private fun bindVideoDetail(item: VideoDetailModel) {
        setCartType(item.realVideoVo.types)
        findViewById<TextView>(R.id.tv_title_desc).text = item.realVideoVo.title
        findViewById<MemberPriceLayout>(R.id.mrl_price)
            .setPriceText(CommonUtils.formatDecimal((item.realVideoVo.price).toDouble()))
        findViewById<MemberPriceLayout>(R.id.mrl_price)
            .setMemberPriceText(
                CommonUtils.formatDecimal(
                    (item.realVideoVo.vipPrice).toDouble()
                )
            )
        setPermissionState(item.isPermission)
        // isPermission 1 hides the buy icon with INVISIBLE, so it keeps its space, and shows the
        // tv_already_bug label. Any other value shows the icon and removes the label with GONE.
        if (item.isPermission == 1) {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_introduction).text =
            item.realVideoVo.title
        ImageLoader.loadCover(
            this,
            item.realVideoVo.coverUrl,
            findViewById<ImageView>(R.id.iv_icon),
            ImageLoader.roundedCornerOptions(
                CommonUtils.getDimension2(
                    this,
                    R.dimen.dp_8
                ).toInt()
            )
        )
        val favorites = item.realVideoVo.isFavorites
        // Passes true when isFavorites is null or empty, and false otherwise.
        updateFavoriteIcon(favorites == null || favorites.isEmpty())
        // The adapter receives the whole detail model and is replaced on every load.
        findViewById<ViewPager2>(R.id.vp_class_detail).adapter = VideoDetailsAdapter(this, item)

        // Three titles, in the order the tabs appear, matching the three pages kept alive by
        // offscreenPageLimit.
        val tabTitles = listOf<String>(
            getString(R.string.brief_introduction),
            getString(R.string.drawing),
            getString(R.string.tools),
        )
        // 绑定 ViewPager2
        findViewById<MyTabLayout>(R.id.tl_video_detail).attachViewPager2(
            findViewById(R.id.vp_class_detail),
            tabTitles
        )
        // 设置选中标签样式
        findViewById<MyTabLayout>(R.id.tl_video_detail).setTextChange(resources.getDimension(R.dimen.sp_14), resources.getDimension(R.dimen.sp_14), false)
    }
}
