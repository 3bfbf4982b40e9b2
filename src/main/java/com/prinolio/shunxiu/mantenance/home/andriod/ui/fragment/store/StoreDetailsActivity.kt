/*
 * Shows one store item's detail page. It loads the details over the network and fills in the
 * banner, the prices, the sold count, the favorite icon and the HTML description. It also fills
 * the base class's cart model so the cart and buy-now actions can use it. The item arrives as an
 * intent extra, and initParams starts the request. Until that request succeeds, detailsModel is
 * null, and buy-now, favorites and the assess click do nothing. EventBus is registered in initView
 * and unregistered in onDestroy, so "collect" events from elsewhere can keep the favorite state
 * current.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.NumberBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView
import com.prinolio.shunxiu.mantenance.home.andriod.view.banner.BannerCreator
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.activity_store_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreDetailsActivity : BaseCartActivity(){
    private var store: StoreModel? = null
    private var detailsModel: StoreDetailsModel? = null
    override fun layoutId(): Int {
        return R.layout.activity_store_details
    }

    override fun getContentUuid(): String {
        // Requires initParams to have set store. Before that, the !! throws.
        return store!!.uuid
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun onBuyNow() {
        detailsModel?.run {
            // The quantity comes from the base class's buy count, and the uuid comes from the
            // loaded details.
            val storePayNowModel = StorePayNowModel(getBuyCount().toString(), uuid, 1, "")
            // The event is posted sticky before the launch, so ConfirmOrderActivity can still
            // receive it after it registers.
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", storePayNowModel))
            ActivityNavigator.launchFragmentClass(this@StoreDetailsActivity, ConfirmOrderActivity::class.java)
        }
    }

    override fun updateFavorites(uuid: String) {
        detailsModel?.run {
            // isFavorites holds a string, where null or empty means not favorited (see
            // applyDetails).
            isFavorites = uuid
        }
    }

    override fun getPageType(): Int {
        return 2
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun initParams() {
        // The cast requires the launching code to put a StoreModel under "store_item_details".
        store = intent.getSerializableExtra("store_item_details") as StoreModel
        loadDetails()
    }

    override fun getBusinessType(): String {
        return "5"
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setCartEnabled(true)
        // The toolbar height is the status bar height plus the dp_68 dimension, so the toolbar
        // content sits below the status bar.
        tl_mine_toolbar.layoutParams.height = StatusBarView.getStatusBarHeight(this) + CommonUtils.getDimension2(this, R.dimen.dp_68).toInt()
        setCartType("7".toInt())
        initToolbar()
        initCartView()
        initStatusBar()

        rl_store_assets.setOnClickListener(::onAssetsClick)
    }

    override fun initEvent() {
    }

    private fun loadDetails() {
        val storeModel = store
        // Skips the request if one is already running or the item is missing.
        if (!isLoading() && storeModel != null) {
            showLoading()
            setLoading(true)
            RxNetworkUtils.mallDetails(storeModel.uuid).subscribe(
                    object : NetworkObserver<ApiResponse<StoreDetailsModel>>(this@StoreDetailsActivity) {
                        override fun onRxNext(t: ApiResponse<StoreDetailsModel>) {
                            if (t.isSuccess()) {
                                // Stored before the UI is filled so the buy-now, favorite and
                                // assess actions can read it.
                                detailsModel = t.data()
                                applyDetails(detailsModel!!)
                            }
                        }

                        override fun hideUi() {
                            hideLoading()
                            setLoading(false)
                        }
                    })
        }
    }

    private fun applyDetails(item: StoreDetailsModel) {
        // Fills the cart model from the details, so the base class's cart actions use this item's
        // uuid, prices and cover image.
        getCartModel().uuid = item.uuid
        getCartModel().types = 7
        getCartModel().price = item.marketPrice
        getCartModel().vipPrice = item.vipPrice
        updateRange(item.isRange)
        // The cover image is the first slideshow image, and it is set only when there is at least
        // one.
        item.slideshow?.run {
            if (isNotEmpty()) {
                getCartModel().coverUrl = this[0]
            }
        }
        showBanners(item.slideshow)
        tv_detail_name.text = item.name

        mp_price.setPriceText(CommonUtils.formatDecimal(item.marketPrice))
        mp_price.setMemberPriceText(CommonUtils.formatDecimal(item.vipPrice))
        dt_order_message.text = getString(R.string.assess, item.appraise.toString())

        // The sold quantity is a Double and is cut down to a whole number. For example, 12.7 shows
        // as "12" and 0.0 shows as "0".
        val sellText = if (item.soldQuantity == 0.0) "0" else item.soldQuantity.toInt().toString()
        tv_store_sell.text = getString(R.string.sell, sellText)
        val favorites = item.isFavorites
        // Passes true when no favorite uuid is present.
        updateFavoriteIcon(favorites == null || favorites.isEmpty())
        // Only the first details entry is rendered, and only if it is not empty.
        item.details?.run {
            if (isNotEmpty()) {
                val str = this[0]
                if (!TextUtils.isEmpty(str)) {
                    CommonUtils.loadHtmlContent(str!!, wv_store)
                }
            }
        }
    }

    private fun showBanners(slideshow: List<String>) {
        // Each slideshow URL becomes one BannerModel, in the same order.
        val list = mutableListOf<BannerModel>()
        slideshow.forEach {
            list.add(BannerModel().also { item -> item.imageUrl = it })
        }
        // The banner view is cast to the generic type that BannerCreator.setStore expects.
        @Suppress("UNCHECKED_CAST")
        BannerCreator.setStore(this, banner_store as Banner<BannerModel, NumberBannerAdapter<BannerModel>>, list)
    }

    private fun onAssetsClick(view: View) {
        // Does nothing until the details have loaded. Otherwise it passes the whole details object
        // to AssessActivity.
        detailsModel?.run {
            val intent = Intent(this@StoreDetailsActivity, AssessActivity::class.java)
            intent.putExtra("store_assess", this)
            ActivityNavigator.launchFragmentIntent(this@StoreDetailsActivity, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so the favorite icon can be updated directly. Other tags are
     * ignored, and the event's message replaces the stored favorite value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        if (event.tag == "collect") {
            detailsModel?.apply {
                isFavorites = event.message
                val favorites = isFavorites
                updateFavoriteIcon(favorites == null || favorites.isEmpty())
            }
        }
    }
}
