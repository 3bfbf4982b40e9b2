/*
 * Lists one kind of favourited item, chosen by the collection_type argument, with pull-to-refresh,
 * paging and deletion. loadCollections fetches pages through getMyFavorites and tags each item
 * with the type via applyItemType. renderCollectionData then replaces or appends the adapter data
 * before advancing page. A refresh bumps requestGeneration so that answers to older requests are
 * ignored. Tapping an item turns it into the model its detail screen expects, and the more icon
 * opens a bottom sheet whose confirm button removes the favourite on the server and then from the
 * list.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CollectionAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.CollectionModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveBookingDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoPackageDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.fragment_collection.*

class CollectionFragment : BaseFragment() {

    private var adapter: CollectionAdapter? = null
    // Collection type read from the arguments in initData. It is sent with both the list and the
    // remove requests, and copied into each item's multiItemType.
    private var type = 1
    // Counts refreshes. Each request captures this value and drops its result if a refresh
    // happened in the meantime.
    private var requestGeneration = 0

    companion object Factory {
        /**
         * This is the only path that sets collection_type. initData reads it with arguments!!, so
         * a fragment built any other way throws there.
         */
        fun newInstance(type: Int): CollectionFragment {
            val fragment = CollectionFragment()
            val bundle = Bundle()
            bundle.putInt("collection_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection
    }

    override fun initView() {
        sw_collection.setLinearLayoutManager()

        val mAdapter = CollectionAdapter()
        adapter = mAdapter
        mAdapter.setDefault()
        mAdapter.setEmptyView(EmptyView(attachedActivity()))

        sw_collection.recycler.adapter = mAdapter

        // Load-more simply fetches the current page, which the last render already advanced.
        mAdapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }

        sw_collection.setOnRefreshListener { onRefresh() }
        // Registers the more icon so taps on it reach the child click listener.
        mAdapter.addChildClickViewIds(R.id.iv_collection_more)

        mAdapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        mAdapter.setListener(object : CollectionAdapter.OnItemOpenListener {
            override fun onItemClick(position: Int, mode: CollectionModel) {
                try {
                    // multiItemType is the type set by applyItemType. Values 1 to 3 open content
                    // through openByType, with that value as the last ContentModel argument. 4
                    // opens live booking details by UUID, 5 opens a store, and 6 opens a video
                    // package. Any other value does nothing.
                    when (mode.multiItemType) {
                        1 -> {
                            // Only the UUID, title, cover, learn count and introduction come from
                            // the item. The two numeric fields are 0.0, and a missing introduction
                            // becomes an empty string.
                            val contentModel = ContentModel(
                                mode.bussUUID,
                                mode.title,
                                0.0,
                                0.0,
                                mode.coverUrl,
                                mode.learnCount.toInt(),
                                mode.simpleIntroduce ?: "",
                                "",
                                1
                            )
                            ActivityNavigator.openByType(requireContext(), contentModel)
                        }

                        2 -> {
                            val contentModel = ContentModel(
                                mode.bussUUID,
                                mode.title,
                                0.0,
                                0.0,
                                mode.coverUrl,
                                mode.learnCount.toInt(),
                                mode.simpleIntroduce ?: "",
                                "",
                                2
                            )
                            ActivityNavigator.openByType(requireContext(), contentModel)
                        }

                        3 -> {
                            val contentModel = ContentModel(
                                mode.bussUUID,
                                mode.title,
                                0.0,
                                0.0,
                                mode.coverUrl,
                                mode.learnCount.toInt(),
                                mode.simpleIntroduce ?: "",
                                "",
                                3
                            )
                            ActivityNavigator.openByType(requireContext(), contentModel)
                        }

                        4 -> {
                            val intent = Intent(
                                context,
                                LiveBookingDetailsActivity::class.java
                            )
                            intent.putExtra("EXTRA_VIDEO_REVIEW_UUID", mode.bussUUID)
                            ActivityNavigator.launchFragmentIntent(requireContext(), intent)
                        }

                        5 -> {
                            val storeModel = StoreModel(
                                mode.bussUUID,
                                mode.coverUrl,
                                0.0,
                                mode.title,
                                0.0,
                                7
                            )
                            ActivityNavigator.openStoreDetails(requireContext(), storeModel)
                        }

                        6 -> {
                            val videoModel = VideoModel(
                                mode.coverUrl,
                                0.0,
                                0.0,
                                mode.title,
                                mode.bussUUID
                            )
                            val intent =
                                Intent(context, VideoPackageDetailActivity::class.java)
                            intent.putExtra("video_detail", videoModel)
                            ActivityNavigator.launchFragmentIntent(requireContext(), intent)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while building a model or starting a screen ends in this toast
                    // and a log line instead of a crash. One example is requireContext() on a
                    // detached fragment.
                    showToast(getString(R.string.data_exception))
                    LogUtils2.logInfo("CollectionFragment", "e=$e")
                }
            }
        })
    }

    override fun initListener() {
    }

    override fun initData() {
        type = arguments!!.getInt("collection_type")
        loadCollections()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // position indexes adapter.data directly, as the listener reports it.
        val item = adapter.data[position] as CollectionModel
        if (v.id == R.id.iv_collection_more) {
            showDeleteDialog(item, position)
        }
    }

    private fun onRefresh() {
        // Clearing the loading flag lets the refresh start even while a load-more request is
        // running. Bumping the generation makes that older request's result and its hideUi be
        // ignored.
        setLoading(false)
        requestGeneration++
        page = 1
        // With page reset to 1, renderCollectionData replaces the list rather than appending.
        loadCollections()
    }

    private fun onLoadMore() {
        loadCollections()
    }

    private fun loadCollections() {
        // Blocks overlapping load-more calls; onRefresh clears the flag first so its request gets
        // through.
        if (isLoading()) {
            return
        }

        showLoading()
        setLoading(true)
        // Captured so the callbacks can tell whether a refresh has started since this request was
        // sent.
        val generation = requestGeneration
        RxNetworkUtils.getMyFavorites(type, page.toString(), pageSize.toString())
            .map { response -> applyItemType(response) }
            .subscribe(object : NetworkObserver<ApiResponse<List<CollectionModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<CollectionModel>>) {
                    // Example: page 2 is requested with generation 0, then the user refreshes
                    // (generation 1, page 1). When the page 2 answer arrives it is dropped, so it
                    // cannot be appended to the fresh list.
                    if (generation != requestGeneration) return
                    if (t.isSuccess()) {
                        renderCollectionData(t.data())
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    // A stale request must not clear the loading flag or refresh state of the
                    // newer one.
                    if (generation != requestGeneration) return
                    sw_collection.setRefreshing()
                    hideLoading()
                    setLoading(false)
                }
            })
    }

    // Tags every item with the collection type so the adapter picks the matching layout
    private fun applyItemType(response: ApiResponse<List<CollectionModel>>): ApiResponse<List<CollectionModel>> {
        // Only responses with code 200 are tagged, and their items are changed in place. Other
        // responses pass through unchanged to onRxNext.
        if (response.code == 200) {
            for (item in response.data()) {
                item.multiItemType = type
            }
        }
        return response
    }

    private fun renderCollectionData(data: List<CollectionModel>) {
        val mAdapter = adapter ?: return
        mAdapter.loadMoreModule.loadMoreComplete()
        // Page 1, which is also the case after a refresh, replaces all data; later pages append.
        if (page == 1) {
            mAdapter.setNewInstance(data)
        } else {
            mAdapter.addData(data)
        }
        // A short page means there is no more data. For example, if pageSize is 20 and 7 items
        // arrive, load-more is ended; a full page leaves it open.
        if (data.size < pageSize) {
            mAdapter.loadMoreModule.loadMoreEnd(true)
        }
        // Advanced only after a successful render, so a failed request asks for the same page
        // again.
        page++
    }

    private fun showDeleteDialog(item: CollectionModel, position: Int) {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.dialog)
        val v = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_delete_dynamic, null)
        v.findViewById<ShapeTextView>(R.id.tv_delete)
            .setOnClickListener { confirmView -> onConfirmDelete(bottomSheetDialog, item, position, confirmView) }
        v.findViewById<ShapeTextView>(R.id.tv_cancel)
            .setOnClickListener { cancelView -> onCancelDelete(bottomSheetDialog, cancelView) }
        bottomSheetDialog.setContentView(v)
        bottomSheetDialog.show()
    }

    private fun onConfirmDelete(
        dialog: BottomSheetDialog,
        item: CollectionModel,
        position: Int,
        view: View
    ) {
        // Dismissed first, so the sheet closes whether or not the request succeeds.
        dialog.dismiss()
        removeFavorite(item, position)
    }

    private fun onCancelDelete(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun removeFavorite(item: CollectionModel, position: Int) {
        RxNetworkUtils.favorites(item.bussUUID, type.toString(), false)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess()) {
                        // Removes the row at the position captured when the sheet opened and
                        // animates only that row.
                        adapter?.data?.removeAt(position)
                        adapter?.notifyItemRemoved(position)
                    } else {
                        showToast(t.msg)
                    }
                }

                // No loading state was set for this request, so there is nothing to clear.
                override fun hideUi() {
                }
            })
    }
}
