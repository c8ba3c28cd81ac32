/*
 * Shows a cancelable support dialog whose buttons hand off to other apps or screens, using contact
 * details that ACSupportViewModel reads once when the dialog is constructed. Each click handler
 * reads one nullable value from the view model and starts an activity only when that value is
 * present. It then dismisses the dialog in every case, so any tap on a button closes it.
 */
package com.sytarex.a2go.main.features.supportDialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.DialogSupportBinding
import com.sytarex.a2go.main.features.ACWebViewActivity

class ACSupportDialog(activity: Activity) :
    Dialog(activity, R.style.alert_dialog)
{
    var activity: Activity = activity

    private lateinit var binding: DialogSupportBinding
    private val viewModel = ACSupportViewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSupportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initOnClickListeners()
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The "how it works" button is offered only while the car sharing service is selected;
        // otherwise it is GONE and takes no layout space.
        binding.buttonHowItWorks.visibility = if (viewModel.isServiceCarSharing) View.VISIBLE else View.GONE
    }


    private fun initOnClickListeners() {
       binding.buttonFaq.setOnClickListener { showFaq() }
       binding.buttonEmail.setOnClickListener { showEmail() }
       binding.buttonCallCenter.setOnClickListener { showCallCenter() }
       binding.buttonHowItWorks.setOnClickListener { showHowItWorks() }
    }


    private fun showFaq() {
        // A null FAQ address skips the launch but still reaches dismiss below.
        viewModel.faqUrl?.let {
            val webTitle = activity.getString(R.string.support_faq)
            activity.startActivity(ACWebViewActivity.createIntent(activity, webTitle, it))
        }

        dismiss()
    }

    private fun showEmail() {
        // With no support email configured, the tap only closes the dialog.
        val email = viewModel.supportEmail ?: return dismiss()
        val mailIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts(
                "mailto",
                email,
                null
            )
        )
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_email_subject))
        // When no installed app handles the mailto intent, the address is shown in a short toast
        // instead.
        try {
            activity.startActivity(mailIntent)

        }
        catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, viewModel.supportEmail, Toast.LENGTH_SHORT).show()
        }

        dismiss()
    }

    private fun showCallCenter() {
        viewModel.supportPhone?.let {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // with no dialer available, the number is shown in a long toast, prefixed with "tel:
            // ".
            try {
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
                activity.startActivity(callIntent)
            }
            catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                val phone = "tel: $it"
                Toast.makeText(activity, phone, Toast.LENGTH_LONG).show()
            }
        }

        dismiss()
    }

    private fun showHowItWorks() {
        viewModel.howItWorksUrl?.let {
            val webTitle = context.getString(R.string.support_dialog_how_it_works)
            // Unlike the FAQ launch, this one passes the car sharing transparent theme style to
            // the web view intent.
            val intent = ACWebViewActivity.createIntent(activity, webTitle, it, R.style.TransparentAppThemeCarSharing)
            activity.startActivity(intent)
        }

        dismiss()
    }
}
