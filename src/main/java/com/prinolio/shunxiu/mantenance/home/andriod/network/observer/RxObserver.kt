/*
 * Plain observer that stores the subscription and disposes it when the stream errors or completes.
 * It forwards items and errors to onRxNext and onRxError unchanged.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.observer

import io.reactivex.disposables.Disposable

/**
 * <pre>
 *     desc  : 该类可以继承为了控制Disposable引用
 * </pre>
 */
abstract class RxObserver<T : Any> : BaseRxObserver<T>() {

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
        onRxSubscribe(d)
    }

    override fun onError(e: Throwable) {
        onDisposable()
        onRxError(e)
    }

    override fun onComplete() {
        onDisposable()
    }

    override fun onNext(data: T) {
        onRxNext(data)
    }
}
