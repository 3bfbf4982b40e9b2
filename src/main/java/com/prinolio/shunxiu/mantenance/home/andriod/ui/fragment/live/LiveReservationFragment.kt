/*
 * Shows a paged list of live reservations in a RecyclerView, with pull-to-refresh and manual
 * load-more, fetched through RxNetworkUtils. initView sets up the list and sends the first
 * requestList. Each reply that still matches the current requestGeneration goes to showData, which
 * replaces or appends rows and advances the inherited page counter. A refresh sets page back to 1
 * and bumps the generation, so replies to earlier requests are ignored. Tapping a row opens
 * LiveBookingDetailsActivity with that row's uuid.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveReservationAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReservationModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveBookingDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.fragment_live_reservation.*

class LiveReservationFragment : BaseFragment() {
    private lateinit var adapter: LiveReservationAdapter
    // Bumped on every refresh; each request keeps a copy, so only replies from the latest refresh
    // cycle reach showData.
    private var requestGeneration = 0

    companion object {
        fun create(): LiveReservationFragment {
            return LiveReservationFragment()
        }
    }

    // A null list leaves the rows, the load-more state and page untouched, so the next request
    // asks for the same page again.
    private fun showData(data: List<LiveReservationModel>?) {
        hideLoading()
        if (data != null) {
            adapter.loadMoreModule.loadMoreComplete()
            // Page 1 means the first load or a refresh, so these rows replace what is shown; later
            // pages are appended.
            if (page == 1) {
                adapter.setNewInstance(data)
            } else {
                adapter.addData(data)
            }
            // A short page marks the end: with pageSize 10, a reply of 7 items stops load-more,
            // while exactly 10 keeps it open until a later short or empty reply.
            if (data.size < pageSize) {
                adapter.loadMoreModule.loadMoreEnd(false)
            }
            page++
        }
    }



    private fun requestList() {
        // Drops overlapping calls, such as a load-more tap while a page is still loading.
        if (isLoading) {
            return
        }
        showLoading()
        val generation = requestGeneration
        RxNetworkUtils.getLiveReservationList(page, pageSize)
            .subscribe(object : NetworkObserver<ApiResponse<List<LiveReservationModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<LiveReservationModel>>) {
                    // The reply belongs to a request made before a refresh, so its rows would be
                    // applied to the wrong page.
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        showData(t.data())
                    } else {
                        showToast(t.msg)
                    }
                }

                // Clears both the loading state and the pull-to-refresh spinner, even when the
                // reply was ignored as stale.
                override fun hideUi() {
                    hideLoading()
                    sw_live_now.isRefreshing = false
                }

            })
    }

    override fun initView() {
        rv_live_now.setHasFixedSize(true)
        rv_live_now.layoutManager = LinearLayoutManager(attachedActivity(), RecyclerView.VERTICAL, false)
        adapter = LiveReservationAdapter(ImageLoader.roundedCornerOptions(resources.getDimension(R.dimen.dp_8).toInt()))
        adapter.setEmptyView(EmptyView(attachedActivity()))
        rv_live_now.adapter = adapter
        // Load-more starts only from the footer, and not while the first page is too short to fill
        // the list.
        adapter.loadMoreModule.isAutoLoadMore = false
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestList()
        }
        sw_live_now.setOnRefreshListener {
            // Clears the loading state first so the isLoading check in requestList doesn't swallow
            // the refresh.
            hideLoading()
            requestGeneration++
            page = 1
            requestList()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as LiveReservationModel
            context?.let {
                val intent = Intent(context, LiveBookingDetailsActivity::class.java)
                intent.putExtra("EXTRA_VIDEO_REVIEW_UUID", item.uuid)
                ActivityNavigator.launchFragmentIntent(it, intent)
            }

        }
        // The first page is requested only after the lateinit adapter is assigned, because
        // showData uses it.
        requestList()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_reservation
    }
}
