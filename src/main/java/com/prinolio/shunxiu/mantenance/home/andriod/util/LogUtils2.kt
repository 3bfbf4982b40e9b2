/*
 * Provides static logging helpers that route each message through one switch, which can silence
 * all output. Every public method passes a numeric level to printChunked. printChunked appends the
 * throwable's stack trace, splits long text into 1024-character pieces and sends each piece to the
 * matching android.util.Log call.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.util.Log

object LogUtils2 {


    /**
     * Read once when the object initializes. isDebugBuild returns false, so every public log
     * method currently prints nothing.
     */
    private val DEBUG = isDebugBuild()

    /**
     * 日志开关，当前固定关闭，不打印日志
     * @return
     */
    private fun isDebugBuild(): Boolean {
        return false
    }

    // logLevel: 1 debug, 2 info, 3 warn, 4 error, 其他 verbose
    private fun printLog(logLevel: Int, tag: String, msg: String) {
        // Level 0, used by logVerbose, and any unlisted value fall to Log.v.
        when(logLevel){
            1->{
                Log.d(tag, msg)
            }
            2->{
                Log.i(tag, msg)
            }
            3->{
                Log.w(tag, msg)
            }
            4->{
                Log.e(tag, msg)
            }
            else->{
                Log.v(tag, msg)
            }
        }
    }


    private fun printChunked(logLevel: Int, tag: String, msg: String, tr: Throwable?) {
        if (!DEBUG) {
            return
        }
        // With no throwable, Log.getStackTraceString returns an empty string, leaving only the
        // message.
        val combinedMsg = """
                $msg
                ${Log.getStackTraceString(tr)}
                """.trimIndent()
        var remaining = combinedMsg
        // For example, a 2500-character message prints as 1024, then 1024, then the remaining 452
        // characters.
        if(combinedMsg.length>1024){
            while (remaining.length > 1024) {
                val chunk = remaining.substring(0, 1024)
                printLog(logLevel, tag, chunk)
                remaining = remaining.substring(chunk.length)
            }
        }
        printLog(logLevel, tag, remaining)

    }

    @JvmOverloads
    fun logDebug(tag: String, msg: String,tr: Throwable? = null) {
        printChunked(1, tag, msg, tr)
    }

    @JvmOverloads
    fun logWarning(tag: String, msg: String,tr: Throwable? = null) {
        printChunked(3, tag, msg, tr)
    }

    @JvmOverloads
    fun logError(tag: String, msg: String,tr: Throwable? = null){
        printChunked(4, tag, msg, tr)
    }

    @JvmOverloads
    fun logInfo(tag: String, msg: String,tr: Throwable? = null){
        printChunked(2, tag, msg, tr)
    }

    @JvmOverloads
    fun logVerbose(tag: String, msg: String,tr: Throwable? = null){
        printChunked(0, tag, msg, tr)
    }

    @JvmOverloads
    fun logDebugIfEnabled(tag: String, msg: String, tr: Throwable? = null) {
        // Behaves like logDebug, since printChunked checks the same flag.
        if (DEBUG) printChunked(1, tag, msg, tr)
    }

}
