/*
 * Holds one mall order, with its goods, payment amounts and state codes, and lets Android pass it
 * around as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must always
 * change together.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.model.mall

import android.os.Parcel
import android.os.Parcelable

import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.GoodsModel

data class MallOrderItemModel(
    var goodsList: ArrayList<GoodsModel>?,
    var orderUUID: String?,
    var trackingNumber: String?,
    var remark: String?,
    var orderNo: String?,
    var paymentStyleStr: String?,
    var paymentStyle: Int,
    var createTime: String?,
    var totalPrice: Double,
    var orderTitle: String?,
    var balanceDecPrice: Double,
    var actualPayment: Double,
    var state: Int,
    var afterSaleState: Int,
    var stateStr: String?,
    var carriage: Double,
    var address: String?,
    var refundOrderUUID: String?,
    var refundTypes: Int
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them, because a Parcel has no field
     * names. Swapping, say, readInt and readDouble would misread that pair and every value after
     * it. goodsList is rebuilt through GoodsModel.CREATOR and comes back null if a null list was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(GoodsModel.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must stay first, matching the createTypedArrayList call at the top of the constructor.
        parcel.writeTypedList(goodsList)
        parcel.writeString(orderUUID)
        parcel.writeString(trackingNumber)
        parcel.writeString(remark)
        parcel.writeString(orderNo)
        parcel.writeString(paymentStyleStr)
        parcel.writeInt(paymentStyle)
        parcel.writeString(createTime)
        parcel.writeDouble(totalPrice)
        parcel.writeString(orderTitle)
        parcel.writeDouble(balanceDecPrice)
        parcel.writeDouble(actualPayment)
        parcel.writeInt(state)
        parcel.writeInt(afterSaleState)
        parcel.writeString(stateStr)
        parcel.writeDouble(carriage)
        parcel.writeString(address)
        parcel.writeString(refundOrderUUID)
        parcel.writeInt(refundTypes)
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the CREATOR name to rebuild instances. newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<MallOrderItemModel> {
        override fun createFromParcel(parcel: Parcel): MallOrderItemModel {
            return MallOrderItemModel(parcel)
        }

        override fun newArray(size: Int): Array<MallOrderItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
