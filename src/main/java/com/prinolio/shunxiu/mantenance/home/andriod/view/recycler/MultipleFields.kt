package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler

/**
 * The fields a MultipleItemEntity may carry.
 */
enum class MultipleFields {
    /**
     * Must hold an Int; itemType reads it as one.
     */
    ITEM_TYPE,
    TEXT,
    SPAN_SIZE
}
