/*
 * Supplies ViewPager2 with one page per question. Every page fragment is built up front in the
 * constructor and stored in a SparseArray keyed by zero-based position. createFragment and
 * getFragmentAt both return that same cached instance instead of building a new one.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.live

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseJodFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveJobQuestionModel

class WorkAdapter(
    var fragment: Fragment,
    var questions: List<LiveJobQuestionModel>,
    private var totalCount: Int // 题目总数
) : FragmentStateAdapter(fragment) {

    // 使用 SparseArray 缓存 Fragment 实例
    val fragments = SparseArray<BaseJodFragment>()

    init {
        // Each page gets its 1-based number and the shared total, so the question at index 0 is
        // built as number 1 of totalCount.
        questions.forEachIndexed { index, question ->
            fragments.put(index, BaseJodFragment.createFragment(question, index + 1, totalCount))
        }
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        // The page count is the number of cached fragments, which equals questions.size, not
        // totalCount.
        return fragments.size()
    }

    fun getFragmentAt(position: Int): BaseJodFragment {
        return fragments[position]
    }
}
