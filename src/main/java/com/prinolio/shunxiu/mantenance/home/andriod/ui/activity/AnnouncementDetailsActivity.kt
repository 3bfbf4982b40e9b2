/*
 * Shows one announcement: initView sets up the toolbar and the web view, then initData fetches the
 * announcement named by the String extra "announcement". On success the title fills a TextView,
 * and the content, with a viewport and image-width header in front of it, is loaded into the web
 * view. On failure the server message is shown as a toast. A loading flag kept by the base class
 * blocks a second fetch until hideUi clears it.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.os.Build
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.AnnouncementModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class AnnouncementDetailsActivity:BaseUiActivity() {

    override fun layoutId() = R.layout.activity_announcement_details

    override fun initView() {
        initToolbar()
        configureWebView()
    }

    override fun initListener() {

    }

    override fun initData() {
        // The caller must put a String under "announcement". If the extra is missing, the cast of
        // null to String throws.
        loadDetail(intent.getSerializableExtra("announcement") as String)
    }

    private fun configureWebView() {
        // The settings object is read once, and every line below changes this same object.
        val settings = findViewById<WebView>(R.id.wv_an).settings
        settings.defaultTextEncodingName = "UTF-8"
        // With LOAD_NO_CACHE, resources are fetched from the network, not from the cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        settings.loadsImagesAutomatically = true
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        // A text zoom of 100 keeps page text at its own size, whatever the font scale.
        settings.textZoom = 100
        settings.blockNetworkImage = false
        // The mixed content setting exists only from Lollipop on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = 0
        }

        findViewById<WebView>(R.id.wv_an).removeJavascriptInterface("searchBoxJavaBridge_")

        settings.allowContentAccess = true// 是否可访问Content Provider的资源
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(true)
        settings.saveFormData = false// 保存表单数据
        settings.savePassword = false
        // The wide viewport and overview mode together let the page honour the width=device-width
        // meta tag that loadDetail adds, so content fits the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setGeolocationEnabled(false)
        settings.javaScriptCanOpenWindowsAutomatically = true
    }

    private fun loadDetail(uuid: String) {
        // While a fetch is in flight, this call does nothing. Only hideUi clears the flag again.
        if (!isLoading()) {
            setLoading(true)
            RxNetworkUtils.adNoticeDetails(uuid)
                .subscribe(object : NetworkObserver<ApiResponse<AnnouncementModel>>(this){
                    override fun onRxNext(t: ApiResponse<AnnouncementModel>) {
                        if (t.isSuccess) {
                            val model = t.data()
                            findViewById<TextView>(R.id.tv_title).text = model.title
                            // For example, content "<p>Hi</p>" becomes the header followed by
                            // "<p>Hi</p>". The style caps every img at the view's width, and the
                            // meta tag turns off user zoom.
                            val htmlData =
                                "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, " +
                                        "maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                                        "<style>" +
                                        "img{max-width:100%}" +
                                        "</style>" +
                                        "</header>" + model.content
                            // The base URL is null, so relative links in the content are not
                            // resolved against any server.
                            findViewById<WebView>(R.id.wv_an).loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
                        } else {
                            this@AnnouncementDetailsActivity.showToast(t.msg)
                        }
                    }

                    // Clearing the flag here is what lets loadDetail run again.
                    override fun hideUi() {
                        this@AnnouncementDetailsActivity.setLoading(false)
                    }

                })
        }
    }
}
