/*
 * Base for item providers in a provider-based adapter that keep Rx subscriptions. addDisposable
 * gathers them into one CompositeDisposable, and whenever any holder's view detaches from the
 * window the whole container is cleared. The container is shared by all items this provider binds,
 * so one item leaving the screen disposes subscriptions added for the others too.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 条目适配器基类
 */
abstract class BaseShopProvider<T> : com.chad.library.adapter.base.provider.BaseItemProvider<T>(),
    DisposableHost {
    /**
     * Null until the first addDisposable, and nulled again by each unsubscribe.
     */
    private var compositeDisposable: CompositeDisposable? = null
    protected var flag = false

    //添加至集合
    override fun addDisposable(d: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // Already disposed subscriptions are not kept.
        if (!d.isDisposed()) {
            compositeDisposable?.add(d)
        }
    }

    /**
     * Disposes just the given subscription. Null and already disposed values pass through
     * untouched.
     */
    override fun disposable(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // unsubscribe runs before the superclass call, so the container is emptied and nulled
        // first. The next addDisposable then creates a new one.
        unsubscribe()
        super.onViewDetachedFromWindow(holder)
    }

    //注意disposable的释放时机
    override fun unsubscribe() {
        // The null check keeps repeated detaches from doing extra work. clear() disposes each
        // stored subscription.
        if (compositeDisposable != null) {
            compositeDisposable?.clear()
            compositeDisposable = null
        }
    }
}
