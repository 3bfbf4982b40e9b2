package com.prinolio.shunxiu.mantenance.home.andriod.view.recycler

/**
 * Turns data into the items of a multi-type list.
 */
abstract class DataConverter {
    /**
     * Every item needs an ITEM_TYPE field, which becomes its view type.
     */
    abstract fun convert(): List<MultipleItemEntity>
}
