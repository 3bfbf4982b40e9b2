/*
 * Shows a web page in an X5 WebView, taking the toolbar title and the URL from the launching
 * intent. initData tints the progress bar and sets the title, then loadPage configures the
 * settings and attaches two clients before loading. The page client shows and hides the progress
 * bar, and the chrome client feeds it percentages, logs file chooser calls and asks the user
 * before granting page permission requests. The back key steps through WebView history before the
 * activity finishes, and long presses are consumed.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseUiActivity() {
    
    companion object {
        const val TAG = "WebActivity"
    }
    
    
    override fun layoutId(): Int {
        return R.layout.activity_web
    }
    
    // Uses the synthetic views wv_x5 and progress_bar, so it must run after the layout is
    // inflated; initData only calls it with a non-null URL.
    private fun loadPage(url: String?) {
        LogUtils.e(TAG, "url=$url")
        
        // 设置WebView属性，能够执行Javascript脚本
        wv_x5.settings.apply {
            defaultTextEncodingName = "UTF-8"
            cacheMode = WebSettings.LOAD_NO_CACHE
            builtInZoomControls = false
            setSupportZoom(false)
            loadsImagesAutomatically = true
            setAppCacheMaxSize(Long.MAX_VALUE)
            setAppCachePath(applicationContext.cacheDir.absolutePath)
            setAllowFileAccess(true)
            setAppCacheEnabled(true)
            // A fixed text zoom of 100 keeps the system font size from scaling page text.
            setTextZoom(100)
            blockNetworkImage = false
            if (Build.VERSION.SDK_INT >= 21) {
                // Guarded because mixedContentMode exists only from API 21; this value stops HTTPS
                // pages from loading HTTP subresources.
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            javaScriptEnabled = true
            wv_x5.removeJavascriptInterface("searchBoxJavaBridge_")
            allowContentAccess = true
            databaseEnabled = true
            domStorageEnabled = true
            setAppCacheEnabled(true)
            setSaveFormData(false)
            setSavePassword(false)
            // Together with the next line, the page is laid out at its viewport width and then
            // zoomed out to fit the screen.
            useWideViewPort = true
            loadWithOverviewMode = true
            setJavaScriptCanOpenWindowsAutomatically(true)
            setGeolocationEnabled(true)

            javaScriptCanOpenWindowsAutomatically = true
        }
        
        // The bar is visible from each page start until that page finishes or reports an error.
        wv_x5.webViewClient = object : WebViewClient() {
            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                progress_bar.visibility = View.GONE
            }
            
            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                progress_bar.visibility = View.VISIBLE
            }
            
            
            override fun onReceivedError(p0: WebView?, p1: Int, p2: String?, p3: String?) {
                super.onReceivedError(p0, p1, p2, p3)
                progress_bar.visibility = View.GONE
            }
        }
        
        wv_x5.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(p0: WebView?, newProgress: Int) {
                super.onProgressChanged(p0, newProgress)
                // The bar receives the WebView's progress value unchanged.
                progress_bar.progress = newProgress
            }
            
            override fun openFileChooser(p0: com.tencent.smtt.sdk.ValueCallback<Uri>?, p1: String?, p2: String?) {
                LogUtils.e(TAG, "openFileChooser")
            }
            
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<out Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                LogUtils.e(TAG, "onShowFileChooser")
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
            
            // A null request is ignored. A finishing activity denies at once because it cannot
            // show a dialog. Otherwise OK grants every requested resource, while Cancel or
            // dismissing the dialog denies, so each shown request gets exactly one answer.
            override fun onPermissionRequest(request: PermissionRequest?) {
                request ?: return
                if (isFinishing) {
                    request.deny()
                    return
                }
                AlertDialog.Builder(this@WebActivity)
                    .setMessage("${request.origin} 请求使用：${request.resources.joinToString()}")
                    .setPositiveButton(android.R.string.ok) { _, _ -> request.grant(request.resources) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
                    .setOnCancelListener { request.deny() }
                    .show()
            }
        }
        
        // The clients are set before loading so that the first page's callbacks reach them.
        wv_x5.loadUrl(url)
        // The listener returns true, so the press is consumed and the WebView's default long-press
        // menu never appears.
        wv_x5.setOnLongClickListener(View.OnLongClickListener(this@WebActivity::consumeLongClick))
        wv_x5.setWebChromeClientExtension(WebBackForwardExtension())
    }
    
    override fun initData() {
        initToolbar()
        
        // 进度条设置
        val progressColor = ContextCompat.getColor(this, R.color.c_6AC9F1)
        // ProgressBar sets the clip level from the progress, so a progress of 40 out of 100
        // reveals the left 40% of the colour.
        val drawable = ClipDrawable(ColorDrawable(progressColor),
            Gravity.START, ClipDrawable.HORIZONTAL)
        progress_bar.progressDrawable = drawable
        
        /* 设置标题 */
        intent.getStringExtra("web_title")?.let { setToolbarTitle(it) }
        
        // Without a web_url extra, nothing is loaded and only the empty WebView shows.
        intent.getStringExtra("web_url")?.let { loadPage(it) }
    }
    
    // For example, after following two links, two back presses return to the first page and a
    // third finishes the activity.
    override fun onBackPressed() {
        // 返回的时候需要检测并让WebView后退
        if (wv_x5.canGoBack()) {
            wv_x5.goBack()
        } else {
            finish()
        }
    }
    
    override fun initListener() {
    }
    
    override fun initEvent() {
    }
    
    // 消费长按事件，屏蔽WebView默认的长按菜单
    private fun consumeLongClick(v: View): Boolean {
        return true
    }

    // Overrides onBackforwardFinished with an empty body, so back and forward completion events
    // are ignored.
    class WebBackForwardExtension: ProxyWebChromeClientExtension() {
        override fun onBackforwardFinished(step: Int) {
        }
    }
}
