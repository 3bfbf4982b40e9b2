/*
 * Shows one classification's course categories as a three-column grid with a banner header above
 * it. initData reads the id that newInstance stored and requests the classification details once.
 * A successful response goes two ways: buildContentList flattens the categories into rows for the
 * adapter, and showBanners adds a banner header to the same adapter. The adapter is created in
 * initView, and every later use goes through a safe call, so work done while it is still null is
 * skipped. Tapping a row opens ClassDetailActivity with that row's model.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ClassContentAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.MineBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassificationDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseRealVideoCategoriesModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ClassDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.banner.BannerCreator
import com.prinolio.shunxiu.mantenance.home.andriod.view.recycler.GridItemClassDecoration
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.fragment_class_cotent.*

class ClassContentFragment : BaseFragment() {

    // Stores the id under the key that initData reads back; if the key is absent, initData falls
    // back to -1 and nothing loads.
    companion object ClassContentFactory {
        fun newInstance(typeId: Int): ClassContentFragment {
            val fragment = ClassContentFragment()
            val bundle = Bundle()
            bundle.putInt(
                "classification_id",
                typeId
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    // Null until initView runs.
    private var adapter: ClassContentAdapter? = null

    // The value -1 means no classification, and loadClassificationDetails returns without a
    // request.
    private var classificationId = -1

    private fun loadClassificationDetails() {
        // Blocks a second request while one is in flight, and any request without an id.
        if (isLoading() || classificationId == -1) return
        setLoading(true)
        RxNetworkUtils.classificationDetails(classificationId)
            .subscribe(object : NetworkObserver<ApiResponse<ClassificationDetailModel>>(this) {
                // Clears the flag so a later call is not blocked.
                override fun hideUi() {
                    setLoading(false)
                }

                override fun onRxNext(t: ApiResponse<ClassificationDetailModel>) {
                    // On failure nothing is shown: no rows, no empty view, no banner.
                    if (t.isSuccess) {
                        buildContentList(t.data().courseRealVideoCategories)
                        showBanners(t.data().bannerVos)
                    }
                }
            })
    }

    // Each category becomes a header row followed by one row per child. For example, category A
    // with children a1 and a2, then category B with none, gives four rows: A, a1, a2, B.
    private fun buildContentList(courseRealVideoCategories: List<CourseRealVideoCategoriesModel>) {
        val list = ArrayList<ClassContentModel>()
        courseRealVideoCategories.forEach { category ->
            val headData = ClassContentModel().apply {
                // Only category rows get a header, and child rows leave it at its default.
                header = category.name
                content = category.name
                id = category.id

            }
            list.add(headData)
            category.children.forEach { children ->
                val model = ClassContentModel().apply {
                    content = children.name
                    id = children.id
                }
                list.add(model)
            }
        }
        if (list.isNotEmpty()) {
            // The decoration gets the same list, so its spacing can follow the row order given to
            // the adapter.
            adapter?.setNewInstance(list)
            val context = requireContext()
            // The pixel size of dp_11 becomes the spacing, and the column count of 3 matches the
            // grid set in initView.
            val pad = CommonUtils.getDimension2(context, R.dimen.dp_11).toInt()
            mr_class_content.recycler.addItemDecoration(
                GridItemClassDecoration(3, 0, pad, 0, list)
            )
        } else {
            // With no categories the grid shows the empty view, and no decoration is added.
            adapter?.addEmptyView()
        }
    }

    private fun showBanners(bannerVos: List<BannerVosModel>) {
        // A detached fragment has no context, and then no header is built.
        val context = this.context ?: return
        val headView = LayoutInflater.from(context)
            .inflate(R.layout.view_class_content_heard, null)
        // A new header view is added on every call.
        adapter?.addHeaderView(headView)
        val banners = CommonUtils.convertBanners(bannerVos)
        val banner = headView.findViewById<Banner<BannerModel, MineBannerAdapter<BannerModel>>>(R.id.banner_class)
        // The listener keeps the raw bannerVos, so a click position is looked up in that list and
        // not in the converted banners.
        val listener = BannerClickListener(bannerVos, context)
        BannerCreator.setMine(context, banner, banners, listener)
    }

    override fun initView() {
        // Three columns, matching the 3 passed to GridItemClassDecoration.
        mr_class_content.setGridLayoutManager(3)
        mr_class_content.isEnableRefresh(false)

        adapter = ClassContentAdapter()
        adapter?.setDefault(false)
        mr_class_content.recycler.adapter = adapter
        adapter?.setListener(object : ClassContentAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, mode: ClassContentModel) {
                // Navigation is skipped if the fragment is detached when the tap arrives.
                context?.let { context ->
                    ActivityNavigator.launchFragmentIntent(
                        context,
                        Intent(context, ClassDetailActivity::class.java)
                            .putExtra("class_details", mode)
                    )
                }
            }
        })
    }

    override fun initData() {
        // If the key is missing the value is -1, which stops the load below.
        classificationId = arguments?.getInt("classification_id", -1) as Int
        loadClassificationDetails()
    }

    override fun releaseResources() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_class_cotent
    }

    private class BannerClickListener(
        private val bannerVos: List<BannerVosModel>, private val context: Context
    ) : MineBannerAdapter.OnBannerClickListener {
        override fun onClick(position: Int) {
            // The position indexes bannerVos directly.
            val model = bannerVos[position]
            ActivityNavigator.openBanner(context, model)
        }
    }
}
