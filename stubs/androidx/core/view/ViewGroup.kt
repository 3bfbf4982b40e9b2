// Stand-in for core-ktx androidx.core.view.ViewGroupKt (AndroidX Core KTX): the children of a
// ViewGroup as a sequence, read from the group as it is iterated.
@file:JvmName("ViewGroupKt")

package androidx.core.view

import android.view.View
import android.view.ViewGroup

val ViewGroup.children: Sequence<View>
    get() = Sequence {
        object : Iterator<View> {
            private var index = 0
            override fun hasNext(): Boolean = index < childCount
            override fun next(): View = getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }
    }
