/*
 * Base for the observers here: subclasses store the subscription in mDisposable from onSubscribe
 * and route events to the onRx hooks.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseRxObserver<T : Any> : Observer<T> {
    var mDisposable: Disposable? = null

    abstract fun onRxSubscribe(d: Disposable)
    abstract fun onRxError(e: Throwable)
    abstract fun onRxNext(t: T)

    /**
     * 停止取消订阅
     */
    fun onDisposable() {
        // Null or already-disposed subscriptions are left alone, so calling this before
        // subscribing, or more than once, has no further effect.
        mDisposable?.apply {
            if (!isDisposed)
                dispose()
        }
    }
}
