/*
 * Selects the app's UI language from a stored code ("zh", "ru", "en") and applies it to Context
 * resources. When nothing is stored, the system locale is read, mapped to one of the three
 * languages, and saved back to AppPrefs.language, so later calls see a stored value. resolveLocale
 * turns the stored code into a Locale, and toLanguageCode turns it back into a code for storage.
 * wrapContext returns a new configured context, while applyStoredLanguage updates the given
 * context's resources in place.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.LocaleList
import android.os.Process
import java.util.Locale
import kotlin.system.exitProcess

/**
 * 语言切换工具类
 */
object LanguageUtils {
    const val TAG = "LanguageUtils"
    const val CHINESE = "zh"
    const val ENGLISH = "en"
    const val RUSSIAN = "ru"

    const val PREF_KEY = "sp_language"

    /**
     * 应用指定语言（使用新 locale 创建新的 Context）
     *
     * @param context Activity 或 Application 的 context
     * @param locale 目标语言
     * @return 返回带新 locale 的 context
     */
    private fun applyLocale(context: Context, locale: Locale): Context {
        // Below API 24 the context is returned unchanged, so the locale is not applied through
        // this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val config = context.resources.configuration
            config.setLocale(locale)
            config.setLocales(LocaleList(locale))
            return context.createConfigurationContext(config)
        } else {
            return context
        }
    }

    /**
     * 获取系统language-region
     */
    private fun getSystemLanguageTag(): String {
        // Builds "language-country". An empty country yields a trailing dash, such as "ru-", which
        // parseLocale matches explicitly.
        val systemLocaleTag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val defaultLang = LocaleList.getDefault()[0]

            //只关注语言和国家代码
            "${defaultLang.language}-${defaultLang.country}"
        } else {
            val defaultLang = Locale.getDefault()
            "${defaultLang.language}-${defaultLang.country}"
        }
        LogUtils2.logInfo(TAG, "本地环境=${systemLocaleTag}")
        return systemLocaleTag
    }

    /**
     * 解析指定语言tag
     */
    private fun parseLocale(localLanguage: String): Locale {
        // Case-insensitive exact matches only. For example, "zh-TW" or "ru-UA" fall through to
        // English.
        return when {
            //中文简体
            localLanguage.equals("zh-CN",true)-> Locale.SIMPLIFIED_CHINESE
            localLanguage.equals("zh-",true)-> Locale.SIMPLIFIED_CHINESE
            localLanguage.equals("zh",true)-> Locale.SIMPLIFIED_CHINESE

            //俄罗斯
            localLanguage.equals("ru-RU",true)-> Locale("ru", "RU")
            localLanguage.equals("ru-",true)-> Locale("ru", "RU")
            localLanguage.equals("ru",true)-> Locale("ru", "RU")

            //其他就是使用英语
            else -> Locale.ENGLISH
        }
    }

    /**
     * 只关心 language（简化 zh-CN / ru 等）
     */
    private fun toLanguageCode(locale: Locale): String {
        // Everything except Simplified Chinese and English maps to "ru". resolveLocale yields only
        // those two or ru_RU.
        return when (locale) {
            Locale.SIMPLIFIED_CHINESE -> CHINESE
            Locale.ENGLISH -> ENGLISH
            else -> { RUSSIAN }
        }
    }

    /**
     * 获取 locale
     */
    private fun resolveLocale(sp:String?): Locale {
        // An unknown non-empty stored code gives English without consulting the system locale.
        // Only null or empty triggers system detection.
        return when {
            sp.equals(CHINESE,true) -> Locale.SIMPLIFIED_CHINESE            // 中文简体
            sp.equals(RUSSIAN,true) -> Locale("ru", "RU")                   // 俄罗斯
            sp == null || sp.isEmpty() -> parseLocale(getSystemLanguageTag()) // 获取系统语言
            else -> Locale.ENGLISH                                          // 默认使用英语
        }
    }

    /**
     * 应用保存的语言
     */
    fun applyStoredLanguage(context: Context) {
        //保存Locale，使用Resources
        val resources = context.resources
        val config = resources.configuration
        //获取本地保存信息
        var sp = AppPrefs.language
        val local = resolveLocale(sp)
        // First run: stores the detected code so later calls skip system detection.
        if (sp == null || sp.isEmpty()) {
            sp = toLanguageCode(local)
            //保存一份 AppPrefs.language
            AppPrefs.language = sp
        }
        //根据设置 app的语言
        config.setLocale(local)
        // Changes the given context's resources in place rather than returning a new context.
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * 获取保存的语言
     *
     * @return 返回简化语言标识（"zh" / "ru" / "en"）
     */
    fun getSavedLanguage(): String {
        // Returns the stored code if present. Otherwise it derives one from the system locale,
        // saves it and returns it.
        var sp = AppPrefs.language
        //如果没有数据,表示是第一次安装app,获取系统本地语言
        val local = if (sp == null || sp.isEmpty()) {
            resolveLocale(sp).apply {
                // Reassigns sp inside apply so the outer sp!! sees the new, non-null code.
                sp = toLanguageCode(this)
                //保存一份
                AppPrefs.language = sp
                LogUtils2.logInfo(TAG, "初次-保存=$sp")
                LogUtils2.logInfo(TAG, "初次-保存local=${this.language}")
            }
            sp!!
        } else {
            LogUtils2.logInfo(TAG, "获取保存=$sp")
            sp!!
        }

        return local
    }

    /**
     * 重启进程
     *
     * @param context Activity 或 Application 的 context
     */
    fun <T> restartApp(context: Context,cla:Class<T>) {
        // NEW_TASK with CLEAR_TASK clears the existing task, so the target activity starts fresh.
        val intent = Intent(context, cla)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        // The activity is started before the process is killed. exitProcess follows as a second
        // termination call.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * 包装 Context，应用指定语言
     *
     * @param context Activity 或 Application 的 context
     * @return 返回带新 locale 的 context
     */
    fun wrapContext(context: Context): Context {
        val sp = AppPrefs.language
        // resolveLocale runs before the empty check, so the saved code is derived from the same
        // locale that is applied below.
        val local = resolveLocale(sp)
        LogUtils2.logInfo(TAG, "获取=$sp, 转换Locale= ${local.language}")
        if (sp == null || sp.isEmpty()) {
            //保存一份新的，因为第一次进入app，先获取系统语言然后保存
            val temp = toLanguageCode(local)
            LogUtils2.logInfo(TAG, "初次安装，需要保存=$temp")
            AppPrefs.language = temp
        }

        // Returns a new context and leaves the given one unchanged.
        return applyLocale(context, local)
    }
}
