/*
 * Shows a course introduction as HTML in a Tencent SDK WebView. initData reads the markup from the
 * arguments and, when it is non-empty, loadUrl configures the web view's settings and renders the
 * markup inline instead of fetching any address.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.os.Build
import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class BriefIntroductionFragment : BaseFragment() {
    companion object Factory {
        fun create(type: Int, model: String): BriefIntroductionFragment {
            val fragment = BriefIntroductionFragment()
            val bundle = Bundle().apply {
                putInt("class_details_item_type", type)
                putString("class_details_item_model", model)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The parameter is treated as HTML markup: it is appended to a fixed viewport and image-width
     * header and loaded as data, not requested as an address.
     */
    private fun loadUrl(url: String) {
        requireView().findViewById<WebView>(R.id.wv_agree).settings.apply {
            defaultTextEncodingName = "UTF-8"//设置字符编码
            cacheMode = WebSettings.LOAD_NO_CACHE
            builtInZoomControls = false
            setSupportZoom(false)
            loadsImagesAutomatically = true
            setAppCacheMaxSize(Long.MAX_VALUE)
            allowFileAccess = true
            setAppCacheEnabled(true)
            // Fixes text scale at 100% whatever the system font size is.
            setTextZoom(100)
            blockNetworkImage = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = 0
            }
        }
        requireView().findViewById<WebView>(R.id.wv_agree).removeJavascriptInterface("searchBoxJavaBridge_")
        requireView().findViewById<WebView>(R.id.wv_agree).settings.apply {
            allowContentAccess = true
            databaseEnabled = true
            domStorageEnabled = true
            setAppCacheEnabled(true)
            saveFormData = false//保存表单信息
            savePassword = false//保存密码
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            setGeolocationEnabled(false)
            javaScriptCanOpenWindowsAutomatically = true
        }
        // The viewport meta fixes the page to the device width with zoom locked at 1.0, and the
        // style shrinks any image wider than the screen to fit it.
        val webContent = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>img{max-width:100%}</style></header>"
        val data = webContent + url
        // With a null base URL the markup has no origin, so relative links and image paths in it
        // have nothing to resolve against.
        requireView().findViewById<WebView>(R.id.wv_agree).loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_brief_introduction
    }

    override fun initData() {
        val args = arguments
        args?.let { ags ->
            val paramModel = ags.getString("class_details_item_model") as String
            // Only non-empty markup is loaded; otherwise the web view stays blank.
            if (paramModel.isNotEmpty()) {
                loadUrl(paramModel)
            }
        }
    }

    override fun initListener() {

    }

    override fun initView() {

    }
}
