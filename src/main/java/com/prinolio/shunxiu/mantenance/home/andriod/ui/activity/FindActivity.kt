/*
 * Shows a paged feed of dynamic posts with pull-to-refresh and load-more, and lets the user follow
 * authors, like posts, or open details and profiles from each row. loadDynamicList fetches one
 * page, guarded by the inherited loading flag and by listRequestToken. showDynamicList then either
 * replaces the list on page 1 or appends, and advances the page. Follow and like taps send a
 * request and change the row's model only after a successful reply. The activity registers with
 * EventBus in initView and unregisters in onDestroy, so events from the detail screen can copy
 * like and follow state back into a row or remove it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.FindAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.DiscoverDynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.DynamicModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindActivity : BaseUiActivity() {

    override fun layoutId() = R.layout.activity_find

    /**
     * Created in initView, and every other method here reads it, so they all rely on initView
     * having run first.
     */
    private lateinit var adapter: FindAdapter

    /**
     * A generation counter: onRefresh bumps it, and each list request captures the value when it
     * starts, so callbacks of an older request see a mismatch and do nothing. For example, a
     * load-more for page 3 is in flight with token 0; a refresh makes it 1, so the page-3 reply is
     * dropped instead of being appended to the fresh page-1 list.
     */
    private var listRequestToken = 0


    override fun loadData() {
        loadDynamicList()
    }


    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.home_found)

        setRightIcon(R.mipmap.icon_write_find, this::onWriteClick)


        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        findViewById<MySwipeRefresh>(R.id.sw_find).setLinearLayoutManager()
        adapter = FindAdapter().apply {
            setEmptyView(EmptyView(this@FindActivity))
            // Only taps on these ids reach onItemChildClick, so the when there must cover any id
            // added here.
            addChildClickViewIds(R.id.tv_add, R.id.ll_like, R.id.ll_comment, R.id.tv_find_share, R.id.iv_header, R.id.tv_nick, R.id.tv_find_content)
            setOnItemChildClickListener(this@FindActivity::onItemChildClick)
            setOnItemClickListener(this@FindActivity::onItemClick)
        }.apply { setDefault() }
        findViewById<MySwipeRefresh>(R.id.sw_find).recycler.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(this::onLoadMore)
        findViewById<MySwipeRefresh>(R.id.sw_find).setOnRefreshListener(this::onRefresh)
    }

    override fun onRefreshData() {}

    private fun onWriteClick(view: View) {
        ActivityNavigator.launchFragmentClass(this@FindActivity, ReleaseNewsActivity::class.java)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's data list directly, and the cast assumes every row is a
        // DynamicModel.
        val model = adapter.data[position] as DynamicModel
        when (view.id) {

            R.id.tv_add -> {
                // 关注
                toggleFollow(model, position)
            }

            R.id.ll_like -> {
                // 点赞
                toggleLike(model, position)

            }

            R.id.ll_comment -> {
                //转到详情页进行评论
                val mModel=adapter.data[position] as DynamicModel
                // The detail screen gets both the model and its index; the index is what comes
                // back in the refresh_dynamic_item event, so onEvent can update the same row.
                val intent = Intent(this@FindActivity, DynamicDetailActivity::class.java)
                intent.putExtra("dynamic_data",mModel)
                intent.putExtra("extra_dynamic_index", position)
                ActivityNavigator.launchFragmentIntent(this@FindActivity, intent)

            }

            R.id.tv_find_share -> {
                showToast("功能建设中,还不能分享哦")
            }

            R.id.iv_header, R.id.tv_nick -> {
                val intent = Intent(this, PersonalHomepageActivity::class.java)
                // The profile screen is keyed by the row author's memberUUID, not by the post.
                intent.putExtra("EXTRA_USER_UUID", model.memberUUID)
                ActivityNavigator.launchFragmentIntent(this, intent)
            }

            R.id.tv_find_content -> {
                val mModel=adapter.data[position] as DynamicModel
                val intent = Intent(this, DynamicDetailActivity::class.java)
                intent.putExtra("extra_dynamic_index", position)
                intent.putExtra("dynamic_data", mModel)
                ActivityNavigator.launchFragmentIntent(this, intent)
            }

        }
    }

    /**
     * Taps on a row outside the child ids open the same detail screen as the comment and content
     * taps.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val model = adapter.data[position] as DynamicModel
        val intent = Intent(this, DynamicDetailActivity::class.java)
        intent.putExtra("dynamic_data", model)
        intent.putExtra("extra_dynamic_index", position)
        ActivityNavigator.launchFragmentIntent(this, intent)
    }


    private fun onLoadMore() {
        loadDynamicList()
    }

    private fun onRefresh() {
        // Clearing the loading flag first lets the refresh start even while a load-more is
        // pending. Bumping the token turns that pending request's callbacks into no-ops, so it
        // cannot clear the flag or the spinner that belong to the refresh.
        setLoading(false)
        setPage(1)
        listRequestToken++
        loadDynamicList()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 刷新跟随状态
     */
    private fun toggleFollow(model: DynamicModel, position: Int) {
        // The target state is the opposite of the row's current one: 0 becomes 1, and any other
        // value becomes 0. The model changes only on success, so a failed request leaves the row
        // as it is shown.
        val followState = if (model.isFollow == 0) 1 else 0
        showLoading()
        RxNetworkUtils.followUser(model.memberUUID, followState)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this@FindActivity) {
                override fun hideUi() {
                    hideLoading()
                }


                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        //刷新关注
                        model.isFollow = followState
                        // Uses the position captured at tap time to redraw just that row.
                        adapter.notifyItemChanged(position)

                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    /**
     * 刷新点赞状态
     */
    private fun toggleLike(model: DynamicModel, position: Int) {
        // Despite its name, this holds the target like state, using the same rule: 0 becomes 1,
        // anything else becomes 0.
        val followState = if (model.isLike == 0) 1 else 0
        showLoading()
        RxNetworkUtils.likeOrCancel(model.recordUUID, followState)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this@FindActivity) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        model.isLike = followState
                        if (followState == 1) {
                            // The count moves with the new state. For example, 5 likes with isLike
                            // 0 becomes isLike 1 and a count of 6, and undoing the like returns it
                            // to 5.
                            model.clickLikeCount = model.clickLikeCount + 1
                        } else {
                            model.clickLikeCount = model.clickLikeCount - 1
                        }
                        adapter.notifyItemChanged(position)
                        showToast(t.msg)
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }


    private fun loadDynamicList() {
        // The busy flag keeps load-more and refresh from overlapping. Every current request,
        // whatever its result, clears it in hideUi; replies superseded by a refresh are ignored.
        if (isLoading()) {
            return
        }
        setLoading(true)
        val token = listRequestToken
        // The page number is read when the request is sent and is advanced only in showDynamicList
        // after a successful reply, so a failed load retries the same page.
        RxNetworkUtils.getAllDynamicList(getPage(), getPageSize())
            .subscribe(object : NetworkObserver<ApiResponse<DiscoverDynamicModel>>(this@FindActivity) {
                override fun hideUi() {
                    if (token != listRequestToken) return
                    setLoading(false)
                    findViewById<MySwipeRefresh>(R.id.sw_find).setRefreshing(false)
                }

                override fun onRxNext(t: ApiResponse<DiscoverDynamicModel>) {
                    if (token != listRequestToken) return
                    if (t.isSuccess) {
                        val data = t.data()
                        showDynamicList(data.dynamicList)
                    } else {
                        showToast(t.msg)
                    }

                }
            })

    }

    /**
     * loadMoreComplete ends the footer's loading state before the data changes. A page shorter
     * than getPageSize marks the end: with a page size of 10 and 7 items returned,
     * loadMoreEnd(true) stops further load-more. The page number is advanced even after a short
     * page.
     */
    private fun showDynamicList(data: List<DynamicModel>) {
        adapter.loadMoreModule.loadMoreComplete()
        if (getPage() == 1) {
            // Page 1 means a first load or a refresh, so the whole list is replaced rather than
            // appended to.
            adapter.setNewInstance(data)
        } else {
            adapter.addData(data)
        }
        if (data.size < getPageSize()) {
            adapter.loadMoreModule.loadMoreEnd(true)
        }
        setPage(getPage() + 1)
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly. refresh_dynamic_item
     * carries a Bundle with the row index and an updated model, and only isLike, isFollow and
     * clickLikeCount are copied into the existing row. delete_dynamic_item carries the index as an
     * Int and removes that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(model: EventModel) {
        if (model.tag == "refresh_dynamic_item") {
            val bundle = model.message as Bundle
            val position = bundle.getInt("extra_dynamic_index")
            val mDynamicModel = bundle.getSerializable("extra_dynamic_data") as DynamicModel
            (adapter.data[position] as DynamicModel).isLike = mDynamicModel.isLike
            (adapter.data[position] as DynamicModel).isFollow = mDynamicModel.isFollow
            (adapter.data[position] as DynamicModel).clickLikeCount = mDynamicModel.clickLikeCount
            adapter.notifyItemChanged(position)

        } else if (model.tag == "delete_dynamic_item") {
            val pos = model.message as Int
            adapter.removeAt(pos)

        }
    }


}
