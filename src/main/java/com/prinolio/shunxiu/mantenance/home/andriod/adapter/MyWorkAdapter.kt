/*
 * Lists the user's jobs, each with a cover, title, lecturer and time, plus a status label driven
 * by state. A job with state 2 shows a view-ratings label and the iv_my_work_state image, and a
 * tap opens MyWorkDetailsActivity with the job UUID and title. Any other state shows a
 * start-answer label and hides that image, and a tap opens CourseReviewActivity with the live UUID
 * and tab type 3. The label branch in convert and the click branch test the same condition, so
 * what a row shows matches where it leads.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.MyJobsModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CourseReviewActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MyWorkDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class MyWorkAdapter : BaseOrderAdapter<MyJobsModel, BaseViewHolder>(R.layout.item_my_work) {

    private val userId = AppPrefs.getLanguage()

    private fun onItemClick(item : MyJobsModel) {
        // This uses the same test as convert. Example: state 2 opens the details screen, and state
        // 0, 1 or any other value opens the review screen.
        if (item.state == 2) {
            val intent = Intent(context, MyWorkDetailsActivity::class.java).apply {
                putExtra("my_work_details", item.memberJobUUID)
                putExtra("extra_job_title", item.title)
            }
            ActivityNavigator.launchFragmentIntent(context, intent)
        } else {
            val intent = Intent(context, CourseReviewActivity::class.java).apply {
                putExtra("EXTRA_VIDEO_REVIEW_UUID", item.liveUuid)
                putExtra("extra_video_review_tab_type", 3)
            }
            // Unlike the details branch, this starts the activity straight from context instead of
            // going through ActivityNavigator.
            context.startActivity(intent)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MyJobsModel) {
        val myWorkImage = holder.getView<ImageView>(R.id.iv_my_work)
        ImageLoader.loadCover(context,item.coverUrl, myWorkImage, rounded)
        // toString on a null title yields the text "null" instead of an empty label.
        holder.setText(R.id.tv_work_name, item.title.toString())
            .setText(R.id.tv_work_teacher, item.lecturerName)
            .setText(R.id.tv_work_time, item.liveStreamTime)
        val tvState = holder.getView<TextView>(R.id.tv_work_type)
        if (item.state == 2) {
            tvState.background = ContextCompat.getDrawable(context, R.drawable.shape_work_view_ratings)
            tvState.setTextColor(ContextCompat.getColor(context, R.color.c_6AC9F1))
            // Passing false to setGone shows the state image, so only state-2 rows display it.
            holder.setGone(R.id.iv_my_work_state, false)
            tvState.text = context.getString(R.string.view_rating)
        } else {
            tvState.background = ContextCompat.getDrawable(context, R.drawable.shape_live_now_see_bg)
            tvState.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.setGone(R.id.iv_my_work_state, true)
            tvState.text = context.getString(R.string.start_answer)
        }

        val rlWork = holder.getView<RelativeLayout>(R.id.rl_work)
        // The listener captures this bind's item; a rebind replaces it, so a recycled row never
        // opens an earlier job.
        rlWork.setOnClickListener { onItemClick(item) }
    }
}
