/*
 * Runs a payment verification outside the app: the activity opens the redirect URL from its intent
 * in a Custom Tab, shows a waiting screen, and finishes with a Result parcelled under
 * RESULT_STATUS. The browserLaunched flag is kept across recreation through the saved state, and
 * in onResume it decides whether to launch the tab or treat the return as a cancel. An app link
 * that arrives through onNewIntent carries a status query parameter, which is mapped to a Result.
 * Each exit reports RESULT_OK, so callers must read the status extra to learn the outcome.
 */
package com.sytarex.a2go.main.features.payment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.keyless.ui.PrimaryButton

class ACPaymentVerificationActivity : ComponentActivity() {

    /**
     * Set once the Custom Tab has started. If a later onResume finds it true, the user came back
     * without an app link having finished the activity.
     */
    private var browserLaunched = false

    companion object {

        const val ARG_REDIRECT_URL = "redirect_url"

        /**
         * The redirect URL is needed: without ARG_REDIRECT_URL, the first resume closes the
         * activity as cancelled.
         */
        fun getIntent(
            context: Context,
            redirectUrl: String
        ): Intent {
            return Intent(context, ACPaymentVerificationActivity::class.java).apply {
                putExtra(ARG_REDIRECT_URL, redirectUrl)
            }
        }

        /**
         * Key of the Result extra in the intent handed back to the caller.
         */
        const val RESULT_STATUS = "result_status"

        private const val KEY_BROWSER_LAUNCHED = "browser_launched"
    }

    enum class Result : Parcelable {
        SUCCESS,
        CANCEL,
        ERROR,
        UNKNOWN;

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
                // valueOf throws for a name that is not one of the four constants, and !! throws
                // if the parcel held null.
                override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Result>(size)
            }

            /**
             * Matches exactly and case-sensitively, so "Success", an empty string or null all give
             * UNKNOWN.
             */
            fun fromString(value: String?): Result {
                return when (value) {
                    "success" -> SUCCESS
                    "cancel" -> CANCEL
                    "error" -> ERROR
                    else -> UNKNOWN
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the flag keeps a recreated activity, for example after rotation, from opening
        // a second Custom Tab.
        browserLaunched = savedInstanceState?.getBoolean(KEY_BROWSER_LAUNCHED, false) ?: false
        setContent {
            CarSharingTheme {
                MainView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the browser without an app link means the user backed out
        if (browserLaunched) {
            closeWithCancelledResult()
        }
        // On the first resume this opens the tab. After the cancel above it returns at once,
        // because the flag is already true.
        openBrowserForVerification()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An app link delivered to this existing instance carries the verification outcome.
        handleAppLink(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_BROWSER_LAUNCHED, browserLaunched)
    }

    private fun openBrowserForVerification() {
        if (browserLaunched) return
        if (intent.hasExtra(ARG_REDIRECT_URL)) {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(this, Uri.parse(intent.getStringExtra(ARG_REDIRECT_URL)))
            browserLaunched = true
        } else {
            closeWithCancelledResult()
        }
    }

    private fun handleAppLink(intent: Intent) {
        // An intent without a data URI is ignored and leaves the activity open.
        val uri = intent.data ?: return
        val status = uri.getQueryParameter("status")
        val result = Result.fromString(status)
        // RESULT_OK is sent even for CANCEL and ERROR; the outcome lives only in RESULT_STATUS.
        setResult(
            RESULT_OK,
            Intent().apply {
                // The enum is both Parcelable and Serializable, so the cast selects the Parcelable
                // overload of putExtra.
                putExtra(RESULT_STATUS, result as Parcelable)
            }
        )
        finish()
    }

    /**
     * Shared exit for a missing URL, a return from the browser and the Close button; it always
     * reports CANCEL.
     */
    private fun closeWithCancelledResult() {
        setResult(
            RESULT_OK,
            Intent().apply {
                putExtra(RESULT_STATUS, Result.CANCEL as Parcelable)
            }
        )
        finish()
    }

    @Composable
    internal fun MainView() {
        Scaffold { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(id = R.string.payment_verification_in_progress),
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.payment_verification_auto_close),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Lets the user stop waiting, with the same CANCEL result as backing out of the
                // browser.
                PrimaryButton(
                    onClick = { closeWithCancelledResult() },
                    text = stringResource(id = R.string.general_close)
                )
            }
        }
    }

    /**
     * Design-time preview of the waiting screen inside the app theme.
     */
    @Preview
    @Composable
    fun Preview() {
        CarSharingTheme {
            MainView()
        }
    }
}
