/*
 * Shows a URL in a WebView under a title; both arrive as intent extras that the companion's start
 * puts in. initView reads the same two keys back and falls back to an empty title or URL when one
 * is missing. The back button just finishes the screen.
 */
package com.obbelor.driver.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BaseTitleActivity

/**
 * Shows a web page (agreements, privacy policy) under the given title, with a back button.
 */
class CommonWebViewActivity : BaseTitleActivity() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        /**
         * JvmStatic lets Java call CommonWebViewActivity.start directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)
    }

    override fun initView() {
        super.initView()
        // getStringExtra returns null for a missing extra, and the elvis turns that into an empty
        // title rather than passing null on.
        baseHeadView.showTitle(intent.getStringExtra(EXTRA_TITLE) ?: "")
            .showBackButton { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // Links open inside this screen rather than in a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }
}
