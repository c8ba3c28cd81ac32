/*
 * Presents a cancelable support dialog with buttons for FAQ, email, call center and, for car
 * sharing only, a how-it-works page. Each button reads its target from the view model and launches
 * the matching intent through the owning activity when a value exists. It then dismisses the
 * dialog. Listeners are attached in onCreate after setContentView, because the button lookups need
 * the inflated layout.
 */
package com.sytarex.a2go.views.common.supportDialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.sytarex.a2go.R
import com.sytarex.a2go.views.activities.ACWebViewActivity

class ACSupportDialog(
        var activity: Activity
) : Dialog(activity, R.style.alert_dialog) {
    /**
     * Created directly with the dialog, so the support values are read once for each dialog
     * instance.
     */
    private val viewModel = ACSupportViewModel()

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_support)

        initOnClickListeners()

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The !! requires dialog_support to contain buttonHowItWorks. Hiding the button means its
        // listener cannot fire outside car sharing.
        findViewById<AppCompatButton>(R.id.buttonHowItWorks)!!.visibility = if (viewModel.isServiceCarSharing) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    //endregion

    //region private functions

    private fun initOnClickListeners() {
        findViewById<AppCompatButton>(R.id.buttonFaq)?.setOnClickListener {
            showFaq()
        }

        findViewById<AppCompatButton>(R.id.buttonEmail)?.setOnClickListener {
            showEmail()
        }

        findViewById<AppCompatButton>(R.id.buttonCallCenter)?.setOnClickListener {
            showCallCenter()
        }

        findViewById<AppCompatButton>(R.id.buttonHowItWorks)?.setOnClickListener {
            showHowItWorks()
        }
    }

    private fun showFaq() {
        val faqUrl = viewModel.faqUrl

        // A missing FAQ URL skips the web view but still closes the dialog.
        if (faqUrl != null){
            val title = activity.getString(R.string.support_faq)
            val intent = ACWebViewActivity.createIntent(activity, title, faqUrl)
            activity.startActivity(intent)
        }

        this.dismiss()
    }

    private fun showEmail() {
        // ACTION_SENDTO with a mailto URI limits handlers to email apps. With no address,
        // the tap only closes the dialog.
        val email = viewModel.supportEmail ?: return this.dismiss()
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.fromParts("mailto", email, null)
            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_email_subject))
        }

        // If no email app handles mailto, the address is shown in a toast so the user can still
        // read it.
        try {
            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, viewModel.supportEmail, Toast.LENGTH_SHORT).show()
        }

        this.dismiss()
    }

    private fun showCallCenter() {
        val telephone = viewModel.supportPhone

        if (telephone != null) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$telephone"))

                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(activity, "tel: $telephone", Toast.LENGTH_LONG).show()
            }
        }

        this.dismiss()
    }

    private fun showHowItWorks() {
        val howItWorksUrl = viewModel.howItWorksUrl

        if (howItWorksUrl != null) {
            val title = context.getString(R.string.support_dialog_how_it_works)
            // The car-sharing theme fits here because the button is only visible when the current
            // service is car sharing.
            val intent = ACWebViewActivity.createIntent(activity, title, howItWorksUrl, R.style.TransparentAppThemeCarSharing)
            activity.startActivity(intent)
        }

        this.dismiss()
    }

    //endregion
}
