/*
 * Shows a paged list of the user's fans with pull-to-refresh, load-more and a per-row follow
 * toggle. The shared `page` counter and the base class's loading flag are read by three callers of
 * loadFans: lazyLoad, refresh and load-more. loadFans skips the call while a request is in flight.
 * Each refresh bumps requestGeneration, and callbacks from requests started before it are dropped.
 * A follow toggle sends the flipped state, redraws only that row and posts an EventBus event.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.personal

import androidx.recyclerview.widget.LinearLayoutManager
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ClickUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.FansModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.fragment_personal_fans.*
import org.greenrobot.eventbus.EventBus

class PersonalFansFragment : BaseFragment() {
    private lateinit var adapter: PersonalFansAdapter
    /**
     * Each loadFans call captures this value, and both callbacks return early if it has changed. A
     * response from before a refresh therefore cannot append to the reset list or clear the newer
     * request's loading state.
     */
    private var requestGeneration = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_fans
    }

    companion object {
        fun newInstance(): PersonalFansFragment {
            return PersonalFansFragment()
        }
    }

    override fun initView() {
        rv_fans.setHasFixedSize(true)
        rv_fans.layoutManager = LinearLayoutManager(attachedActivity(), LinearLayoutManager.VERTICAL, false)
        adapter = PersonalFansAdapter()
        rv_fans.adapter = adapter

        adapter.setEmptyView(EmptyView(requireActivity()))
        // Load-more is not started automatically by scrolling. It is only started through the
        // listener set below.
        adapter.loadMoreModule.isAutoLoadMore = false
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        adapter.loadMoreModule.setOnLoadMoreListener { loadFans() }

        adapter.addChildClickViewIds(R.id.tv_follow_state, R.id.iv_transpond)
        adapter.setOnItemChildClickListener { ada, view, position ->
            if (!ClickUtils.isFastClick()){
                val entity = ada.data[position] as FansModel
                when (view.id){
                    R.id.tv_follow_state -> {
                        toggleFollow(entity, position)
                    }
                }
            }
        }

        sw_fans.setOnRefreshListener {
            // The loading flag is cleared first so the guard in loadFans does not swallow the
            // refresh while an older page request is still running. The generation bump then turns
            // that older request's callbacks into no-ops.
            setLoading(false)
            requestGeneration++
            page = 1
            loadFans()
        }
    }

    override fun lazyLoad() {
        loadFans()
    }

    private fun toggleFollow(entity: FansModel, position: Int){
        // Flips the mutual-follow flag: 0 becomes 1, and any other value becomes 0.
        val rate = if (entity.isEachOtherFollowed == 0) 1 else 0
        showLoading()
        RxNetworkUtils.followUser(entity.memberUUID, rate)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        // The local model changes only after the server reports success, so a
                        // failed call leaves the row as it was.
                        entity.isEachOtherFollowed = rate
                        adapter.notifyItemChanged(position)
                        EventBus.getDefault().post(EventMessage("update_personal_data", ""))
                    } else
                        showToast(t.msg)
                }

                override fun hideUi() {
                    hideLoading()
                }
            })
    }

    override fun initData() {
    }

    private fun loadFans(){
        // Stops a second request for the same page while one is running.
        if (isLoading()) return
        setLoading(true)
        showLoading()
        val generation = requestGeneration
        RxNetworkUtils.getUserFans(page)
            .subscribe(object : NetworkObserver<ApiResponse<List<FansModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<FansModel>>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        // Page 1 replaces the list, and later pages append. A refresh resets
                        // `page` to 1 before calling in.
                        if (page == 1)
                            adapter.setList(t.data())
                        else
                            adapter.addData(t.data())
                        // Paging ends only on an empty page. For example, if page 3 returns 0
                        // items, load-more ends there.
                        if (t.data().size == 0)
                            adapter.loadMoreModule.loadMoreEnd(false)
                        else
                            adapter.loadMoreModule.loadMoreComplete()
                        // The page advances only on success, so after a failure the next load-more
                        // asks for the same page again.
                        page = page + 1
                    } else
                        showToast(t.msg)
                }

                override fun hideUi() {
                    if (generation != requestGeneration) return
                    hideLoading()
                    setLoading(false)
                    sw_fans.isRefreshing = false
                }
            })
    }
}
