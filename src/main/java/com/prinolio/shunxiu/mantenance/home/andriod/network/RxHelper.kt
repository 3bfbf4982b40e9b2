/*
 * Wraps RxJava's interval and timer in fixed time units and routes every result through
 * applySchedulers, so values are observed on the Android main thread. Interval streams never
 * complete on their own, so callers must dispose them to stop the ticks.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

object RxHelper {
    /**
     * Emits 0, 1, 2 and so on after initialDelay and then every period. intervalSeconds(2, 5)
     * emits 0 at 2s, 1 at 7s and 2 at 12s. RxJava's computation scheduler does the timing whatever
     * subscribeOn says.
     */
    fun intervalMilliSeconds(initialDelay: Long = 0, period: Long): Observable<Long> {
        return Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS).compose(applySchedulers())
    }

    fun intervalSeconds(initialDelay: Long = 0, period:Long):Observable<Long>{
        return Observable.interval(initialDelay, period, TimeUnit.SECONDS).compose(applySchedulers())
    }
    fun intervalMinutes(initialDelay: Long = 0, period: Long): Observable<Long> {
        return Observable.interval(initialDelay, period, TimeUnit.MINUTES).compose(applySchedulers())
    }

    fun intervalHours(initialDelay: Long = 0, period: Long): Observable<Long> {
        return Observable.interval(initialDelay, period, TimeUnit.HOURS).compose(applySchedulers())
    }

    /**
     * Emits a single 0L after the delay, then completes. timerSecond(3) fires once at 3 seconds.
     */
    fun timerSecond(s: Long): Observable<Long> {
        return Observable.timer(s, TimeUnit.SECONDS).compose(applySchedulers())
    }
    fun timerMinutes(s: Long): Observable<Long> {
        return Observable.timer(s, TimeUnit.MINUTES).compose(applySchedulers())
    }
    fun timerHours(s: Long): Observable<Long> {
        return Observable.timer(s, TimeUnit.HOURS).compose(applySchedulers())
    }

    /**
     * Subscribes upstream on Schedulers.io() and delivers results on AndroidSchedulers.mainThread(), so every helper below shares
     * one threading setup.
     */
    fun <T> applySchedulers(): ObservableTransformer<T, T>{
        return ObservableTransformer<T, T> { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
