/*
 * Handles a stream of errors. Each error up to maxRetries is answered with a timer from RxHelper,
 * and an emission from that timer lets a retryWhen source resubscribe. Any later error is passed
 * on and ends the stream.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.observer

import com.prinolio.shunxiu.mantenance.home.andriod.network.RxHelper
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * <pre>
 *     desc  : 重试规则
 * </pre>
 */
class RetryWithDelay(var maxRetries: Long, var retryDelayMillis: Long) : Function<Observable<out Throwable>, Observable<*>> {
    /**
     * The count belongs to the instance and is never reset. With maxRetries 3, errors 1 to 3 wait
     * and retry and error 4 fails, counted across every stream one instance handles.
     */
    private var retryCount = 0
    /**
     * 规则
     */
    override fun apply(attempts: Observable<out Throwable>)= attempts.flatMap { throwable ->
        retryCount++
        if (retryCount <= maxRetries) {
            LogUtils.i("RetryWithDelay", "下载APK 重试次数=" + retryCount + ", " + retryDelayMillis + " 秒一次")
            RxHelper.timerSecond(retryDelayMillis)
        } else {
            // Max retries hit. Just pass the error along.
            Observable.error<Any>(throwable)
        }
    }
}
