/*
 * Searches by keyword through searchClass (types 1 and 2) or searchMall (type 3), shows the
 * results in a paged two-column grid, and shows hot and past search terms before any search is
 * made. The type from the intent decides, once, which adapter is built and which request
 * performSearch sends. Typing, tag taps and pull-to-refresh all go through startSearch, which
 * resets paging and bumps requestGeneration. Load-more calls performSearch directly, so it fetches
 * the page already advanced by applyClassList or applyStoreList. Every request here checks and
 * sets the base activity's loading flag, so one running request makes the others return early,
 * except that a new search overrides it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import android.view.inputmethod.EditorInfo

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ClassDetailsItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.StoreContentAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.SearModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.TagView

import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索
 */
class SearchActivity : BaseUiActivity() {
    private val TAG = "SearchActivity"
    // Only one of classAdapter and storeAdapter is created, chosen by searchType in initData; the
    // other stays null, and the apply method for it then does nothing.
    private var classAdapter: ClassDetailsItemAdapter? = null
    private var storeAdapter: StoreContentAdapter? = null
    // Set once from the intent: 1 and 2 use the class adapter and searchClass, and 3 uses the
    // store adapter and searchMall.
    private var searchType = 0
    // Last submitted keyword; load-more and pull-to-refresh reuse it rather than reading the edit
    // box again.
    private var searchKeyword = ""
    // Incremented for each new search; each request captures it so that replies to a superseded
    // keyword can be recognised and dropped.
    private var requestGeneration = 0

    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
        // A missing extra falls back to 3, the mall search.
        searchType = intent.getIntExtra("type_search", 3)
        if (searchType == 1 || searchType == 2) {
            classAdapter = ClassDetailsItemAdapter()
            classAdapter?.setDefault()
            // Load-more does not reset the page, so it requests the page number left by the last
            // applyClassList.
            classAdapter?.loadMoreModule?.setOnLoadMoreListener {
                reloadClassSearch()
            }
            sw_layout.recycler.adapter = classAdapter
        } else {
            storeAdapter = StoreContentAdapter()
            storeAdapter?.setDefault()
            storeAdapter?.loadMoreModule?.setOnLoadMoreListener {
                reloadStoreSearch()
            }
            sw_layout.recycler.adapter = storeAdapter
            storeAdapter?.setOnStoreItemListener(object : StoreContentAdapter.OnStoreItemListener {
                override fun onItemClick(position: Int, mode: StoreModel) {
                    // A tap adds one unit of the item straight to the cart with cart type "7"; the cart
                    // icon handler does nothing.
                    addToCart(1, mode.uuid, "7")
                }

                override fun onCartClick(position: Int, mode: StoreModel) {

                }

            })
        }
        // The history request sets the shared loading flag, which blocks deletes, cart adds and
        // load-more until it returns, but not startSearch.
        loadSearchHistory()
    }

    override fun initListener() {
    }

    override fun initView() {
        sw_layout.setGridLayoutManager(2)
        sw_layout.addGridSpaceItemDecoration()
        // Pull-to-refresh restarts from page 1 with the current keyword.
        sw_layout.setOnRefreshListener {
            searchAgain()
        }
        tv_search_cancel.setOnClickListener {
            finish()
        }
        iv_search_delete.setOnClickListener {
            deleteSearchHistory()
        }
        // Only the IME search action is consumed by returning true; other actions fall through to
        // default handling.
        et_search_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = et_search_search.text.toString().trim()
                startSearch(searchKeyword)
                true
            } else {
                false
            }
        }
        iv_search.setOnClickListener {
            searchKeyword = et_search_search.text.toString().trim()
            startSearch(searchKeyword)
        }
        tag_hot_search.setOnItemListener(object : TagView.OnItemListener {
            override fun onClick(tag: String) {
                // Copying the tag into the box keeps the visible text in step with searchKeyword
                // for later refreshes.
                et_search_search.setText(tag)
                searchKeyword = tag
                startSearch(searchKeyword)
            }
        })
        tag_search.setOnItemListener(object : TagView.OnItemListener {
            override fun onClick(tag: String) {
                et_search_search.setText(tag)
                searchKeyword = tag
                startSearch(searchKeyword)
            }
        })
    }

    /**
     * 执行删除搜索记录
     */
    private fun deleteSearchHistory() {
        // Ignored while any request holds the shared loading flag.
        if (isLoading()) {
            return
        }
        setLoading(true)
        showLoading()
        RxNetworkUtils.delSearchHistory(searchType)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        hideLoading()
                        setLoading(false)
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        // On success the history chips and section are cleared locally, with no
                        // reload from the server; a failure only shows the server message.
                        if (t.isSuccess) {
                            tag_search.clearAllViews()
                            rl_search_layout.visibility = View.GONE
                            tag_search.visibility = View.GONE
                        } else {
                            showToast(t.msg)
                        }
                    }
                })
    }

    /**
     * 搜索商品列表
     */
    private fun reloadClassSearch() {
        performSearch(searchKeyword)
    }

    /**
     * 搜索商城
     */
    private fun reloadStoreSearch() {
        performSearch(searchKeyword)
    }

    /**
     * 重新搜索
     */
    private fun searchAgain() {
        startSearch(searchKeyword)
    }

    /**
     * 开始搜索
     */
    private fun startSearch(search: String) {
        // Clears the loading flag first so a new keyword replaces any in-flight request instead of
        // being blocked by it; the older response is then ignored when it arrives.
        setLoading(false)
        requestGeneration++
        setPage(1)
        // Page 1 makes the apply methods replace the list rather than append to it.
        performSearch(search)
    }

    /**
     * 执行搜索
     */
    private fun performSearch(tag: String) {
        // The keyboard and the history panel are hidden on every attempt, even when the busy check
        // below stops the request.
        hideKeyboard()
        ll_search_layout.visibility = View.GONE
        // A load-more or refresh that arrives while a request is running is dropped here.
        if (isLoading()) {
            return
        }
        // An empty keyword makes no request; the refresh animation is then ended here.
        if (tag.isNotEmpty()) {
            setLoading(true)
            showLoading()
            // Type 3 goes to searchMall; every other value goes to searchClass.
            if (searchType == 3) {
                searchMall(tag)
            } else {
                searchClass(tag)
            }
        } else {
            sw_layout.setRefreshing()
        }
    }

    /**
     * 搜索商品
     */
    private fun searchClass(tag: String) {
        // Captured before subscribing and compared with the field when the reply arrives, by which
        // time a later startSearch may have advanced it.
        val generation = requestGeneration
        RxNetworkUtils.searchClass(tag, getPage(), getPageSize(), searchType)
                .subscribe(object : NetworkObserver<ApiResponse<List<ContentModel>>>(this) {
                    override fun hideUi() {
                        // A stale reply leaves the UI alone while a newer search is still loading,
                        // so it can't end that search's spinner or clear its flag. E.g. keyword A
                        // is sent with generation 1, then B with 2; A's reply sees 1 != 2 with
                        // loading true and returns. If nothing is loading, it still closes the
                        // spinner.
                        if (generation != requestGeneration && isLoading()) return
                        hideLoading()
                        sw_layout.setRefreshing()
                        setLoading(false)
                    }

                    override fun onRxNext(t: ApiResponse<List<ContentModel>>) {
                        // Stale data is dropped, so results for an older keyword never replace or
                        // extend the newer list; an unsuccessful reply changes nothing.
                        if (generation != requestGeneration) return
                        if (t.isSuccess) {
                            applyClassList(t.data())
                        }
                    }
                })
    }

    /**
     * 搜索商城
     */
    private fun searchMall(tag: String) {
        // Same generation guard as searchClass, applied to mall results.
        val generation = requestGeneration
        RxNetworkUtils.searchMall(tag, getPage(), getPageSize())
                .subscribe(object : NetworkObserver<ApiResponse<List<StoreModel>>>(this) {
                    override fun hideUi() {
                        if (generation != requestGeneration && isLoading()) return
                        hideLoading()
                        sw_layout.setRefreshing()
                        setLoading(false)
                    }

                    override fun onRxNext(t: ApiResponse<List<StoreModel>>) {
                        if (generation != requestGeneration) return
                        if (t.isSuccess) {
                            applyStoreList(t.data())
                        }
                    }
                })
    }

    /**
     * 添加进购物车
     */
    fun addToCart(number: Int, uuid: String, cartType: String) {
        if (isLoading()) {
            return
        }
        showLoading()
        setLoading(true)
        // The count and cart type come from the caller; the server message is toasted whether the
        // add succeeded or not.
        RxNetworkUtils.addCart(uuid, cartType, number)
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                    override fun hideUi() {
                        hideLoading()
                        setLoading(false)
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        showToast(t.msg)
                    }
                })

    }

    // Applies one page. E.g. with a page size of 10, a first reply of 10 items sets the list and
    // moves to page 2; a second reply of 4 items is appended, load-more is closed, and the page
    // becomes 3.
    private fun applyClassList(data: List<ContentModel>) {
        classAdapter?.let { adapter ->
            adapter.loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                adapter.setNewInstance(data)
            } else {
                adapter.addData(data)
            }
            // A page shorter than the page size, including an empty one, is treated as the last
            // page.
            if (data.size < getPageSize()) {
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            setPage(getPage() + 1)
        }
    }

    // Mirrors applyClassList for the store adapter.
    private fun applyStoreList(data: List<StoreModel>) {
        storeAdapter?.let { adapter ->
            adapter.loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                adapter.setNewInstance(data)
            } else {
                adapter.addData(data)
            }
            if (data.size < getPageSize()) {
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            setPage(getPage() + 1)
        }
    }

    private fun loadSearchHistory() {
        if (isLoading()) {
            return
        }
        setLoading(true)
        showLoading()
        // History is fetched with style 2 for the mall search and style 1 for both class search
        // types.
        val styleType = if (searchType == 3) {
            2
        } else {
            1
        }
        RxNetworkUtils.searchHistory(styleType)
                .subscribe(object : NetworkObserver<ApiResponse<SearModel>>(this) {
                    override fun hideUi() {
                        hideLoading()
                        setLoading(false)
                    }

                    override fun onRxNext(t: ApiResponse<SearModel>) {
                        if (t.isSuccess) {
                            val hotList = t.data().hotList
                            if (hotList != null && hotList.isNotEmpty()) {
                                tv_search_hot.visibility = View.VISIBLE
                                tag_hot_search.visibility = View.VISIBLE
                                // The first hot term becomes the hint in the edit box.
                                et_search_search.hint = hotList[0]
                                tag_hot_search.setTags(hotList)
                            } else {
                                tv_search_hot.visibility = View.GONE
                                tag_hot_search.visibility = View.GONE
                            }
                            val history = t.data().history
                            // A null history hides the section just as an empty one does; the
                            // delete icon is made visible only when there is at least one entry.
                            if (history != null) {
                                tag_search.setTags(history)
                                if (history.isNotEmpty()) {
                                    rl_search_layout.visibility = View.VISIBLE
                                    tag_search.visibility = View.VISIBLE
                                    iv_search_delete.visibility = View.VISIBLE
                                } else {
                                    rl_search_layout.visibility = View.GONE
                                    tag_search.visibility = View.GONE
                                }
                            } else {
                                rl_search_layout.visibility = View.GONE
                                tag_search.visibility = View.GONE
                            }
                        }
                    }
                })
    }
}
