package com.prinolio.shunxiu.mantenance.home.andriod.base

import com.prinolio.shunxiu.mantenance.home.andriod.model.PublishPhotoModel

/**
 * Taps in a PublishPhotoAdapter grid: the add tile, and the delete icon of a chosen photo.
 */
interface PhotoActionListener {
    /**
     * Runs when the add tile is tapped; picking photos is left to the listener.
     */
    fun onAddPhoto()

    /**
     * The listener takes item out of the adapter; the adapter then puts the add tile back if needed.
     */
    fun onDeletePhoto(item: PublishPhotoModel)
}
