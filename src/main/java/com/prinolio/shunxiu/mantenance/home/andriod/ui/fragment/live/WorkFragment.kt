/*
 * Loads a homework job for a review uuid and shows its questions one page at a time in a
 * ViewPager2. Swiping is off, so only the previous and next buttons move between pages. initData
 * fetches the job, records its total count, job uuid and read-only state, builds the pager and
 * shows the page at position. On the last page the next button's tag switches from NEXT to COMMIT.
 * COMMIT runs submitAnswers, which collects each page fragment's footer text into JSON keyed by
 * question detail id and sends it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.WorkAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.fragment_work.*

class WorkFragment : BaseFragment() {

    private var jobUuid: String? = null
    // Index of the page on screen; the button handlers change it before calling showPage.
    private var position = 0
    // Page count taken from the job's totalNo; it stays 0 until a job with questions arrives, and
    // while it is 0 showPage does nothing.
    private var totalCount = 0
    // Set when the job state is 2; on the last page it hides the next button instead of offering
    // commit.
    private var readOnly = false

    private lateinit var adapter: WorkAdapter


    companion object {
        fun create(type: Int, uuid: String?): WorkFragment {
            val fragment = WorkFragment()
            uuid?.let {
                val bundle = Bundle()
                bundle.putSerializable("EXTRA_VIDEO_REVIEW_UUID", uuid)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_work
    }

    // Walks the fragments held by the adapter and stops at the first empty footer text, showing a
    // toast and sending nothing. When every answer is filled, for example detail ids 11 and 12
    // answered "a" and "b", the body sent is {"11":"a","12":"b"}.
    private fun submitAnswers() {
        if (jobUuid == null) return
        val jsonObject = JsonObject()
        val limit = adapter.fragments.size()
        for (i in 0 until limit) {
            val key = adapter.fragments.keyAt(i)
            val fragment = adapter.fragments.valueAt(i)
            val footerText = fragment.getFooterText()
            if (TextUtils.isEmpty(footerText)) {
                showToast(R.string.question_unfinished)
                return
            }
            jsonObject.addProperty(fragment.question.detailId.toString(), footerText)
        }
        showLoading()
        RxNetworkUtils.submitJobAnswer(jobUuid!!, Gson().toJson(jsonObject))
                .subscribe(object : NetworkObserver<ApiResponse<Any>>(this@WorkFragment) {
                    override fun hideUi() {
                        hideLoading()
                    }

                    override fun onRxNext(t: ApiResponse<Any>) {
                        if (t.isSuccess) {

                        }
                        // The server message is shown whether or not the submit succeeded.
                        showToast(t.msg)
                    }
                })
    }

    /**
     * 显示指定页面
     *
     * @param position
     */
    private fun showPage(position: Int) {
        if (totalCount == 0) return
        // The previous button is hidden on the first page, so position cannot go below 0 through
        // it.
        tv_work_last.visibility = if (position > 0) View.VISIBLE else View.GONE
        // With 3 pages, position 2 is the last: the button becomes COMMIT, or is hidden in
        // read-only mode. Every other position shows NEXT.
        when (position) {
            totalCount - 1 -> {
                //最后一页
                if (readOnly) {
                    tv_work_next.visibility = View.GONE
                } else {
                    tv_work_next.text = getString(R.string.notes_commit)
                    tv_work_next.tag = "COMMIT"
                    tv_work_next.visibility = View.VISIBLE
                }
            }
            else -> {
                tv_work_next.text = getString(R.string.work_next)
                tv_work_next.tag = "NEXT"
                tv_work_next.visibility = View.VISIBLE
            }
        }

        // Only positions from 0 to totalCount - 1 move the pager; it jumps without animation.
        if (position in 0 until totalCount) {
            vp_work.setCurrentItem(position, false)
        }
    }

    private fun setupPager(data: LiveJobDetailModel) {

        adapter = WorkAdapter(this, data.question, data.totalNo)
        vp_work.adapter = adapter
        (vp_work.getChildAt(0) as RecyclerView).setItemViewCacheSize(data.question.size)
    }


    override fun initView() {

        vp_work.isUserInputEnabled = false
        vp_work.overScrollMode = View.OVER_SCROLL_NEVER
        tv_work_next.tag = "NEXT"
        tv_work_next.setOnClickListener {
            // The tag set by showPage picks the action: NEXT advances one page and COMMIT submits.
            when (tv_work_next.tag) {
                "NEXT" -> {
                    showPage(++position)
                }
                "COMMIT" -> {
                    submitAnswers()
                }
            }
        }
        tv_work_last.setOnClickListener {
            showPage(--position)
        }
    }

    override fun initData() {
        val uuid = arguments?.getString("EXTRA_VIDEO_REVIEW_UUID")
        uuid?.let {
            val observable = RxNetworkUtils.getLiveJobDetail(it)
            observable.subscribe(
                    object : NetworkObserver<ApiResponse<LiveJobDetailModel>>(this@WorkFragment) {

                        override fun onRxNext(t: ApiResponse<LiveJobDetailModel>) {
                            if (t.isSuccess) {
                                t.data?.let { data ->
                                    if (data.question == null || data.question.isEmpty()) return
                                    totalCount = data.totalNo
                                    jobUuid = data.memberJobUUID
                                    readOnly = data.state == 2

                                    setupPager(data)
                                    // position is still 0 here, so the first question is shown.
                                    showPage(position)
                                }
                            } else {
                                showToast(t.msg)
                            }
                        }

                        override fun hideUi() {}
                    })
        }
    }

    override fun releaseResources() {

    }
}
