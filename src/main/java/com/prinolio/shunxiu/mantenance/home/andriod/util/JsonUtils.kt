package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.Context

object JsonUtils {
    /**
     * Reads a file from the app's assets as UTF-8 text.
     */
    fun getJson(fileName: String, context: Context): String {
        // use closes the asset stream; a missing file throws IOException.
        return context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
