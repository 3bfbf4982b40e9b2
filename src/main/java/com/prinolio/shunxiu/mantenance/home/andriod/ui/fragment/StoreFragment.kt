/*
 * Store screen that fetches banners and a first group of store categories when its data is
 * initialised, and refreshes the search hint on every resume. Each request is an RxNetworkUtils
 * call subscribed with a NetworkObserver bound to this fragment; onRxNext handles the reply and
 * hideUi resets the matching busy flag. Banner replies feed the banner widget, category replies
 * build the ViewPager2 pages and the tab strip attached to it, and the search layout and cart icon
 * open other screens through ActivityNavigator.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.StoreTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.MineBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreFirstModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreHistoryModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.SearchLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.banner.BannerCreator
import com.youth.banner.Banner

class StoreFragment : BaseFragment() {
    /**
     * Set while the category request is in flight so loadFirstModels does not start a second one;
     * hideUi clears it.
     */
    private var firstLoading = false
    companion object Factory {
        fun create(): StoreFragment {
            return StoreFragment()
        }
    }

    private fun loadBanners() {
        // The banner request is gated by the shared loading flag, so it cannot overlap another
        // load that uses the flag; hideUi below clears the flag and hides the indicator.
        if (!isLoading()) {
            showLoading()
            setLoading(true)
            RxNetworkUtils.stopBanner().subscribe(object : NetworkObserver<ApiResponse<List<BannerVosModel>>>(this@StoreFragment) {
                override fun onRxNext(t: ApiResponse<List<BannerVosModel>>) {
                    // A failed reply leaves the banner untouched and shows no message.
                    if (t.isSuccess()) {
                        applyBanners(t.data())
                    }
                }

                override fun hideUi() {
                    hideLoading()
                    setLoading(false)
                }
            })
        }
    }

    private fun loadSearchHint() {
        // Runs on every resume with no guard, so several may be in flight; the hint changes only
        // when a successful reply carries a non-null history.
        RxNetworkUtils.stopLatestSearch().subscribe(object : NetworkObserver<ApiResponse<StoreHistoryModel>>(this@StoreFragment) {
            override fun onRxNext(t: ApiResponse<StoreHistoryModel>) {
                if (t.isSuccess()) {
                    val model = t.data()
                    model.history?.let {
                        requireView().findViewById<SearchLayout>(R.id.sl_store_search).setHint(it)
                    }
                }
            }

            override fun hideUi() {

            }
        })
    }

    private fun loadFirstModels() {
        if (!firstLoading) {
            firstLoading = true
            RxNetworkUtils.storeFirstModel().subscribe(object : NetworkObserver<ApiResponse<List<StoreFirstModel>>>(this@StoreFragment) {
                override fun onRxNext(t: ApiResponse<List<StoreFirstModel>>) {
                    if (t.isSuccess()) {
                        showTabs(t.data())
                    }
                }

                override fun hideUi() {
                    // Resetting here lets a later call fetch the categories again.
                    firstLoading = false
                }

            })
        }
    }


    private fun applyBanners(bannerVos: List<BannerVosModel>) {
        // Skipped when the fragment has no context, such as after it is detached.
        context?.let { con ->
            val list: List<BannerModel> = CommonUtils.convertBanners(bannerVos = bannerVos)
            // The click listener receives the unconverted list and indexes it by displayed
            // position, so convertBanners has to keep the order and count of bannerVos.
            BannerCreator.setDefault(con, requireView().findViewById<Banner<BannerModel, MineBannerAdapter<BannerModel>>>(R.id.banner_store), list, StoreBannerClickListener(bannerVos, con))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store
    }

    override fun initView() {
        // ViewPager2 holds its pages in an internal RecyclerView at child 0; disabling its
        // overscroll removes the edge effect when swiping past the first or last page.
        requireView().findViewById<ViewPager2>(R.id.vp_store).getChildAt(0).let {  childAt ->
            if (childAt is RecyclerView) {
                childAt.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        requireView().findViewById<SearchLayout>(R.id.sl_store_search).setOnSearchClickListener(object : SearchLayout.OnSearchClickListener {
            override fun onClick() {
                context?.let { ActivityNavigator.openSearch(it, 3) }
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_store_shopping_cart).setOnClickListener {
            context?.let { con -> ActivityNavigator.openShoppingCart(con, 2) }
        }
    }

    override fun initListener() {

    }

    override fun onResume() {
        super.onResume()
        loadSearchHint()
    }

    private fun showTabs(storeFirstModel: List<StoreFirstModel>) {//第一组Tab
        // Keeps every tab's page alive offscreen, so 5 categories give a limit of 5; an empty list
        // falls back to the default because ViewPager2 rejects a limit of zero.
        requireView().findViewById<ViewPager2>(R.id.vp_store).offscreenPageLimit = if (storeFirstModel.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else storeFirstModel.size
        requireView().findViewById<ViewPager2>(R.id.vp_store).adapter = StoreTabAdapter(this,storeFirstModel)
        val list: List<String> = CommonUtils.getStoreNames(storeFirstModel)
        // Tab titles come from the same category list that built the pages, so tab and page line
        // up as long as getStoreNames keeps the list order.
        requireView().findViewById<MyTabLayout>(R.id.tl_store).attachViewPager2(requireView().findViewById(R.id.vp_store), list)
        requireView().findViewById<MyTabLayout>(R.id.tl_store).setTabMode(0)
        requireView().findViewById<MyTabLayout>(R.id.tl_store).setTabGravity(1)
        requireView().findViewById<MyTabLayout>(R.id.tl_store).setTextChange(resources.getDimension(R.dimen.sp_18), resources.getDimension(R.dimen.sp_16),)
    }

    override fun getTitleView(): View? {
        // Uses the nullable view, so it returns null instead of throwing when there is no view.
        return view?.findViewById<View>(R.id.cl_store)
    }

    override fun initData() {
        loadBanners()
        loadFirstModels()
    }
}
