/*
 * Lists recorded live-course reviews page by page, with pull-to-refresh and manual load-more.
 * initView builds the list and its listeners, and initData sends the first requestList. Replies
 * that still match requestGeneration go to showData, which replaces or appends rows and moves page
 * forward. A refresh resets page to 1 and bumps the generation, so older replies are skipped. Only
 * taps on the tv_live_review_see child view open CourseReviewActivity with the row's uuid.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveReviewAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CourseReviewActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.fragment_live_wonderful_review.*

class LiveWonderfulReviewFragment : BaseFragment() {
    // Null until initView runs; while it is null, showData's adapter?.run skips the reply
    // entirely.
    private var adapter: LiveReviewAdapter? = null
    // Copied into each request; incremented on refresh so that replies to earlier requests are
    // dropped in onRxNext.
    private var requestGeneration = 0

    companion object {
        fun create(): LiveWonderfulReviewFragment {
            return LiveWonderfulReviewFragment()
        }
    }

    // A null list changes nothing, and the loading state is cleared by the observer's hideUi, not
    // here.
    private fun showData(data: List<LiveReviewModel>?) {
        if (data != null) {
            adapter?.run {
                loadMoreModule.loadMoreComplete()
                // A first load or a refresh replaces the rows; any later page is appended below
                // them.
                if (page == 1) {
                    setNewInstance(data)
                } else {
                    addData(data)
                }
                // With pageSize 10, a reply of 4 rows is the last page and closes load-more; a
                // full 10 leaves it open.
                if (data.size < pageSize) {
                    loadMoreModule.loadMoreEnd(false)
                }
                // Advanced only after rows were applied, so after a refresh page goes from 1 to 2.
                page++
            }
        }
    }

    private fun requestList() {
        // Ignores the call while a request is still loading, e.g. a second load-more tap.
        if (isLoading) {
            return
        }
        showLoading()
        val generation = requestGeneration
        RxNetworkUtils.getWonderfulReviewList(page, pageSize)
            .subscribe(object : NetworkObserver<ApiResponse<List<LiveReviewModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<LiveReviewModel>>) {
                    // Stale reply from before the last refresh; applying it would mix old rows
                    // into the new list.
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        showData(t.data())
                    } else {
                        showToast(t.msg)
                    }
                }

                // Resets both the loading state and the refresh spinner, even for replies skipped
                // as stale.
                override fun hideUi() {
                    hideLoading()
                    sw_live_review.isRefreshing = false
                }

            })
    }

    override fun initView() {
        rv_live_review.setHasFixedSize(true)
        rv_live_review.layoutManager = LinearLayoutManager(attachedActivity(), RecyclerView.VERTICAL, false)
        adapter = LiveReviewAdapter(ImageLoader.roundedCornerOptions(resources.getDimension(R.dimen.dp_8).toInt()))
        adapter?.setEmptyView(EmptyView(attachedActivity()))
        rv_live_review.adapter = adapter
        // Load-more is triggered only from the footer, and never when the first page doesn't fill
        // the list.
        adapter?.loadMoreModule?.isAutoLoadMore = false
        adapter?.loadMoreModule?.isEnableLoadMore = true
        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            requestList()
        }
        // Child click events fire only for view ids registered here.
        adapter!!.addChildClickViewIds(R.id.tv_live_review_see);
        // The lambda's adapter parameter shadows the field, so rows are read from the adapter that
        // raised the click.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as LiveReviewModel
            if ( view.id == R.id.tv_live_review_see) {
                // Skipped when the fragment has no attached activity.
                attachedActivity()?.let {
                    val intent = Intent(it, CourseReviewActivity::class.java)
                    intent.putExtra("EXTRA_VIDEO_REVIEW_UUID", item.uuid)
                    ActivityNavigator.launchFragmentIntent(it, intent)
                }
            }

        }
        sw_live_review.setOnRefreshListener {
            // Clears the loading state first so the isLoading check in requestList lets the
            // refresh through.
            hideLoading()
            requestGeneration++
            page = 1
            requestList()
        }
    }

    override fun initData() {
        // If this ran before initView, the reply would be skipped because adapter would still be
        // null.
        requestList()
    }

    override fun initListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_wonderful_review
    }
}
