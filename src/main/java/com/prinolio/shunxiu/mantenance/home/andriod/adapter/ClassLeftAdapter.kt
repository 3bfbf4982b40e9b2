/*
 * Drives a ViewPager2 with one ClassContentFragment per classification, each created from the
 * classification's id. The pager grows only through addClassifications, and the lookup helpers
 * translate between page positions and classification ids.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassificationModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.ClassContentFragment

class ClassLeftAdapter(activity: Fragment) : FragmentStateAdapter(activity) {


    var fragment: Fragment = activity
    /**
     * This list holds the pages in order, and each index is a page position.
     */
    private val classifications: MutableList<ClassificationModel> = arrayListOf()

    override fun createFragment(position: Int): Fragment {
        return ClassContentFragment.newInstance(classifications[position].id)
    }

    override fun getItemCount(): Int {
        return classifications.size
    }

    /**
     * The string is compared with the textual form of the integer id, so "12" matches id 12. It
     * returns the first match, or -1 when nothing matches.
     */
    fun findPositionById(id: String): Int {
        classifications.forEachIndexed { index, model ->
            if (id == model.id.toString()) {
                return index
            }
        }
        return -1
    }

    fun getClassId(position: Int): Int {
        // An empty list gives -1. A non-empty list expects the position to be within range.
        return if (classifications.isNotEmpty()) {
            classifications[position].id
        } else {
            -1
        }

    }

    fun addClassifications(title: MutableList<ClassificationModel>) {
        // New classifications are appended, not swapped in, so repeated calls add to the existing
        // pages.
        classifications.addAll(title)
        notifyDataSetChanged()
    }
}
