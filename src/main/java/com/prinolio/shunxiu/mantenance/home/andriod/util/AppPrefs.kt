package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.Context
import android.content.SharedPreferences
import com.prinolio.shunxiu.mantenance.home.andriod.base.App

/**
 * The values the app keeps between starts, in one SharedPreferences file. Callers use both the
 * property form (AppPrefs.userName = x) and the setter call (AppPrefs.setUserName(x)); the
 * setters below write the same value, the properties' own setters carry other JVM names.
 */
object AppPrefs {
    private const val KEY_TOKEN = "token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_USER_NAME = "user_name"
    private const val KEY_VIP_LEVEL = "vip_level"
    private const val KEY_LEVEL = "level"
    private const val KEY_IDENTIFICATION = "identification"
    private const val KEY_PRIVACY = "privacy"

    /**
     * Looked up on every access, so App.context must be set before first use; the platform hands
     * back the same cached instance for one file name.
     */
    private val prefs: SharedPreferences
        get() = App.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * A null passed to setToken removes the key, so this then gives the empty string, not null.
     */
    fun getToken(): String? = prefs.getString(KEY_TOKEN, "")

    fun setToken(token: String?) = prefs.edit().putString(KEY_TOKEN, token).apply()

    var userId: String?
        get() = prefs.getString(KEY_USER_ID, "")
        /**
         * Renamed for the JVM because the default setter name setUserId would clash with the fun
         * setUserId below; the other properties do the same.
         */
        @JvmName("putUserId") set(value) = prefs.edit().putString(KEY_USER_ID, value).apply()

    fun setUserId(userId: String?) { this.userId = userId }

    var userName: String?
        get() = prefs.getString(KEY_USER_NAME, "")
        @JvmName("putUserName") set(value) = prefs.edit().putString(KEY_USER_NAME, value).apply()

    fun setUserName(userName: String?) { this.userName = userName }

    var vipLevel: Int
        get() = prefs.getInt(KEY_VIP_LEVEL, 0)
        @JvmName("putVipLevel") set(value) = prefs.edit().putInt(KEY_VIP_LEVEL, value).apply()

    fun setVipLevel(vipLevel: Int) { this.vipLevel = vipLevel }

    var level: Int
        get() = prefs.getInt(KEY_LEVEL, 0)
        @JvmName("putLevel") set(value) = prefs.edit().putInt(KEY_LEVEL, value).apply()

    fun setLevel(level: Int) { this.level = level }

    /**
     * Whether the user passed the real-name check.
     */
    fun isIdentification(): Boolean = prefs.getBoolean(KEY_IDENTIFICATION, false)

    fun setIdentification(identification: Boolean) = prefs.edit().putBoolean(KEY_IDENTIFICATION, identification).apply()

    /**
     * Stored language code ("zh", "en", "ru"); null or empty until LanguageUtils saves one.
     */
    var language: String?
        @JvmName("languageOrNull") get() = prefs.getString(LanguageUtils.PREF_KEY, null)
        set(value) = prefs.edit().putString(LanguageUtils.PREF_KEY, value).apply()

    /**
     * The nullable property's getter is renamed languageOrNull for the JVM so this name stays
     * free; no saved language gives an empty string.
     */
    fun getLanguage(): String = language ?: ""

    /**
     * The user agreed to the privacy terms.
     */
    var isPrivacy: Boolean
        get() = prefs.getBoolean(KEY_PRIVACY, false)
        set(value) = prefs.edit().putBoolean(KEY_PRIVACY, value).apply()

    /**
     * Forgets the signed-in user (token, id, name, levels, real-name state); language and privacy
     * consent stay.
     */
    fun clearLogin() {
        // All removals go in one edit, so they are applied together; apply writes to disk in the
        // background.
        prefs.edit().remove(KEY_TOKEN).remove(KEY_USER_ID).remove(KEY_USER_NAME)
            .remove(KEY_VIP_LEVEL).remove(KEY_LEVEL).remove(KEY_IDENTIFICATION).apply()
    }
}
