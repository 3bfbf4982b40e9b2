package com.prinolio.shunxiu.mantenance.home.andriod.adapter.base

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost
import d.a.t0.b_2
import d.a.t0.c_2

/**
 * 条目适配器基类
 */
abstract class BaseShopProvider<T> : com.chad.library.adapter.base.u.a_2<T>(),
    DisposableHost {
    private var compositeDisposable: b_2? = null
    protected var flag = false

    //添加至集合
    override fun addDisposable(d: c_2) {
        // Lazily created and rebuilt after unsubscribe sets it to null.
        if (compositeDisposable == null) {
            compositeDisposable = b_2()
        }
        if (!d.b()) {
            compositeDisposable?.c(d)
        }
    }

    /**
     * Disposes only the given item; the composite keeps it.
     */
    override fun disposable(disposable: c_2?) {
        if (disposable != null && !disposable.b()) {
            disposable.dispose()
        }
    }

    /**
     * Tracked work is disposed before the super call for this holder.
     */
    override fun s(holder: BaseViewHolder) {
        unsubscribe()
        super.s(holder)
    }

    //注意disposable的释放时机
    override fun unsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable?.f()
            compositeDisposable = null
        }
    }
}
