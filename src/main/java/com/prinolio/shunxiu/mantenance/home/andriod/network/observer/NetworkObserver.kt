/*
 * Observer for network calls that registers its subscription with an optional host and calls
 * hideUi on each item or error. It turns common network failures into fixed user messages before
 * handing them to onRxError. Subclasses must supply hideUi and onRxNext, while onRxSubscribe and
 * onRxError do nothing unless overridden. The subscription is disposed on error or completion, not
 * after each item.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.observer

import com.prinolio.shunxiu.mantenance.home.andriod.base.DisposableHost
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils

import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

const val CONNECT_EXCEPTION = "网络连接异常，请检查您的网络状态"
const val HTTP_EXCEPTION = "服务器异常，请检查您的网络状态"
const val UNKNOWN_HOST_EXCEPTION = "UNKNOWN HOST异常，请检查您的网络状态"
const val SOCKET_TIMEOUT_EXCEPTION = "连接超时，请检查您的网络状态，稍后重试"

/**
 * <pre>
 *     desc  : 封装统一的RxObserver
 * </pre>
 */
abstract class NetworkObserver<T : Any>(private val disposableListener: DisposableHost?) : BaseRxObserver<T>() {
    override fun onRxSubscribe(d: Disposable) {}
    override fun onRxError(e: Throwable) {}
    abstract fun hideUi()

    override fun onComplete() {
        onDisposable()
    }

    override fun onError(e: Throwable) {
        hideUi()
        LogUtils.e("NetworkObserver", "请求异常${e}")
        // Disposal happens before any hook runs, so onRxError is called on an already-ended
        // subscription.
        onDisposable()
        if (e is SocketTimeoutException) {
            showToast(SOCKET_TIMEOUT_EXCEPTION)
            // Mapped cases pass a new Throwable holding only the message, so onRxError loses the
            // original exception type and stack.
            onRxError(Throwable(SOCKET_TIMEOUT_EXCEPTION))
            return
        } else if (e is HttpException) {
            when (e.code()) {
                // A 401 only reaches showToast; onRxError is not called for it.
                401 -> showToast("Token失效")
                504 -> {
                    showToast(CONNECT_EXCEPTION)
                    onRxError(Throwable(CONNECT_EXCEPTION))
                }
                else -> {
                    // Any other HTTP code maps to HTTP_EXCEPTION; for example, a 500 gives the
                    // server message.
                    showToast(HTTP_EXCEPTION)
                    onRxError(Throwable(HTTP_EXCEPTION))
                }
            }
            return
        } else if (e is ConnectException) {
            showToast(CONNECT_EXCEPTION)
            onRxError(Throwable(CONNECT_EXCEPTION))
            return
        } else if (e is UnknownHostException) {
            showToast(UNKNOWN_HOST_EXCEPTION)
            onRxError(Throwable(UNKNOWN_HOST_EXCEPTION))
            return
        }
        // Exceptions that match none of the branches reach onRxError unchanged.
        onRxError(e)
    }

    override fun onNext(data: T) {
        hideUi()
        onRxNext(data)
    }

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
        disposableListener?.addDisposable(d)
        onRxSubscribe(d)
    }

    /**
     * 自定义的Toast
     */
    private fun showToast(toast: String) {
    }
}
