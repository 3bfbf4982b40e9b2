/*
 * Copies a string to the system clipboard as a plain-text clip, replacing the current primary
 * clip.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /**
     * Puts plain text on the system clipboard.
     */
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, so only the text is set.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
