/*
 * Single-method callback interface that takes one Boolean flag, isAllSelected.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

interface SelectAllListener {
    fun onAllSelectedChanged(isAllSelected: Boolean)
}
