/*
 * Stores one search history string per row for a user through LitePal, and is also Serializable.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.litepal

import java.io.Serializable

import org.litepal.crud.LitePalSupport

class SearchHistoryTB(var id: Long = 0, var userId: String, var history: String): LitePalSupport(), Serializable {
}
