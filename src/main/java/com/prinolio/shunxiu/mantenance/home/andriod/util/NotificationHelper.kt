/*
 * Decides whether notifications should be treated as enabled and opens the system settings screen
 * for this app. isNotificationEnabled takes the system's notification flag and forces false on
 * three manufacturers checked through Build.MANUFACTURER, so callers fall through to
 * openNotificationSettings there. Private helpers also read a manufacturer-specific content
 * provider for a background-start state.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

object NotificationHelper {

    private val TAG = NotificationHelper::class.java.simpleName

    /**
     * Case-insensitive comparison against Build.MANUFACTURER.
     */
    private fun isManufacturer(manufacturer: String) =
        manufacturer.equals(Build.MANUFACTURER, true)

    // 检测vivo开启后台界面的方法
    @Suppress("DEPRECATION")
    private fun getVivoBgStartState(context: Context): Int {
        // Reads this package's row from the provider. It starts from 1 and keeps that value when
        // the provider is absent, returns no row, or the query throws.
        val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(context.packageName)
        var currentState = 1 // 默认可能被限制

        try {
            context.contentResolver.query(uri, null, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    currentState = cursor.getInt(cursor.getColumnIndex("currentstate"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return currentState
    }

    // 检测vivo是否允许后台启动界面
    private fun isVivoBgStartAllowed(context: Context): Boolean {
        // Only a state of 0 counts as allowed, so the default of 1 reads as not allowed.
        return getVivoBgStartState(context) == 0 // 返回检测结果
    }

    fun isOppo() = isManufacturer("oppo")
    fun isVivo() = isManufacturer("vivo")
    fun isXiaomi() = isManufacturer("xiaomi")

    /**
     * On the three listed manufacturers this is always false, whatever the system setting says.
     */
    fun isNotificationEnabled(context: Context) =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
                && !isXiaomi()
                && !isOppo()
                && !isVivo()


    fun openNotificationSettings(context: Context) {
        val intent = Intent()
        when {
            // API 26+ opens the app details screen with NEW_TASK, which a non-Activity context
            // needs. API 21–25 opens the notification settings screen, passing the package name
            // and uid as extras.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
        }
        context.startActivity(intent)
    }
}
