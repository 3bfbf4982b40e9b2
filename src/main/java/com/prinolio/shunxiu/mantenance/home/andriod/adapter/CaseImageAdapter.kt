/*
 * Shows course images in item_case_image, scaled to fit their view. A tap on any image opens a
 * gallery of all fileUrl values in adapter order, starting at the tapped row. The URL list is
 * built on the first tap and reused for every tap after it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter

import android.view.View
import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseOrderAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseDiagramModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreAppraiseMapsModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class CaseImageAdapter : BaseOrderAdapter<CourseDiagramModel, BaseViewHolder>(R.layout.item_case_image) {
    private var listener: CaseImageClickListener? = null
    /**
     * Filled once by previewImages and then kept as is.
     */
    private val imageUrls: MutableList<String?> = ArrayList()

    private fun previewImages(adapter: CaseImageAdapter, holder: BaseViewHolder, view: View?) {
        // Only an empty list is filled, so later taps reuse the URLs collected on the first tap.
        if (adapter.imageUrls.isEmpty()) {
            for (model in adapter.data) {
                adapter.imageUrls.add(model.fileUrl)
            }
        }
        ImagePreview
            .getInstance()
            .setContext(adapter.context)
            .setShowDownButton(false)
            .setIndex(holder.absoluteAdapterPosition)
            .setImageList(adapter.imageUrls)
            .start()
    }

    override fun convert(holder: BaseViewHolder, item: CourseDiagramModel) {
        val imageView = holder.getView<ImageView>(R.id.iv_case)
        ImageLoader.loadAndFitImage(context, item.fileUrl, imageView)
        imageView.setOnClickListener { view -> previewImages(this, holder, view) }
    }

    fun setCaseImageListener(listener: CaseImageClickListener) {
        this.listener = listener
    }

    interface CaseImageClickListener {
        fun onCaseImageClick(position: Int, pic: StoreAppraiseMapsModel)
    }
}
