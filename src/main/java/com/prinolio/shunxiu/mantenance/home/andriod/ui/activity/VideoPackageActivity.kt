/*
 * Shows a paged list of video packages inside a swipe-refresh list. Pull-to-refresh resets to page
 * 1 and load-more asks for the next page, and both go through requestVideos. That method relies on
 * the base class's loading flag to block overlapping requests. A sequence counter makes sure only
 * the newest request's callbacks touch the UI. showVideos either replaces or appends the rows,
 * then advances the page for the next call.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.VideoPackageAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class VideoPackageActivity : BaseUiActivity() {

    private var videoPackageAdapter: VideoPackageAdapter? = null

    /**
     * Incremented once per request and captured as seq. Callbacks compare against it, so a
     * superseded request is ignored. For example, a load-more with seq 1 is still in flight when a
     * refresh starts seq 2; when seq 1 answers, 1 != 2 and nothing changes.
     */
    private var requestSeq = 0

    override fun layoutId() = R.layout.activity_video_package

    override fun initView() {
        setToolbarTitle(R.string.video_package)
        initToolbar()
        findViewById<MySwipeRefresh>(R.id.mr_refresh)
            .setLinearLayoutManager()
        videoPackageAdapter = VideoPackageAdapter()
        findViewById<MySwipeRefresh>(R.id.mr_refresh)
            .recycler
            .adapter = videoPackageAdapter
        videoPackageAdapter?.setDefault()
        videoPackageAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMore() }
        findViewById<MySwipeRefresh>(R.id.mr_refresh).setOnRefreshListener { onRefresh() }
    }

    override fun initListener() {
    }

    override fun loadData() {
        requestVideos()
    }

    private fun onRefresh() {
        // Clearing the flag first lets a refresh pass the isLoading guard even while a load-more
        // is pending. The pending one is then dropped by the sequence check.
        setLoading(false)
        setPage(1)
        requestVideos()
    }

    private fun loadMore() {
        requestVideos()
    }

    private fun requestVideos() {
        // Requests already in progress are never stacked. Both a repeated load-more and the
        // initial load return here.
        if (isLoading()) return
        setLoading(true)
        val seq = ++requestSeq
        RxNetworkUtils.videoPackage(getPage(), getPageSize())
            .subscribe(object : NetworkObserver<ApiResponse<List<VideoModel>>>(this) {
                override fun hideUi() {
                    // A stale request must not stop the spinner or clear the loading flag that now
                    // belongs to the newer request.
                    if (seq != requestSeq) return
                    findViewById<MySwipeRefresh>(R.id.mr_refresh).setRefreshing()
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<List<VideoModel>>) {
                    // Failed responses and responses from superseded requests leave the list
                    // unchanged.
                    if (!t.isSuccess || seq != requestSeq) return
                    showVideos(t.data())
                }
            })
    }

    private fun showVideos(data: List<VideoModel>) {
        videoPackageAdapter?.let {
            it.loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                it.setList(data)
            } else {
                it.addData(data)
            }
            // A short page marks the end. With a page size of 10 and 7 items returned, load-more
            // is ended. With exactly 10, another page is tried.
            if (data.size < getPageSize()) {
                it.loadMoreModule.loadMoreEnd(true)
            }
            setPage(getPage() + 1)
        }
    }
}
