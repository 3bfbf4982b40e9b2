/*
 * Describes one goods record that can be passed either as a Parcel or through Java serialization.
 * writeToParcel and the parcel constructor must handle the same nine fields in the same order and
 * types, and CREATOR rebuilds instances from that layout.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mine

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class GoodsModel(
    var stateStr: String?,
    var goodsId: Int,
    var name: String?,
    var price: Double,
    var property: String?,
    var quantity: String?,
    var types: Int,
    var state: Int,
    var coverUrl: String?
) : Parcelable, Serializable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change must be made
     * in both places.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stateStr)
        parcel.writeInt(goodsId)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeString(property)
        parcel.writeString(quantity)
        parcel.writeInt(types)
        parcel.writeInt(state)
        parcel.writeString(coverUrl)
    }

    /**
     * Zero means the contents hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery can find it by that field name.
     */
    companion object CREATOR : Parcelable.Creator<GoodsModel> {
        override fun createFromParcel(parcel: Parcel): GoodsModel {
            return GoodsModel(parcel)
        }

        override fun newArray(size: Int): Array<GoodsModel?> {
            return arrayOfNulls(size)
        }
    }
}
