/*
 * Shows the signed-in user's referral campaign (description, three steps and referral code) and
 * lets the user share the text or copy the code. The view binding exists only between onCreateView
 * and onDestroyView, and the LiveData observers are tied to viewLifecycleOwner, so updates stop
 * with the view. On each view creation the loading state is shown, the observers are attached and
 * then the campaign load is requested. Campaign emissions fill the content. Errors replace the
 * content only while the view model lacks the campaign or the code.
 */
package com.sytarex.a2go.main.features.friendReferral

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentReferralsBinding
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.data.models.ACCampaign
import com.sytarex.a2go.main.data.models.ACError

class ACReferralsFragment : Fragment() {

    private var _binding: FragmentReferralsBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView, since the
     * backing field is null then.
     */
    private val binding get() = _binding!!

    private val viewModel: ACReferralsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentReferralsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        supportActionBar?.title = getString(R.string.referral_title)
        initUi()
        initData()
        initOnClickListeners()

        // The campaign is requested on every view creation, including when the fragment returns
        // from the back stack.
        viewModel.loadCampaignReferral()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped here to stop it holding the
        // old view hierarchy.
        _binding = null
    }

    private fun initOnClickListeners() {
        binding.shareButton.setOnClickListener {
            // Falls back to the local subject string when the campaign has not loaded yet or
            // carries no subject.
            val subject = viewModel.referralCampaign.value?.shareSubjectText ?: getString(R.string.referral_share_subject)
            ShareCompat.IntentBuilder.from(requireActivity())
                .setSubject(subject)
                .setText(viewModel.generateShareText(requireContext()))
                .setType("text/plain")
                .startChooser()
        }

        binding.containerCopy.setOnClickListener {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", viewModel.referralCode)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, getString(R.string.referral_clipboard_message), Toast.LENGTH_SHORT).show()
        }

        binding.uiStateView.setOnRetry {
            viewModel.loadCampaignReferral()
        }
    }

    private fun initUi() {
        // Read once per view creation, so a change to the user's code later is not shown until the
        // view is recreated.
        binding.referralCodeTextView.text = viewModel.referralCode
        binding.uiStateView.showLoadingState()
    }

    private fun initData() {
        viewModel.referralCampaign.observe(viewLifecycleOwner) {
            showReferral(it)
        }

        viewModel.referralError.observe(viewLifecycleOwner) {
            showErrorIfNeeded(it)
        }
    }

    private fun showReferral(referralCampaign: ACCampaign) {
        binding.uiStateView.hide()

        // Each campaign text falls back to a local resource when null. For example, referrerReward
        // 10 with currency "USD" puts "10 USD" into the fallback description.
        binding.descriptionTextView.text = referralCampaign.descriptionText
            ?: getString(R.string.referral_description, viewModel.myRewardText)
        binding.stepOneTextView.text = referralCampaign.stepOneText
            ?: getString(R.string.referral_step_1)
        binding.stepTwoTextView.text = referralCampaign.stepTwoText
            ?: getString(R.string.referral_step_2)
        binding.stepThreeTextView.text = referralCampaign.stepThreeText
            ?: getString(R.string.referral_step_3)

        binding.container.visibility = View.VISIBLE
    }

    private fun showErrorIfNeeded(error: ACError) {
        // With both the campaign and the code present, a later failed load or retry leaves the
        // shown content in place.
        if (!viewModel.hasAllData) {
            binding.uiStateView.showError(error)
            binding.container.visibility = View.GONE
        }
    }
}
