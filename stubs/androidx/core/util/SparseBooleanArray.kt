// Stand-in for core-ktx androidx.core.util.SparseBooleanArrayKt (AndroidX Core KTX): iterators over
// the keys and the values of a SparseBooleanArray, in key order.
@file:JvmName("SparseBooleanArrayKt")

package androidx.core.util

import android.util.SparseBooleanArray

fun SparseBooleanArray.keyIterator(): IntIterator = object : IntIterator() {
    private var index = 0
    override fun hasNext(): Boolean = index < size()
    override fun nextInt(): Int = keyAt(index++)
}

fun SparseBooleanArray.valueIterator(): BooleanIterator = object : BooleanIterator() {
    private var index = 0
    override fun hasNext(): Boolean = index < size()
    override fun nextBoolean(): Boolean = valueAt(index++)
}
