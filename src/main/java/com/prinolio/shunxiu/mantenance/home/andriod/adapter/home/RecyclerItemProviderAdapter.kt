/*
 * Shows a list of StudyPlanModel entries as images only, with LoadMoreModule adding the library's
 * load-more support. Each row's image URL is first passed through ImageLoader.normalizeUrl and
 * then loaded, with a placeholder, into the row's ImageView.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.home

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StudyPlanModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class RecyclerItemProviderAdapter() : BaseQuickAdapter<StudyPlanModel, BaseViewHolder>(R.layout.item_recycler_item_provider), LoadMoreModule {

    private var listener: RecyclerItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: StudyPlanModel) {
        val viewRecycler: ImageView = holder.getView(R.id.iv_item_recycler)
        // Binding sets only the image. The row gets no click handling here, and the stored
        // listener is never called.
        ImageLoader.loadPlaceholderImage(context,
            ImageLoader.normalizeUrl(item.image),viewRecycler)
    }

    fun setListener(listener: RecyclerItemClickListener){
        this.listener = listener
    }

    interface RecyclerItemClickListener {
        fun onItemClick(position: Int, mode: LiveNowModel)
    }
}
