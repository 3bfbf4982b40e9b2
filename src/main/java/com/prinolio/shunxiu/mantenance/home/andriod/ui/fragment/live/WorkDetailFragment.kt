/*
 * Shows a single homework question as a one-item list and passes its position and the total
 * question count to LiveWorkAdapter. create packs the question and both numbers into the
 * arguments, and initView reads them back, wraps the question in a list and hands that list to the
 * adapter.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.LiveWorkAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel
import kotlinx.android.synthetic.main.fragment_work_details.*

/**
 * 作业列表的Fragment
 */
class WorkDetailFragment : BaseFragment() {

    // Assigned in initView; as a lateinit property, it throws if read before then.
    private lateinit var adapter: LiveWorkAdapter
    companion object {
        /**
         * With a null question no bundle is stored at all, so the two numbers are dropped as well.
         */
        fun create(questionModel: LiveJobQuestionModel?,currentTopicNo:Int,totalTopicCount:Int):WorkDetailFragment{
            val fragment = WorkDetailFragment()
            questionModel?.let {
                val bundle = Bundle()
                bundle.putSerializable("work_details",questionModel)
                bundle.putInt("current_topic_no",currentTopicNo)
                bundle.putInt("total_topic_count",totalTopicCount)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_work_details
    }

    override fun initView() {
        rv_live_work.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val questionModel =  arguments?.getSerializable("work_details") as LiveJobQuestionModel
        // currentTopicNo and totalTopicCount go to the LiveWorkAdapter constructor unchanged.
        val currentTopicNo =  arguments?.getInt("current_topic_no") as Int
        val totalTopicCount = arguments?.getInt("total_topic_count") as Int
        adapter = LiveWorkAdapter(currentTopicNo,totalTopicCount)
        rv_live_work.adapter = adapter

        val models = ArrayList<LiveJobQuestionModel>()
        models.add(questionModel)
        adapter.setList(models)
    }

    override fun initData() {
    }

    override fun releaseResources() {
    }
}
