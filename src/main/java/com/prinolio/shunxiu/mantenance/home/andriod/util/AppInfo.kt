/*
 * Reads the installed app's version name, version code and package name. The first two look up the
 * PackageInfo of the app's own package, with no extra flags, on every call.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.Context
import android.content.pm.PackageInfo

/**
 * Version and package of the installed app, from the package manager.
 */
object AppInfo {
    private fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * A null versionName comes back as an empty string.
     */
    fun getVersionName(context: Context): String = packageInfo(context).versionName ?: ""

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int = packageInfo(context).versionCode

    fun getPackageName(context: Context): String = context.packageName
}
