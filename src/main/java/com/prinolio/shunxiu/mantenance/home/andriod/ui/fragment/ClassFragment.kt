/*
 * Shows a category screen: a tab bar (dtl_layout) with one TextView per classification fetched
 * from the server, a ViewPager2 (vp_class) backed by ClassLeftAdapter, and a search bar whose hint
 * comes from the search history endpoint. initData starts both requests, and onResume asks for the
 * history again. The class to preselect arrives as a sticky EventBus message and is kept in
 * selectedClassId. It is applied as soon as the tabs exist, whether the message or the list
 * arrives first. Tab selections are sent back over EventBus as class_to_home messages.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ClassLeftAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassificationModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeHistoryModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.SearchLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.ViewPager2Delegate
import kotlinx.android.synthetic.main.fragment_class.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassFragment : BaseFragment() {

    private var loading = false
    private var leftAdapter: ClassLeftAdapter? = null
    /**
     * True while a history request is in flight and reset in hideUi. Calls from initData and
     * onResume therefore never overlap, but a later resume fetches again.
     */
    private var historyRequested = false
    /**
     * Id of the class to show first, "-1" until a set_start_class message arrives. It is kept even
     * when the lookup fails, so loadClassification can apply it once the tabs exist.
     */
    private var selectedClassId = "-1"

    companion object Factory {
        fun newInstance(): ClassFragment {
            return ClassFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_class
    }

    override fun initView() {
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice. Because the subscriber is sticky, the last set_start_class message is delivered
        // right on registering.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Swiping is disabled, so the visible page is changed only from code, here through the tab
        // bar link installed below.
        vp_class.isUserInputEnabled = false
        vp_class.overScrollMode = View.OVER_SCROLL_NEVER

        leftAdapter = ClassLeftAdapter(this)
        vp_class.adapter = leftAdapter

        // Each tab selection in dtl_layout is reported to onClassTabSelected with its position.
        ViewPager2Delegate.install(vp_class, dtl_layout) { position ->
            onClassTabSelected(position)
        }

        sl_class_search.setOnSearchClickListener(object : SearchLayout.OnSearchClickListener {
            override fun onClick() {
                context?.let { ActivityNavigator.openSearch(it, 2) }
            }
        })
    }

    override fun onDestroyView() {
        // Unregistering with the view teardown stops onEventMessage from touching dtl_layout after
        // the view is gone. onDestroy checks again, and isRegistered turns that second call into a
        // no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMessage(bean: EventMessage) {
        if ("set_start_class" == bean.tag) {
            selectedClassId = bean.message
            // findPositionById gives -1 when the tabs are not loaded yet or the id is unknown. The
            // id stays in selectedClassId so loadClassification can retry it.
            val selectedPosition = leftAdapter?.findPositionById(bean.message) ?: -1
            if (selectedPosition > -1) {
                dtl_layout.setCurrentItem(selectedPosition)
            }
        }
    }

    // Notifies the home screen about the class chosen in the tab bar
    private fun onClassTabSelected(position: Int) {
        val selectedId = leftAdapter?.getClassId(position)
        // Only a position whose id is -1 posts nothing; the id travels as a string.
        if (selectedId == null || selectedId != -1) {
            EventBus.getDefault().post(EventMessage("class_to_home", selectedId.toString()))
        }
    }

    override fun initListener() {
    }

    override fun onResume() {
        super.onResume()
        loadSearchHistory()
    }

    override fun getTitleView(): View? {
        return rl_class_layout
    }

    override fun initData() {
        loadClassification()
        loadSearchHistory()
    }

    private fun loadClassification() {
        // Uses the inherited isLoading/setLoading flag to block a second classification request
        // while one runs.
        if (isLoading()) {
            return
        }

        showLoading()
        setLoading(true)
        RxNetworkUtils.classification()
            .subscribe(object : NetworkObserver<ApiResponse<List<ClassificationModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<ClassificationModel>>) {
                    if (t.isSuccess()) {

                        // Adds one TextView tab per classification, in the same order the list is
                        // handed to leftAdapter, so tab i and adapter position i describe the same
                        // item.
                        for (c in t.data()) {
                            val view = TextView(attachedActivity())
                            view.text = c.name
                            // Vertical padding and the fixed width come from dimension resources.
                            // Long names stay on one line and end in an ellipsis.
                            val height = resources.getDimension(R.dimen.dp_25).toInt()
                            view.setPadding(0, height, 0, height)
                            view.setSingleLine()
                            view.maxLines = 1
                            view.ellipsize = TextUtils.TruncateAt.END
                            val width = resources.getDimension(R.dimen.dp_101).toInt()
                            view.width = width
                            view.gravity = Gravity.CENTER
                            dtl_layout.addView(view)
                        }
                        leftAdapter?.addClassifications(t.data().toMutableList())
                        // Re-applies a start class that arrived before the list. For example, if
                        // selectedClassId "12" is found at position 3, the fourth tab is selected.
                        val selectedPosition = leftAdapter?.findPositionById(selectedClassId) ?: -1
                        if (selectedPosition > -1) {
                            dtl_layout.setCurrentItem(selectedPosition)
                        }
                    }
                }

                override fun hideUi() {
                    // Clears the spinner and loading flag set before the request.
                    hideLoading()
                    setLoading(false)
                }
            })
    }

    private fun loadSearchHistory() {
        if (historyRequested) {
            return
        }
        historyRequested = true
        RxNetworkUtils.homeSearchHistory()
            .subscribe(object : NetworkObserver<ApiResponse<HomeHistoryModel>>(this) {
                override fun onRxNext(t: ApiResponse<HomeHistoryModel>) {
                    if (t.isSuccess()) {
                        val data = t.data()
                        // The returned history text becomes the search bar's hint.
                        sl_class_search.setHint(data.history)
                    }
                }

                override fun hideUi() {
                    // Allows the next loadSearchHistory call to send a new request.
                    historyRequested = false
                }
            })
    }
}
