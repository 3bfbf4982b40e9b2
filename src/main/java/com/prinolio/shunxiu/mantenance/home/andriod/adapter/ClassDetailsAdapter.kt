/*
 * Feeds a five-page ViewPager2 for a course's details, building each page's fragment from the
 * courseVo and permission flags of one ClassDetailsModel.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.AnswerFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.BriefIntroductionFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.CatalogueFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.NotesFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.ToolsFragment

class ClassDetailsAdapter(activity: FragmentActivity, model: ClassDetailsModel) :
    FragmentStateAdapter(activity) {

    var activity: FragmentActivity = activity
    var model: ClassDetailsModel = model

    override fun createFragment(position: Int): Fragment {
        // Page order: 0 introduction, 1 catalogue, 2 answers, 3 tools, 4 notes. Because of the
        // else branch, any position from 4 up yields the notes page.
        return when (position) {
            0 -> BriefIntroductionFragment.create(
                position,
                model.courseVo.detailIntroduce ?: ""
            )
            1 -> CatalogueFragment.create(
                position,
                model.courseVo.uuid,
                model.isPermission,
                model.isTryAndSee
            )
            2 -> AnswerFragment.create(position, model.courseVo.uuid)
            3 -> ToolsFragment.newInstance(1,model.courseVo.uuid)
            else -> NotesFragment.newInstance(1,model.courseVo.uuid)
        }
    }

    override fun getItemCount(): Int {
        return 5
    }
}
