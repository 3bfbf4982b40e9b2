/*
 * Multi-type list item: type selects the layout, and studyPlan or course carries the list data for
 * that kind.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class ProviderMultiEntity : MultiItemEntity {

    var type: Int = 0

    var studyPlan:List<StudyPlanModel>? = null

    var course:List<ContentModel>? = null

    companion object{
        const val TEXT: Int = 0
        const val BANNER: Int = 1
        const val IMG: Int = 2
        const val IMG_TEXT: Int = 3
        const val TYPE_STUDY_PLAN:Int = 4
        const val TYPE_COURSE:Int = 5
        const val LIST_VIEWPAGER = 6
        const val SPECIAL_COURSES = 7
    }

    /**
     * Returns type unchanged; it starts at 0, so an item left unset renders as TEXT.
     */
    override val itemType: Int
        get() = type
}
