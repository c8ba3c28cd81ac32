/*
 * Shows one web page in a WebView under a given title and theme. createIntent packs the title, the
 * URL and an optional theme id into the intent extras. Lazy properties read them back the first
 * time onCreate uses them. onCreate applies the theme before the base setup runs, shows the
 * progress bar, then loads the URL with a client that hides the bar once the page starts loading.
 */
package com.sytarex.a2go.views.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.sytarex.a2go.R

class ACWebViewActivity : ACBaseActivity() {

    companion object {
        private const val ARG_TITLE = "argTitle"
        private const val ARG_URL = "argUrl"
        private const val ARG_THEME = "argTheme"

        /**
         * When theme is null, no theme id is found on read-back, and themeId falls back to
         * AppThemeAvant.
         */
        fun createIntent(context: Context, title: String, url: String, theme: Int? = null): Intent =
            Intent(context, ACWebViewActivity::class.java).also {
                it.putExtra(ARG_TITLE, title)
                it.putExtra(ARG_URL, url)
                it.putExtra(ARG_THEME, theme)
            }
    }

    /**
     * The string resource default is used only when the extras hold no title.
     */
    private val webTitle: String? by lazy { intent.extras?.getString(ARG_TITLE, getString(R.string.web_title)) }
    private val url: String by lazy {
        // Being lazy, the exception is raised on first access, which is the loadUrl call during
        // onCreate.
        intent.getStringExtra(ARG_URL)
                ?: throw Exception("Can not instantiate ACWebActivity without URL argument.")
    }
    private val themeId: Int by lazy { intent.getIntExtra(ARG_THEME, R.style.AppThemeAvant) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(themeId)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_terms_web_view)
        supportActionBar?.title = webTitle

        // The bar covers only the time until onPageStarted fires, not the whole page load.
        showLoadingState(true)
        setUpWebView()
    }

    private fun setUpWebView() {
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                showLoadingState(false)
            }
        }

        // Loading starts only after JavaScript and the client are set, so the first page gets
        // both.
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    private fun showLoadingState(show: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (show) View.VISIBLE else View.GONE
    }
}
