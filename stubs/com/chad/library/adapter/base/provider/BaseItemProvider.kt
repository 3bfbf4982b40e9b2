// Stand-in for BaseRecyclerViewAdapterHelper 3.x: com.chad.library.adapter.base.provider.BaseItemProvider
// (makes, binds and handles clicks on the rows of one view type in a BaseProviderMultiAdapter).
// Kotlin, as subclasses write `override val layoutId` / `override val itemViewType`.
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemProvider<T> {

    lateinit var context: Context

    /**
     * Held strongly here; the library keeps the adapter through a weak reference.
     */
    private var attachedAdapter: BaseProviderMultiAdapter<T>? = null

    abstract val itemViewType: Int

    abstract val layoutId: Int

    fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        attachedAdapter = adapter
    }

    open fun getAdapter(): BaseProviderMultiAdapter<T>? = attachedAdapter

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {
    }
}
