/*
 * Adds the stored token as an App-Token header to each outgoing request when a token is present.
 * Otherwise the request goes on untouched.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.interceptor

import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * <pre>
 *     desc  : url拦截
 * </pre>
 */
class UrlInterceptor : Interceptor {
    private val schemeHttp = "http"
    private val schemeHttps = "https"

    private val port8989 = "8989"
    private val port7099 = "7099"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val token = AppPrefs.getToken()
        //设置token
        if (!token.isNullOrEmpty()) {
            val builder = request.newBuilder()
            builder.header("App-Token", token)
            request = builder.build()
            return chain.proceed(request)
        }
        return chain.proceed(request)
    }
}
