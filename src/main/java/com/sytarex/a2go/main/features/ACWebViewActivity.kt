/*
 * Shows a web page in a WebView on a themed screen with a toolbar title and a progress bar.
 * Callers build the launching Intent with createIntent, which stores the title, URL and optional
 * theme as extras. onCreate applies the theme, inflates the layout, runs initUi to show the
 * progress bar and handle system bar padding, and then runs setUpWebView to load the URL. The view
 * binding exists only between onCreate and onDestroy.
 */
package com.sytarex.a2go.main.features

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityTermsWebViewBinding
import java.io.Serializable

class ACWebViewActivity : ACBaseActivity(){

    private var _binding: ActivityTermsWebViewBinding? = null
    /**
     * Throws if read before inflation in onCreate or after onDestroy has cleared the backing
     * field.
     */
    private val binding get() = _binding!!

    private val titleText by lazy {
        // Falls back to the web_title string when the extra is absent, and yields null if the
        // intent has no extras.
        intent.extras?.getString(ARG_TITLE, getString(R.string.web_title))
    }

    private val url by lazy {
        // Read first in setUpWebView, so a missing URL makes onCreate throw.
        intent.getStringExtra(ARG_URL) ?: throw Exception("Can not instantiate ACWebActivity without URL argument.")
    }

    private val themeId by lazy {
        // A null theme passed to createIntent is stored as a null extra, so this default theme is
        // used.
        intent.getIntExtra(ARG_THEME, R.style.TransparentAppThemeCarSharing)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the views are created.
        setTheme(themeId)

        super.onCreate(savedInstanceState)

        _binding = ActivityTermsWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUi()
        setUpWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun initUi() {
        supportActionBar?.setTitle(titleText)
        // The bar stays visible until the WebView reports its first page start.
        showLoadingState(true)

        // Pad the toolbar below the status bar and the root above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updatePadding(top = systemBarInsets.top)
            view.updatePadding(bottom = systemBarInsets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun setUpWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The bar is hidden when loading starts, not when it finishes.
                showLoadingState(false)
            }
        }
        binding.webView.loadUrl(url)

    }

    private fun showLoadingState(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_TITLE = "argTitle"
        private const val ARG_URL = "argUrl"
        private const val ARG_THEME = "argTheme"

        fun createIntent(
            context: Context,
            title: String,
            url: String,
            themeId: Int? = null,
        ): Intent {
            return Intent(context, ACWebViewActivity::class.java).apply {
                putExtra(ARG_TITLE, title)
                putExtra(ARG_URL, url)
                // The nullable Serializable cast selects an overload that accepts null when no
                // theme is given.
                putExtra(ARG_THEME, themeId as Serializable?)
            }
        }
    }
}
