/*
 * Lists live sessions fetched page by page from the network and routes taps to the detail,
 * purchase, review or reminder screens. loadData requests the current page and passes a successful
 * response to showData, which replaces or appends rows and advances the inherited page counter; a
 * failed response shows its message. Pull-to-refresh resets page and bumps requestGeneration so
 * that replies to earlier requests are ignored. Between initView and onDestroyView the fragment
 * also listens on the default EventBus, so it can redraw a single row when a change is reported.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.content.Intent
import android.provider.AlarmClock
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveListAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CourseReviewActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LivePlayRemindActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView

import kotlinx.android.synthetic.main.fragment_live_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@描述: 直播列表
 **/
class LiveListFragment : BaseFragment() {

    /**
     * 直播列表适配器
     */
    private var adapter: LiveListAdapter? = null

    /**
     * Each request captures this counter and compares it when its reply arrives; refresh
     * increments it. For example, a page-2 reply started at generation 0 is dropped once refresh
     * has made the counter 1.
     */
    private var requestGeneration = 0

    companion object {
        fun create(): LiveListFragment {
            return LiveListFragment()
        }
    }

    /**
     * Unlike the other live lists, this does not stop the refresh spinner or clear loading. The
     * hideUi override in loadData does both.
     */
    private fun showData(data: List<LiveModel>?) {
        if (data == null) {
            return
        }
        adapter?.let {
            it.loadMoreModule.let {
                it.loadMoreComplete()
                if (page == 1) {
                    adapter?.setList(data)
                } else {
                    adapter?.addData(data)
                }
                // A short page, such as 7 rows with a pageSize of 10, tells the load-more footer
                // there is nothing further to fetch.
                if (data.size < pageSize) {
                    it.loadMoreEnd()
                }
                page++
            }
        }
    }

    private fun loadData() {
        if (isLoading) {
            return
        }
        showLoading()
        val generation = requestGeneration
        RxNetworkUtils.getLiveList(page, pageSize).subscribe(object : NetworkObserver<ApiResponse<List<LiveModel>>>(this) {
            override fun onRxNext(t: ApiResponse<List<LiveModel>>) {
                // Discards replies issued before the latest refresh so they cannot append stale
                // rows after page was reset.
                if (generation != requestGeneration) return
                // 请求的数据，对应的显示的组件
                if (t.isSuccess()) {
                    showData(t.data())
                } else {
                    showToast(t.msg)
                }
            }

            override fun hideUi() {
                hideLoading()
                sw_live_now.isRefreshing = false
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_list
    }

    override fun initData() {
        loadData()
    }

    override fun initView() {

        // The isRegistered check avoids a second registration when initView runs again for a
        // recreated view, which EventBus rejects. onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        rv_live_now.setHasFixedSize(true)
        rv_live_now.layoutManager = LinearLayoutManager(attachedActivity(), RecyclerView.VERTICAL, false)
        adapter = LiveListAdapter(ImageLoader.roundedCornerOptions(resources.getDimension(R.dimen.dp_8).toInt()))
        rv_live_now.adapter = adapter

        adapter?.setEmptyView(EmptyView(attachedActivity()))

        adapter?.loadMoreModule?.isEnableLoadMore = true

        adapter?.loadMoreModule?.isAutoLoadMore = true

        // Load-more does not fire while the rows do not fill the screen, so a short first page
        // does not immediately trigger a second request.
        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false

        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }

        sw_live_now.setOnRefreshListener {
            hideLoading()
            // Bumps the generation before page is reset, so any in-flight reply from the earlier
            // page sequence is ignored.
            requestGeneration++
            page = 1
            loadData()
        }

        adapter?.addChildClickViewIds(R.id.tv_remind,R.id.tv_good)

        // Child taps branch on the row's purchase flag. The reminder needs isBuy 1, while the buy
        // button starts checkout when isBuy is 0 and opens the review space otherwise.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val liveModel = adapter.data[position] as LiveModel
            when(view.id){
                R.id.tv_remind ->{
                    // 已购买时才显示提醒对话框
                    if (liveModel.isBuy == 1) {
                        showRemindDialog(liveModel, position)
                    }
                }
                R.id.tv_good ->{
                    // 如果未买,现在购买
                    if (liveModel.isBuy == 0) {
                        attachedActivity()?.let {
                            val storePayNowModel = StorePayNowModel("4", liveModel.uuid, 1, "")
                            storePayNowModel.multiItemType = 1
                            // Posted sticky so the item remains available to subscribers that
                            // register after this call.
                            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", storePayNowModel))
                            val orderIntent = Intent(it, ConfirmOrderActivity::class.java)
                            orderIntent.putExtra("class_type", 3)
                            ActivityNavigator.launchFragmentIntent(it, orderIntent)
                        }
                    } else {
                        // 进入互动空间
                        attachedActivity()?.let {
                            val intent = Intent(it, CourseReviewActivity::class.java)
                            intent.putExtra("EXTRA_VIDEO_REVIEW_UUID", liveModel.uuid)
                            ActivityNavigator.launchFragmentIntent(it, intent)
                        }
                    }
                }
            }
        }

        // Row taps open the detail screen. requireActivity throws if the fragment is no longer
        // attached, unlike the null-safe attachedActivity calls above.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val model = adapter.data[position] as LiveModel

            val intent = Intent(requireActivity(), LiveDetailActivity::class.java)
            intent.putExtra("extra_booking_uuid", model.uuid)
            ActivityNavigator.launchFragmentIntent(requireActivity(), intent)
        }

    }

    /**
     * @desc
     * 显示提醒dialog
     */
    private fun showRemindDialog(bookingModel: LiveModel, position: Int) {
        // Offers three choices in a bottom sheet, and each choice dismisses the sheet before
        // acting.
        attachedActivity()?.let { act ->
            val dialog = BottomSheetDialog(act, R.style.dialog)
            val view = LayoutInflater.from(act).inflate(R.layout.view_select_notice_dialog, null)
            val noticeTV = view.findViewById<TextView>(R.id.tv_setting_notice)
            val settingClock = view.findViewById<TextView>(R.id.tv_setting_clock)
            val cancelTV = view.findViewById<TextView>(R.id.tv_cancel)
            noticeTV.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                val intent = Intent(act, LivePlayRemindActivity::class.java)
                intent.putExtra("EXTRA_VIDEO_REVIEW_UUID", bookingModel.uuid)
                intent.putExtra("EXTRA_LIVE_STREAM_TIME", bookingModel.liveStreamTime?:"")
                // Passes the row index along. onEvent redraws a row from an Int position carried
                // by an update_item_data event.
                intent.putExtra("EXTRA_LIST_ITEM_INDEX", position)
                ActivityNavigator.launchFragmentIntent(act, intent)
            })
            settingClock.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                // 跳转到系统闹钟，添加闹钟
                val i = Intent(AlarmClock.ACTION_SET_ALARM)
                act.startActivity(i)
            })
            cancelTV.setOnClickListener(View.OnClickListener { dialog.dismiss() })

            dialog.setContentView(view)
            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel) {
        if (eventModel.tag == "update_item_data") {
            // message must be an Int row position; any other type fails the cast. Only that row is
            // rebound, and the other rows are left as they are.
            adapter?.notifyItemChanged(eventModel.message as Int)
        }
    }

    override fun initListener() {

    }

    /**
     * Unregisters so events stop arriving once the view and its list are gone, pairing with the
     * registration in initView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
