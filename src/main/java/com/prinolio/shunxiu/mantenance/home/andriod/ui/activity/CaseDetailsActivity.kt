/*
 * Shows one purchasable case item inside a cart-enabled page. loadData reads the item from the
 * launching intent, then loads its details and the cart count. bindVideoDetail copies price and
 * type into the shared cart model and shows or hides the buy controls and content mask by
 * permission. It shows the item's image only when access is granted. onBuyNow passes the order to
 * the confirm screen through a sticky event and then starts that screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CaseImageAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseDiagramModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberPriceLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView

import org.greenrobot.eventbus.EventBus

class CaseDetailsActivity : BaseCartActivity() {
    /**
     * Created in initView; it holds at most the one image built from playUrl in bindVideoDetail.
     */
    private var imageAdapter: CaseImageAdapter? = null
    /**
     * Set from the intent extra in loadData; getContentUuid, onBuyNow and loadVideoDetails all
     * depend on it.
     */
    private var contentModel: ContentModel? = null

    override fun layoutId(): Int = R.layout.activity_case_details

    override fun getPageType(): Int = 1

    override fun onPageReady() = Unit

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.tl_mine_toolbar)
        // The page is immersive, so the toolbar is made tall enough to hold the status bar plus a
        // 48dp bar.
        toolbar.layoutParams.height = StatusBarView.getStatusBarHeight(this) +
            CommonUtils.getDimension2(this, R.dimen.dp_48).toInt()
        showTitleBar(false)
        initStatusBar()
        initCartView()
        findViewById<ImageView>(R.id.iv_cart).visibility = View.VISIBLE
        // Refresh is turned off, so the list only changes when bindVideoDetail sets its data.
        findViewById<MySwipeRefresh>(R.id.msr_case).apply {
            isEnableRefresh(false)
            setLinearLayoutManager()
            imageAdapter = CaseImageAdapter()
            imageAdapter?.setDefault(false)
            recycler.adapter = imageAdapter
        }
    }

    override fun loadData() {
        // The cast is non-null, so the page needs the class_details_type extra to be present when
        // it opens.
        contentModel = intent.getSerializableExtra("class_details_type") as ContentModel
        loadVideoDetails()
        loadCartCount()
    }

    override fun getSubtitle(): String = ""

    override fun isImmersive(): Boolean = true

    override fun supportsCart(): Boolean = false

    /**
     * Uses a non-null assertion, so this must not be called before loadData has set contentModel.
     */
    override fun getContentUuid(): String = contentModel!!.uuid

    override fun getBusinessType(): String = "2"

    override fun onBuyNow() {
        contentModel?.let {
            // The quantity comes from the cart base's buy count and is sent as a string together
            // with the item uuid.
            val confirmOrderModel = StorePayNowModel(getBuyCount().toString(), it.uuid, 1, "")
            confirmOrderModel.multiItemType = 1
            // A sticky post stays with EventBus, so ConfirmOrderActivity can receive the order
            // after it registers, even though the event is posted before it starts.
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", confirmOrderModel))
            val intent = Intent(this, ConfirmOrderActivity::class.java)
            intent.putExtra("class_type", 1)
            ActivityNavigator.launchFragmentIntent(this, intent)
        }
    }

    private fun loadVideoDetails() {
        contentModel?.let {
            showLoading()
            RxNetworkUtils.getVideoDetails(it.uuid)
                .subscribe(object : NetworkObserver<ApiResponse<VideoDetailModel>>(this) {
                    override fun onRxNext(responseModel: ApiResponse<VideoDetailModel>) {
                        if (responseModel.isSuccess) {
                            bindVideoDetail(responseModel.data())
                        } else {
                            showToast(responseModel.msg)
                        }
                    }

                    override fun hideUi() {
                        hideLoading()
                    }
                })
        }
    }

    private fun bindVideoDetail(item: VideoDetailModel) {
        // These cart fields feed the base class's cart and price handling, so they must be set
        // before the permission and type are applied.
        getCartModel().uuid = item.realVideoVo.uuid
        getCartModel().types = item.realVideoVo.types
        getCartModel().price = item.realVideoVo.price.toDouble()
        getCartModel().vipPrice = item.realVideoVo.vipPrice.toDouble()
        getCartModel().coverUrl = item.realVideoVo.coverUrl
        setCartType(item.realVideoVo.types)
        // The permission is stored in the base class and read back below through
        // getPermissionState.
        setPermissionState(item.isPermission)
        if (item.isPermission == 1) {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.GONE
        }
        ImageLoader.loadImage(this, item.realVideoVo.coverUrl, findViewById<ImageView>(R.id.iv_case_image))
        findViewById<TextView>(R.id.tv_video_detail).text = item.realVideoVo.title
        findViewById<MemberPriceLayout>(R.id.mrl_price).setPriceText(
            CommonUtils.formatDecimal(item.realVideoVo.price.toDouble())
        )
        findViewById<MemberPriceLayout>(R.id.mrl_price).setMemberPriceText(
            CommonUtils.formatDecimal(item.realVideoVo.vipPrice.toDouble())
        )
        // Passes true when the item is not yet a favorite
        updateFavoriteIcon(item.realVideoVo.isFavorites.isNullOrEmpty())
        // The image list is filled only when access is granted and a play URL exists; otherwise
        // the adapter keeps whatever it already held.
        if (getPermissionState() == 1 && item.playUrl.isNotEmpty()) {
            val courseDiagramModels = ArrayList<CourseDiagramModel>()
            val courseDiagramModel = CourseDiagramModel(item.playUrl)
            courseDiagramModels.add(courseDiagramModel)
            imageAdapter?.setNewInstance(courseDiagramModels)
        }
        // Permission 0 always shows the mask. Any other value hides it only when the adapter has
        // data; for example, permission 1 with an empty playUrl leaves the adapter empty and shows
        // the mask with the no-data text.
        if (getPermissionState() == 0) {
            findViewById<FrameLayout>(R.id.fl_mask).visibility = View.VISIBLE
        } else {
            if ((imageAdapter?.data?.size ?: 0) > 0) {
                findViewById<FrameLayout>(R.id.fl_mask).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.fl_mask).visibility = View.VISIBLE
                // In this branch the buy-related views are hidden as well, because the item is
                // already accessible but has nothing to show.
                findViewById<TextView>(R.id.tv_buy_see).text = getString(R.string.no_data)
                findViewById<DrawableText02>(R.id.v_video_detail_list).visibility = View.GONE
                findViewById<View>(R.id.v_buy).visibility = View.GONE
            }
        }
    }

}
