/*
 * Lists appraisals of a store, filtered by keyword tag, on top of a cart-capable base activity.
 * loadData takes the store from the intent extra "store_assess", fills cartModel and calls
 * fetchSummary. fetchSummary loads the keyword tags, selects the first tag and calls
 * fetchAppraisesByLabel. The fetched list is handed to renderAppraises, which replaces the list or
 * appends to it depending on `page`. The fetch methods do nothing until storeDetails is set. Tag
 * clicks and refreshes reset `page` and bump requestGeneration so that late results for an earlier
 * request are ignored.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.AssessAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.AppraiseDetailsVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreAssessModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreKeywordsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.RxTimeObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.TagSelectView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_assess.*
import org.greenrobot.eventbus.EventBus

class AssessActivity : BaseCartActivity() {
    private var adapter: AssessAdapter? = null
    private var storeDetails: StoreDetailsModel? = null
    /**
     * -1 means no tag has been chosen yet. fetchAppraisesByLabel returns at once for -1, so
     * load-more does nothing until the summary has delivered tags.
     */
    private var selectedTagId = -1
    private var requestGeneration = 0

    override fun layoutId(): Int = R.layout.activity_assess

    override fun initView() {
        // Evaluates to 7, the same value loadData later writes into cartModel.types.
        setCartType(Integer.parseInt("7"))
        initStatusBar()
        loadCartCount()
        initCartView()
        initToolbar()
        setToolbarTitle(getString(R.string.order_assess))
        mr_refresh.setLinearLayoutManager()
        adapter = AssessAdapter()
        mr_refresh.recycler.adapter = adapter
        adapter?.setDefault()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            fetchAppraisesByLabel(selectedTagId)
        }
        mr_refresh.setOnRefreshListener {
            // A refresh goes back through fetchSummary, which re-selects the first tag. Any tag
            // the user picked is reset after a refresh.
            requestGeneration++
            page = 1
            fetchSummary()
        }
        tag_assess.setOnItemListener(object : TagSelectView.OnItemListener {
            override fun onClick(tag: StoreKeywordsModel) {
                // Picking a tag restarts paging at 1 for that label and drops in-flight results
                // for the previous tag.
                requestGeneration++
                page = 1
                selectedTagId = tag.id
                fetchAppraisesByLabel(tag.id)
            }
        })
    }

    override fun initData() {
    }

    override fun updateFavorites(uuid: String) {
        EventBus.getDefault().post(EventMessage("collect", uuid))
    }

    override fun getPageType(): Int = 2

    override fun onBuyNow() {
        // Does nothing until loadData has delivered the store.
        if (storeDetails != null) {
            val body =
                StorePayNowModel(getBuyCount().toString(), storeDetails!!.uuid, 1, "")
            // postSticky keeps the event in EventBus, so a subscriber that registers after the
            // launch below still receives it.
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", body))
            ActivityNavigator.launchFragmentClass(this, ConfirmOrderActivity::class.java)
        }
    }

    override fun getSubtitle(): String = ""

    /**
     * This throws if called before loadData has delivered the store.
     */
    override fun getContentUuid(): String = storeDetails!!.uuid

    override fun getBusinessType(): String = "5"

    override fun loadData() {
        // The store arrives as a serializable intent extra and is emitted once, followed by
        // completion.
        Observable.create<StoreDetailsModel> {
            val data = intent.getSerializableExtra("store_assess") as StoreDetailsModel
            it.onNext(data)
            it.onComplete()
        }
            .subscribe(object : RxTimeObserver<StoreDetailsModel>() {
                override fun onRxNext(model: StoreDetailsModel) {
                    storeDetails = model
                    cartModel.uuid = model.uuid
                    cartModel.types = 7
                    cartModel.price = model.marketPrice
                    cartModel.vipPrice = model.vipPrice
                    // The cover is the first slideshow image when there is one. Otherwise coverUrl
                    // is left unchanged.
                    if (!model.slideshow.isNullOrEmpty())
                        cartModel.coverUrl = model.slideshow!![0]
                    updateFavoriteIcon(model.isFavorites.isNullOrEmpty())
                    // The summary is requested only here and on refresh, both after storeDetails
                    // is set.
                    fetchSummary()
                }

                override fun onRxError(e: Throwable) {

                }

                override fun onRxSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    private fun fetchSummary() {
        if (storeDetails == null) return
        showLoading()
        RxNetworkUtils.appraise(storeDetails!!.uuid, page, pageSize)
            .subscribe(object : NetworkObserver<ApiResponse<StoreAssessModel>>(this) {
                override fun onRxNext(t: ApiResponse<StoreAssessModel>) {
                    if (t.isSuccess) {
                        val list = t.data().keywords
                        if (!list.isNullOrEmpty()) {
                            tag_assess.setTags(list)
                            // The first keyword becomes the selected tag, and its appraisals are
                            // loaded straight away.
                            selectedTagId = list[0].id
                            fetchAppraisesByLabel(selectedTagId)
                        }
                    }
                }

                override fun hideUi() {
                    mr_refresh.setRefreshing()
                    hideLoading()
                }
            })
    }

    private fun fetchAppraisesByLabel(labelId: Int) {
        // Both the store and a real tag id are required, which covers early load-more calls.
        if (storeDetails == null || labelId == -1) return
        // Captured so a result is dropped if a tag click or refresh happened after this request
        // began.
        val generation = requestGeneration
        RxNetworkUtils.appraiseByLabel(storeDetails!!.uuid, labelId, page, pageSize)
            .subscribe(object :
                NetworkObserver<ApiResponse<List<AppraiseDetailsVosModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<AppraiseDetailsVosModel>>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess)
                        renderAppraises(t.data())
                }

                override fun hideUi() {
                    mr_refresh.setRefreshing()
                }
            })
    }

    private fun renderAppraises(data: List<AppraiseDetailsVosModel>) {
        adapter?.let {
            // Marks the current load as finished. The short-page check below may then replace that
            // state with the end state.
            it.loadMoreModule.loadMoreComplete()

            if (page == 1) {
                it.setNewInstance(data)
            } else {
                it.addData(data)
            }

            // A page shorter than pageSize ends paging. For example, with pageSize 10, a response
            // of 7 items stops load-more. A response of 10 keeps it open and moves page from 1 to
            // 2.
            if (data.size < pageSize) {
                it.loadMoreModule.loadMoreEnd(true)
            }
            // The page advances after every successful render, including the last short page.
            page++
        }

    }
}
