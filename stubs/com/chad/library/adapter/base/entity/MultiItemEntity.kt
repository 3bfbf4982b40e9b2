// Stand-in for BaseRecyclerViewAdapterHelper 3.x: com.chad.library.adapter.base.entity.MultiItemEntity
// (an item that names its own view type). Kotlin, as implementers write `override val itemType`.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
