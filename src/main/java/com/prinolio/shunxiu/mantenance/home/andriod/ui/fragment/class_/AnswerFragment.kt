/*
 * Paged question-and-answer list for a course whose id arrives in the fragment arguments. initData
 * stores the id and loads the first page; later pages load through the adapter's load-more
 * callback, and a reset (pull to refresh or a "refresh_question" event) clears the loading flag,
 * bumps requestGeneration and restarts at page 1. Each reply goes through appendData, which
 * replaces or extends the adapter's data and advances the page. The EventBus registration runs
 * from initView to onDestroyView and also lets a "click_answer" event open the note screen for
 * this course.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.content.Intent
import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.AnswerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.AnswerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.TakeNotesActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnswerFragment : BaseFragment() {
    private var adapter: AnswerAdapter? = null
    private var courseId: String = ""

    /**
     * Counts resets; each request captures the value when it starts and drops its reply and its
     * hideUi if a reset happened since. Example: a page-3 request captures 0, a refresh makes it
     * 1, so the late page-3 reply is ignored and can neither append to the fresh page 1 nor clear
     * the new request's loading flag.
     */
    private var requestGeneration = 0

    companion object Factory {
        fun create(type: Int, model: String): AnswerFragment {
            val fragment = AnswerFragment()
            val bundle = Bundle().apply {
                putInt("class_details_item_type", type)
                putString("class_drawing", model)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun appendData(data: List<AnswerModel>) {
        adapter?.let { adp ->
            adp.loadMoreModule.loadMoreComplete()
            if (getPage() == 1) {
                adp.setNewInstance(data)
            } else {
                adp.addData(data)
            }
            // A short page marks the end: with a page size of 10, a reply of 7 items stops
            // load-more, while a reply of exactly 10 leaves it on until a later empty reply ends
            // it.
            if (data.size < getPageSize()) {
                adp.loadMoreModule.loadMoreEnd(true)
            }
            // The page advances after every successful reply, empty ones included.
            setPage(getPage() + 1)
        }
    }

    //加载数据回答
    private fun loadAnswers() {
        if (!isLoading()) {
            // With no course id nothing is requested and the loading flag stays unset.
            if (courseId.isNotEmpty()) {
                setLoading(true)
                val generation = requestGeneration
                RxNetworkUtils.courseFqa(courseId, getPage(), getPageSize()).subscribe(object : NetworkObserver<ApiResponse<List<AnswerModel>>>(this@AnswerFragment) {
                    override fun onRxNext(t: ApiResponse<List<AnswerModel>>) {
                        if (generation != requestGeneration) return
                        if (t.isSuccess()) {
                            val anseList = t.data
                            // A reply without a list shows the empty view and is taken as an
                            // empty page.
                            if (anseList == null || anseList.isEmpty()) {
                                adapter?.setEmptyView(EmptyView(context))
                            } else {
                                adapter?.removeEmptyView()
                            }
                            appendData(anseList.orEmpty())
                        } else {
                            // On failure only the message is shown; the page number stays the
                            // same.
                            showToast(t.msg)
                        }
                    }

                    override fun hideUi() {
                        if (generation != requestGeneration) return
                        setLoading(false)
                    }

                })
            }
        }
    }


    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        requireView().findViewById<MySwipeRefresh>(R.id.msr_answer).isEnableRefresh(false)
        requireView().findViewById<MySwipeRefresh>(R.id.msr_answer).setLinearLayoutManager()
        adapter = AnswerAdapter()
        adapter?.setEditable(false)
        requireView().findViewById<MySwipeRefresh>(R.id.msr_answer).recycler.adapter = adapter
        adapter?.setDefault()
        adapter?.loadMoreModule?.setOnLoadMoreListener { loadAnswers() }
        requireView().findViewById<MySwipeRefresh>(R.id.msr_answer).setOnRefreshListener {
            // The flag is cleared first because an earlier request may still hold it and would
            // block this load; that request's own reply and hideUi are dropped by the generation
            // check.
            setLoading(false)
            requestGeneration++
            setPage(1)
            loadAnswers()
        }

    }

    /**
     * Unregistered with the view as well, so no event arrives while the view is gone, where
     * requireView-based handlers would throw.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the removal for a registration still present at destroy time; the isRegistered
        // test makes a second call harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessage(event: EventMessage) {
        when (event.tag) {
            "refresh_question" -> {
                setLoading(false)
                requestGeneration++
                setPage(1)
                loadAnswers()
            }
            "click_answer" -> {
                // Opens the note screen for this course, passing courseId as note_uuid.
                val intent = Intent(requireContext(), TakeNotesActivity::class.java)
                intent.putExtra("note_tye", 1)
                intent.putExtra("note_question_type", 2)
                intent.putExtra("note_uuid", courseId)
                ActivityNavigator.launchFragmentIntent(requireContext(), intent)
            }
        }
    }

    override fun initListener() {


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_answer
    }

    override fun initData() {
        val args = arguments
        args?.let { ags ->
            val paramModel = ags.getString("class_drawing") as String
            // The course id is kept only when non-empty, so an empty argument leaves the list
            // blank and sends no request.
            if (paramModel.isNotEmpty()) {
                courseId = paramModel
                loadAnswers()
            }
        }
    }
}
