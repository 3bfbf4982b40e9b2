/*
 * Supplies a ViewPager2 with three fixed pages for a video's detail screen, each built as a
 * fragment from fields of the single VideoDetailModel given at construction.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.BriefIntroductionFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.DrawingFragment
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_.ToolsFragment

class VideoDetailsAdapter(activity: FragmentActivity, model: VideoDetailModel) :
    FragmentStateAdapter(activity) {
    var hostActivity: FragmentActivity = activity
    /**
     * Read on every createFragment call, so replacing it only affects pages created afterwards.
     */
    var detailModel: VideoDetailModel = model

    /**
     * Fixed at three; positions 0 and 1 are handled explicitly, and every other position falls
     * through to the tools page.
     */
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> BriefIntroductionFragment.create(
                position,
                detailModel.realVideoVo.simpleIntroduce ?: ""
            )
            1 -> DrawingFragment.newInstance(
                position,
                detailModel.realVideoVo.uuid,
                detailModel.isPermission,
                detailModel.isTryAndSee
            )
            else -> {
                ToolsFragment.newInstance(0, detailModel.realVideoVo.uuid)
            }
        }
    }
}
