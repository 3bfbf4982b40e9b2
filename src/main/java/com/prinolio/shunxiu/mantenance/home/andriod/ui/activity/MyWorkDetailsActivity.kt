/*
 * Shows one job's scored questions one at a time in a ViewPager2 that the user can move only with
 * the previous and next buttons. initData reads the job id and title from the intent. When an id
 * is present, loadJobDetail fetches the detail, fills the score and pager, and opens page 0.
 * showPage keeps the buttons in step with currentIndex and turns the next button into a confirm
 * button that closes the screen on the last question.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.MyWorkDetailsAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.LiveText

class MyWorkDetailsActivity : BaseUiActivity() {
    /**
     * Null when the intent lacks the extra; jobId?.run in initData then skips the load, which is
     * what lets the non-null assertion in loadJobDetail hold.
     */
    private var jobId: String? = null

    /**
     * Question count from the server; zero makes showPage do nothing and leaves the next button
     * hidden.
     */
    private var totalNo = 0

    private var adapter: MyWorkDetailsAdapter? = null

    override fun initParams() {}

    override fun layoutId(): Int = R.layout.activity_my_work_details

    override fun initData() {
        jobId = intent.getStringExtra("my_work_details")
        setToolbarTitle(intent.getStringExtra("extra_job_title") ?: getString(R.string.work_detail))
        jobId?.run {
            loadJobDetail()
        }
    }

    private fun loadJobDetail() {
        showLoading()
        RxNetworkUtils.viewJobDetail(jobId!!).subscribe(object : NetworkObserver<ApiResponse<LiveJobDetailModel>>(this) {
            override fun hideUi() {
                hideLoading()
            }

            override fun onRxNext(data: ApiResponse<LiveJobDetailModel>) {
                if (data.isSuccess) {
                    val model = data.data()
                    totalNo = model.totalNo
                    findViewById<TextView>(R.id.tv_score).text = model.totalPoint.toString()
                    // ViewPager2 rejects a limit below 1, so zero questions still yields 1;
                    // otherwise the limit equals the question count, so every question page stays
                    // created.
                    findViewById<ViewPager2>(R.id.vp_work_detail).offscreenPageLimit = model.totalNo.coerceAtLeast(1)
                    findViewById<ViewPager2>(R.id.vp_work_detail).adapter = MyWorkDetailsAdapter(this@MyWorkDetailsActivity, model.question, model.totalNo)
                    (findViewById<ViewPager2>(R.id.vp_work_detail).getChildAt(0) as RecyclerView).setItemViewCacheSize(model.question.size)
                    if (totalNo > 0) {
                        findViewById<TextView>(R.id.tv_work_next).visibility = View.VISIBLE
                        // currentIndex is still 0 here, so this sets up the first question.
                        showPage(currentIndex)
                    }
                } else {
                    showToast(data.msg)
                }
            }

        })
    }

    private var currentIndex = 0

    override fun initView() {
        initToolbar()
        // Swiping is off, so the pager moves only through showPage.
        findViewById<ViewPager2>(R.id.vp_work_detail).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.vp_work_detail).overScrollMode = View.OVER_SCROLL_NEVER
        // The tag holds the button's current role; showPage swaps it between "NEXT" and "CONFIRM"
        // together with the label.
        findViewById<TextView>(R.id.tv_work_next).tag = "NEXT"
        findViewById<TextView>(R.id.tv_work_next).setOnClickListener {
            when (findViewById<TextView>(R.id.tv_work_next).tag) {
                "NEXT" -> {
                    showPage(++currentIndex)
                }
                "CONFIRM" -> {
                    finish()
                }
            }
        }
        findViewById<LiveText>(R.id.tv_work_last).setOnClickListener {
            showPage(--currentIndex)
        }
    }

    private fun showPage(index: Int) {
        if (totalNo == 0) return
        // The previous button appears from the second question on.
        findViewById<LiveText>(R.id.tv_work_last).visibility = if (index > 0) View.VISIBLE else View.GONE
        // With 3 questions, index 2 is the last one, so the button reads confirm and a tap
        // finishes the activity.
        if (index == totalNo - 1) {
            findViewById<TextView>(R.id.tv_work_next).text = getString(R.string.confirm)
            findViewById<TextView>(R.id.tv_work_next).tag = "CONFIRM"
        } else {
            findViewById<TextView>(R.id.tv_work_next).text = getString(R.string.work_next)
            findViewById<TextView>(R.id.tv_work_next).tag = "NEXT"
        }
        // Indexes outside the question range only update the buttons and leave the pager where it
        // is.
        if (index in 0 until totalNo) {
            findViewById<ViewPager2>(R.id.vp_work_detail).setCurrentItem(index, false)
        }
    }
}
