/*
 * Renders a choice question. The title is built from the item's title and type label together with
 * this provider's own currentNo and totalCount. A nested vertical list shows the options through a
 * new WorkChoiceAdapter on every bind. The view type it reports is whatever setViewType last
 * stored, which is 0 by default.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.provider

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.live.WorkChoiceAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel

/**
 * 选择题
 */
class ChoiceQuestionProvider constructor(private var currentNo: Int, private var totalCount: Int) : BaseQuestionProvider<LiveJobQuestionModel>() {
    /**
     * 布局
     */
    override val layoutId: Int get() {
        return R.layout.item_choice_question
    }

    /**
     * 数据的类型
     */
    private var viewType:Int = 0

    override val itemViewType: Int get() {
        return viewType
    }

    fun setViewType(type:Int){
        this.viewType = type
    }

    fun setTotalCount(count:Int){
        this.totalCount = count
    }


    override fun convert(helper: BaseViewHolder, item: LiveJobQuestionModel) {
        // currentNo is set once at construction, so every item this provider binds shows the same
        // number; only totalCount can be changed later, through setTotalCount.
        helper.getView<TextView>(R.id.tv_questionTitle).text = buildTitle(item.questionTitle,currentNo,totalCount,item.typeStr)
        val rv = helper.getView<RecyclerView>(R.id.rv_work_choice)
        rv.setHasFixedSize(true)
        // 禁止滚动
        rv.layoutManager = object : LinearLayoutManager(this.context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Each bind gets a fresh adapter, so the chosen option lives only in that adapter and is
        // cleared whenever the row is bound again.
        val adapter = WorkChoiceAdapter()
        adapter.setNewInstance(item.options)
        rv.adapter = adapter
    }
}
