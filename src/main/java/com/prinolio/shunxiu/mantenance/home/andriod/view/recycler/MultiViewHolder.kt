package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The view holder of a multi-type list's items.
 */
class MultiViewHolder private constructor(view: View) : BaseViewHolder(view) {

    companion object {
        /**
         * The constructor is private, so holders are made only through create.
         */
        fun create(view: View): MultiViewHolder = MultiViewHolder(view)
    }
}
