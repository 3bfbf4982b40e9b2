/*
 * Shows a paged list of followed users fetched by RxNetworkUtils.getUserFollow and lets the user
 * unfollow one from its row. initView wires the RecyclerView, load-more and pull-to-refresh, and
 * initData loads the first page. Every fetch goes through loadData, which uses the base class's
 * loading flag and page counter. requestGeneration is shared between refresh and the response
 * callbacks: refresh bumps it, and a response whose request started under an older value is
 * dropped. A successful unfollow removes the row locally and posts an update_personal_data event.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ClickUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.AttentionModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import org.greenrobot.eventbus.EventBus

//个人主页-关注列表
class PersonalAttentionFragment : BaseFragment() {
    companion object {
        fun newInstance() = PersonalAttentionFragment()
    }

    private lateinit var adapter: PersonalAttentionAdapter
    /**
     * Counts refreshes; each loadData call captures it, so a response that arrives after a newer
     * refresh is ignored.
     */
    private var requestGeneration = 0
    override fun getLayoutId(): Int = R.layout.fragment_personal_attention
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_attention).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_attention).layoutManager =
            LinearLayoutManager(attachedActivity(), OrientationHelper.VERTICAL, false)
        adapter = PersonalAttentionAdapter()
        adapter.setEmptyView(EmptyView(attachedActivity()))
        requireView().findViewById<RecyclerView>(R.id.rv_attention).adapter = adapter
        // Paging is driven by loadMoreModule, whose listener calls loadData; automatic load more
        // is off here, unlike the dynamic list.
        adapter.loadMoreModule.isAutoLoadMore = false
        adapter.loadMoreModule
            .isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        requireView().findViewById<SwipeRefreshLayout>(R.id.sw_attention)
            .setOnRefreshListener {
                // Clearing the flag first lets loadData's isLoading guard pass even while an older
                // request is in flight. Bumping the generation makes that request's callbacks
                // return early, and page 1 makes the new response replace the list.
                setLoading(false)
                requestGeneration++
                setPage(1)
                loadData()
            }
        adapter.addChildClickViewIds(R.id.tv_follow_state, R.id.iv_img)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (!ClickUtils.isFastClick()) {
                val model = adapter.data[position] as AttentionModel
                // Only the follow-state button has an action; position is the row index at tap
                // time and is passed on for removal.
                when (view.id) {
                    R.id.tv_follow_state -> {
                        //取消关注
                        toggleFollow(
                            model,
                            position
                        )
                    }
                }
            }
        }
    }

    override fun initData() {
        loadData()
    }

    override fun initListener() {

    }

    //取消关注
    private fun toggleFollow(model: AttentionModel, position: Int) = run {
        showLoading()
        // The 0 argument is sent as given; the loading indicator shown just before is hidden in
        // hideUi.
        RxNetworkUtils.followUser(model.memberUUID, 0)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun hideUi() {
                    hideLoading()
                }

                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        // On success the row is removed from adapter.data and the removal is
                        // animated, then update_personal_data is posted on the EventBus for its
                        // subscribers.
                        adapter.data.removeAt(position)
                        adapter.notifyItemRemoved(position)
                        EventBus.getDefault()
                            .post(EventMessage("update_personal_data", ""))
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }

    private fun loadData() = run {
        // A second call while a page request is running does nothing; only the refresh path clears
        // the flag to force a new request.
        if (isLoading()) return@run
        setLoading(true)
        showLoading()
        val generation = requestGeneration
        RxNetworkUtils.getUserFollow(getPage())
            .subscribe(object :
                NetworkObserver<ApiResponse<List<AttentionModel>>>(this) {
                override fun hideUi() {
                    // Stale callbacks leave the spinner and the flag alone, because the refresh
                    // that bumped the generation now owns them.
                    if (generation != requestGeneration) return
                    hideLoading()
                    setLoading(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.sw_attention)
                        .isRefreshing = false
                }

                override fun onRxNext(t: ApiResponse<List<AttentionModel>>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        // Page 1 (first load or refresh) replaces the data; later pages are
                        // appended.
                        if (getPage() == 1) {
                            adapter.setNewInstance(t.data())
                        } else {
                            adapter.addData(t.data())
                        }
                        // An empty page ends paging; otherwise the footer resets so the next page
                        // can be requested. E.g. page 3 returning 0 items calls loadMoreEnd and
                        // still moves the page to 4.
                        if (t.data().size == 0) {
                            adapter.loadMoreModule.loadMoreEnd()
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                        // The page advances only on success, so after a failure the next load asks
                        // for the same page again.
                        setPage(getPage() + 1)
                    } else {
                        showToast(t.msg)
                    }
                }
            })
    }
}
