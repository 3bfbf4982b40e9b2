/*
 * Shows a paged two-column list of content for one class model and item type, with pull-to-refresh
 * and load-more. newInstance packs the type and model into the arguments, and initData unpacks
 * them and loads the first page. loadContent fetches the adapter's current page, and
 * displayContent either replaces or appends the rows and then moves the page forward. Load-more
 * and refresh both go through loadContent. requestGeneration lets a refresh discard callbacks from
 * any request that started before it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ClassDetailsItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.fragment_class_details_item.*

class ClassDetailsItemFragment : BaseFragment() {

    companion object ClassDetailsItemFactory {

        fun newInstance(type: String, model: ClassContentModel): ClassDetailsItemFragment {
            val fragment = ClassDetailsItemFragment()
            val bundle = Bundle()
            bundle.putString("class_details_item_type", type)
            bundle.putSerializable("class_details_item_model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: ClassDetailsItemAdapter? = null

    // Used when no type is given, and matches the default in initData.
    private var itemType = "1"

    private var classContentModel: ClassContentModel? = null

    // Bumped on each refresh. Each callback compares it with the value captured when its request
    // began. For example, a request starts at 0, the user refreshes so it becomes 1, and the old
    // response still carries 0, so it is dropped.
    private var requestGeneration = 0

    private fun displayContent(data: List<ContentModel>) {
        adapter?.apply {
            loadMoreModule?.loadMoreComplete()
            // Page 1 replaces the rows or shows the empty view, and later pages append.
            if (getPage() == 1) {
                if (data.isNotEmpty()) {
                    setNewInstance(data)
                } else {
                    addEmptyView()
                }
            } else {
                addData(data)
            }
            // A short page ends paging. With a page size of 10, a reply of 7 items stops further
            // load-more.
            if (data.size < getPageSize()) {
                loadMoreModule?.loadMoreEnd(true)
            }
            // The page moves forward even after a short or empty reply.
            setPage(getPage() + 1)
        }
    }

    private fun loadContent() {
        val model = classContentModel
        // Skips the request while one is loading or when no model was passed.
        if (isLoading() || model == null) return
        showLoading()
        setLoading(true)
        // Captured now so the callbacks can tell whether a refresh has happened since.
        val generation = requestGeneration
        RxNetworkUtils.classContent(model.id.toString(), itemType)
            .subscribe(object : NetworkObserver<ApiResponse<List<ContentModel>>>(this) {
                override fun hideUi() {
                    // A stale callback leaves the refresh indicator and loading state to the newer
                    // request.
                    if (generation != requestGeneration) return
                    sr_class_item.setRefreshing()
                    hideLoading()
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<List<ContentModel>>) {
                    if (generation != requestGeneration) return
                    if (t.isSuccess) {
                        displayContent(t.data())
                    }
                }
            })
    }

    override fun initView() {
        sr_class_item.setGridLayoutManager(2)

        adapter = ClassDetailsItemAdapter()
        adapter?.setDefault(false)
        sr_class_item.recycler.adapter = adapter
        // Load-more uses the same loadContent, and the page comes from the adapter.
        adapter?.loadMoreModule?.setOnLoadMoreListener { loadContent() }
        sr_class_item.setOnRefreshListener {
            // Clearing the flag lets loadContent run even with a request still in flight, and the
            // generation bump makes that older request's callbacks ignore themselves.
            setLoading(false)
            requestGeneration++
            setPage(1)
            loadContent()
        }
    }

    override fun initData() {
        arguments?.let { bundle ->
            itemType = bundle.getString("class_details_item_type", "1")
            classContentModel = bundle.getSerializable("class_details_item_model") as ClassContentModel
        }
        loadContent()
    }

    override fun releaseResources() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_class_details_item
    }
}
