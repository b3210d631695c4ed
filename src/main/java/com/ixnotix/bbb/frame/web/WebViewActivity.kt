/*
 * Shows a page in a WebView, with the title and address taken from the launching intent's title
 * and url extras; the title bar's back button closes the screen.
 */
package com.ixnotix.bbb.frame.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.f_a_webview.*

class WebViewActivity : BaseActivity() {
    override fun initView() {
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        titlebar.setText(title)
        titlebar.setLeftClick { finish() }
        initWebview()
    }

    override fun initData() {
        load()
    }

    private fun initWebview() {
        val webView = findViewById<WebView>(R.id.web_view)
        webView.setWebChromeClient(WebChromeClient())
    }

    private fun load() {
        // load reads the url stored by initView, and a missing url extra leaves the WebView empty.
        url?.apply {
            findViewById<WebView>(R.id.web_view).loadUrl(url)
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.f_a_webview
    }

    var title: String? = null
    var url: String? = null


}
