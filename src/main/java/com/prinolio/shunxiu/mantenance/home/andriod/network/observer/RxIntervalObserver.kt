/*
 * Minimal observer that keeps its subscription in mDisposable and disposes it on error or
 * completion. It forwards each event to the onRx hooks, with no host registration or UI handling.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.observer

import io.reactivex.disposables.Disposable

/**
 * <pre>
 *     desc  : 该类可以继承为了控制Disposable引用
 * </pre>
 */
abstract class RxIntervalObserver<T : Any> : BaseRxObserver<T>() {
    override fun onError(e: Throwable) {
        onDisposable()
        onRxError(e)
    }

    override fun onComplete() {
        onDisposable()
    }

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
        onRxSubscribe(d)
    }

    override fun onNext(data: T) {
        onRxNext(data)
    }
}
