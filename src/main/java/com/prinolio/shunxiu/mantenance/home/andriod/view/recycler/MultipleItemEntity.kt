package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A list item held as named fields; its view type is the ITEM_TYPE field.
 */
class MultipleItemEntity(private val fields: Map<MultipleFields, Any?>) : MultiItemEntity {

    override val itemType: Int
        get() = getField(MultipleFields.ITEM_TYPE)

    /**
     * Unchecked: a missing key gives null, and a wrong type fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getField(key: MultipleFields): T = fields[key] as T
}
