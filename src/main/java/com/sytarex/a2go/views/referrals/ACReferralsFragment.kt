/*
 * Drives the referral screen: it shows a loading state, then fills the referral code, description
 * and three step texts once the view model publishes a campaign. The view model is the only data
 * source: the fragment observes its campaign and error LiveData and then asks it to load. The
 * share button opens a plain-text share chooser and the copy row puts the referral code on the
 * clipboard. Retry on the state view requests the campaign again, and errors are shown only while
 * data is still incomplete.
 */
package com.sytarex.a2go.views.referrals

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.models.ACCampaign
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.views.customViews.ACUiStateView

class ACReferralsFragment : Fragment() {

    // region Data
    private val viewModel by viewModels<ACReferralsViewModel>()

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_referrals, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action bar is optional here, so the title is set only when an activity bar exists.
        supportActionBar?.title = getString(R.string.referral_title)

        // Observers are attached in initData before loadCampaignReferral runs, so the first result
        // or error already has a listener.
        initUi()
        initData()
        initOnClickListeners()

        viewModel.loadCampaignReferral()
    }

    // region Init
    private fun initUi() {
        // The code comes from the current user, so a signed-out user leaves this text empty rather
        // than failing.
        requireView().findViewById<TextView>(R.id.referralCodeTextView).text = viewModel.referralCode
        // The screen starts in loading; showReferral hides this state and showErrorIfNeeded
        // replaces it.
        requireView().findViewById<ACUiStateView>(R.id.uiStateView).showLoadingState()
    }

    private fun initOnClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.shareButton).setOnClickListener {
            // Falls back to the generic subject when no campaign has loaded yet or the campaign
            // has no subject for this currency.
            val shareSubject = viewModel.referralCampaign.value?.getShareSubjectText(viewModel.userCurrency) ?: getString(R.string.referral_share_subject)

            // The share body comes from generateShareText, which is only the bare code until the
            // short link has been created.
            ShareCompat.IntentBuilder.from(requireActivity())
                .setSubject(shareSubject)
                .setText(viewModel.generateShareText(requireContext()))
                .setType("text/plain")
                .startChooser()
        }

        requireView().findViewById<LinearLayout>(R.id.containerCopy).setOnClickListener {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", viewModel.referralCode)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, getString(R.string.referral_clipboard_message), Toast.LENGTH_SHORT).show()
        }

        requireView().findViewById<ACUiStateView>(R.id.uiStateView).apply {
            setOnRetry {
                // A retry runs the same load as the first one, so its result goes through the same
                // observers.
                viewModel.loadCampaignReferral()
            }
        }
    }

    private fun initData() {
        viewModel.referralCampaign.observe(viewLifecycleOwner) { campaign ->
            showReferral(campaign)
        }

        // Errors go through showErrorIfNeeded, so an error that arrives after everything has
        // loaded leaves the screen as it is.
        viewModel.referralError.observe(viewLifecycleOwner) { error ->
            showErrorIfNeeded(error)
        }
    }

    // region Lifecycle Helpers
    private fun showReferral(campaign: ACCampaign) {
        requireView().findViewById<ACUiStateView>(R.id.uiStateView).hide()

        // Each text prefers the campaign's currency-specific copy; if null, a local string is
        // used, e.g. a referrer reward of 10 in EUR gives "10 EUR" in the default description.
        requireView().findViewById<TextView>(R.id.descriptionTextView).text = campaign.getDescriptionText(viewModel.userCurrency)
            ?: getString(R.string.referral_description, viewModel.myRewardText)

        requireView().findViewById<TextView>(R.id.stepOneTextView).text = campaign.getStepOneText(viewModel.userCurrency)
            ?: getString(R.string.referral_step_1)

        requireView().findViewById<TextView>(R.id.stepTwoTextView).text = campaign.getStepTwoText(viewModel.userCurrency)
            ?: getString(R.string.referral_step_2)

        requireView().findViewById<TextView>(R.id.stepThreeTextView).text = campaign.getStepThreeText(viewModel.userCurrency)
            ?: getString(R.string.referral_step_3)

        // The content container only becomes visible here, after every text has been filled.
        requireView().findViewById<ConstraintLayout>(R.id.container).visibility = View.VISIBLE
    }

    private fun showErrorIfNeeded(error: ACError) {
        // Errors are ignored once both the campaign and the code exist, so a failed retry does not
        // hide content already shown.
        if (!viewModel.hasAllData) {
            requireView().findViewById<ACUiStateView>(R.id.uiStateView).showError(error)
            requireView().findViewById<ConstraintLayout>(R.id.container).visibility = View.GONE
        }
    }
}
