package com.prinolio.shunxiu.mantenance.home.andriod.base

import io.reactivex.disposables.Disposable

/**
 * Holds the subscriptions of a screen or adapter so they can be disposed together when it goes
 * away; NetworkObserver registers each request here on subscribe.
 */
interface DisposableHost {
    /**
     * Adds d to the subscriptions that unsubscribe() disposes together.
     */
    fun addDisposable(d: Disposable)

    /**
     * Disposes this one subscription only.
     */
    fun disposable(disposable: Disposable?)

    /**
     * Disposes every held subscription.
     */
    fun unsubscribe()
}
