/*
 * Builds the Retrofit setups the app talks through, once per process via the lazy instance. There
 * are two OkHttp clients: a general one with 60-second timeouts and body logging, and a download
 * one with 15-minute timeouts, a progress interceptor and header-only logging. Five Retrofit
 * instances pair these clients with a base URL and either Gson or StringConverterFactory, and the
 * getters turn them into IRequest proxies. Base URLs are read from RxNetworkUrl only while init
 * runs. Download progress flows from DownloadInterceptor through an internal DownloadListener to
 * whatever listener setDownloadListener last stored.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

import com.prinolio.shunxiu.mantenance.home.andriod.network.converterfactory.StringConverterFactory
import com.prinolio.shunxiu.mantenance.home.andriod.network.interceptor.DownloadInterceptor
import com.prinolio.shunxiu.mantenance.home.andriod.network.interceptor.UrlInterceptor
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2

import java.security.KeyStore
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    companion object {
        const val TAG = "RetrofitClient"
        const val KEYSTORE_TYPE = "BKS"
        const val PROTOCOL_TYPE = "TLS"
        const val CERTIFICATE_FORMAT = "X509"
        const val TRUSTSTORE_PUB_KEY = "wei_xiu_jia.bks"
        const val TRUSTSTORE_BKS_PASSWORD = "<truststore-password>"
        const val CLIENT_PRI_KEY = "client.bks"
        const val CLIENT_BKS_PASSWORD = ""
        /**
         * SYNCHRONIZED lazy means init, and with it all client building, runs once on first access
         * even with concurrent callers.
         */
        val instance: RetrofitClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitClient() }
    }

    private var apiService: IRequest? = null
    private var retrofit: Retrofit? = null
    private var retrofitString: Retrofit? = null
    private var retrofitDownload: Retrofit? = null
    private var apiServiceString: IRequest? = null
    private var apiServiceDownload: IRequest? = null
    private var retrofitDownloadRj45: Retrofit? = null
    private var apiServiceDownloadRj45: IRequest? = null
    private var apiServiceWechatAuth: IRequest? = null
    private var retrofitWechatAuth: Retrofit? = null
    /**
     * The download callback reads this on every progress tick, so a listener set after
     * construction still gets progress. Only one listener is held, and a later call replaces the
     * earlier one.
     */
    private var listener: DownloadListener? = null

    /**
     * Initializing the factory with a null KeyStore loads the platform's default trust store, so
     * the TLS context trusts the same authorities as the system. Any failure, including first
     * finding no X509TrustManager, is logged and yields null.
     */
    private fun getSslCertificate(): List<Any>? {
        try {
            // 使用系统默认的X509证书管理器
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager }
            val tms = arrayOf<TrustManager>(trustManager)
            // 创建TLS类型的SSLContext对象， that uses our TrustManager
            val sslContext = SSLContext.getInstance(PROTOCOL_TYPE)
            // 用上面得到的trustManagers初始化SSLContext
            sslContext.init(null, tms, null)
            // init relies on this order: index 0 is the SSLSocketFactory and index 1 is the
            // X509TrustManager.
            return arrayListOf<Any>(sslContext.socketFactory, tms[0])
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "获取证书异常e=$e")
            return null
        }
    }

    /**
     * 设置下载监听
     */
    fun setDownloadListener(listener: DownloadListener) {
        this.listener = listener
    }

    init {
        val loggingInterceptor = HttpLoggingInterceptor { message ->
            var message = message
            // Log lines containing picFile are cut to their first 512 characters. A
            // 10,000-character line logs 512 characters, while a 300-character one is kept whole.
            // Other lines pass through untouched at BODY level.
            if (message.contains("picFile")) {
                message = message.substring(0, minOf(512, message.length))
            }
            LogUtils2.logInfo(
                TAG,
                "retrofitBack = $message"
            )
        }
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val okHttpClient = OkHttpClient.Builder().writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(UrlInterceptor())
            .addInterceptor(loggingInterceptor)
        // When the list is null, the client keeps OkHttp's default TLS setup.
        val list = getSslCertificate()
        if (list != null) {
            okHttpClient.sslSocketFactory(
                list[0] as SSLSocketFactory,
                list[1] as X509TrustManager
            )
        }
        val client = okHttpClient.build()

        //----------------------------文件下载工具类
        val downloadListener = object : DownloadListener {
            override fun onProgress(progress: Int) {
                LogUtils2.logInfo(
                    TAG,
                    "APK下载进度: $progress%"
                )
                listener?.onProgress(progress)
            }
        }

        // 15 * 60 gives 900-second timeouts. Interceptors run in the order added, so
        // UrlInterceptor sees the request before DownloadInterceptor. Logging only headers keeps
        // the logger from printing the downloaded body.
        val downloadClient = OkHttpClient.Builder().writeTimeout(15 * 60, TimeUnit.SECONDS)
            .readTimeout(15 * 60, TimeUnit.SECONDS)
            .connectTimeout(15 * 60, TimeUnit.SECONDS)
            .addInterceptor(UrlInterceptor())
            .addInterceptor(DownloadInterceptor(downloadListener))
            .addInterceptor(HttpLoggingInterceptor { LogUtils2.logInfo(TAG, "retrofitBack = $it") }.apply { level = HttpLoggingInterceptor.Level.HEADERS })
            .build()

        // The general and string instances share client and baseUrlCN and differ only in
        // converter: Gson here, StringConverterFactory below.
        retrofit = Retrofit.Builder()
            .baseUrl(RxNetworkUrl.baseUrlCN)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        retrofitString = Retrofit.Builder()
            .baseUrl(RxNetworkUrl.baseUrlCN)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StringConverterFactory.create())
            .build()

        retrofitDownload = Retrofit.Builder()
            .baseUrl(RxNetworkUrl.baseUrlCN)
            .client(downloadClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StringConverterFactory.create())
            .build()
        // The download client against the separate download host.
        retrofitDownloadRj45 = Retrofit.Builder()
            .baseUrl(RxNetworkUrl.baseUrlDownload)
            .client(downloadClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StringConverterFactory.create())
            .build()
        // Uses the general client against the fixed WeChat OAuth URL, with Gson parsing.
        retrofitWechatAuth = Retrofit.Builder()
            .baseUrl(RxNetworkUrl.URL_WECHAT_AUTH)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * init always sets retrofit, so !! does not fail after construction. When apiService is null,
     * a proxy is created from retrofit and returned. The other four getters follow the same
     * pattern with their own instance.
     */
    fun getApiService(): IRequest {
        if (apiService == null) {
            return retrofit!!.create(IRequest::class.java)
        }
        return apiService!!
    }

    fun getApiStringService(): IRequest {
        if (apiServiceString == null) {
            return retrofitString!!.create(IRequest::class.java)
        }
        return apiServiceString!!
    }

    fun getApiDownloadService(): IRequest {
        if (apiServiceDownload == null) {
            return retrofitDownload!!.create(IRequest::class.java)
        }
        return apiServiceDownload!!
    }

    fun getApiDownloadRj45Service(): IRequest {
        if (apiServiceDownloadRj45 == null) {
            return retrofitDownloadRj45!!.create(IRequest::class.java)
        }
        return apiServiceDownloadRj45!!
    }

    fun getWechatAuthService(): IRequest {
        if (apiServiceWechatAuth == null) {
            return retrofitWechatAuth!!.create(IRequest::class.java)
        }
        return apiServiceWechatAuth!!
    }
}
