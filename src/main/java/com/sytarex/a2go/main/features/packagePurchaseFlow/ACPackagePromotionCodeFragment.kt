/*
 * Runs the promotion-code step of the package purchase flow: the user types a code, and the
 * selected package's image is shown beside it. Continue, or Enter while Continue is enabled, calls
 * verifyCode. verifyCode shows the spinner and sends the code and the package id to the flow's
 * membership client. On success the code is passed to packageFlow.promotionCodeConfirmed; on
 * failure the error is shown in a toast. Continue is enabled only while the field has text and no
 * request is running. The text watcher and showLoadingState both apply that rule, using the
 * progress bar's visibility as the loading flag.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentAcpackagePromotionCodeBinding
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ACPackagePromotionCodeFragment : Fragment() {

    // Must be set before the view is created; when null, no image URL is loaded and verifyCode
    // sends no request.
    var packageFlow: PackageFlow? = null

    private var _binding: FragmentAcpackagePromotionCodeBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, so response callbacks check
     * _binding or isAdded before touching views.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAcpackagePromotionCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, a late onSuccess sees a null _binding and returns early instead of hitting
        // the throwing getter.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners exist before initUi runs, so its state changes go through the same button
        // rules.
        registerListeners()
        initUi()
    }

    private fun initUi() {
        // The field is still empty here, so this hides the spinner and leaves Continue disabled.
        showLoadingState(false)

        val drawable = binding.progressBar.indeterminateDrawable
        // SRC_IN replaces the spinner's own colours with the app green while keeping its shape.
        drawable.setColorFilterWithCompatibility(
            ContextCompat.getColor(
                requireContext(),
                R.color.avant_green
            ),
            PorterDuff.Mode.SRC_IN
        )

        binding.continueButton.isEnabled = false

        // Setting package illustration to image view:
        Glide
            .with(App.appContext)
            .load(packageFlow?.selectedPackage?.additionalImageResources?.firstOrNull()?.href
                ?: packageFlow?.selectedPackage?.mainImageResource?.href
            )
            .apply(
                RequestOptions()
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                    .transform(RoundedCorners(ACUtility.dpToPx(requireContext(),32)))
            )
            .into(binding.imageView)

        // 'Choose another package' label:
        if (packageFlow?.preselectedPackageWhenRegistering == true) {
            val changePackageText = getString(R.string.packages_promotional_change)
            // SpannableString lets a span mark part or all of the text, which a plain String
            // cannot carry.
            val underlinedText = SpannableString(changePackageText).apply {
                // The underline spans the whole label.
                setSpan(UnderlineSpan(), 0, changePackageText.length, 0)
            }

            binding.changePackageTextView.text = underlinedText
            binding.changePackageTextView.setOnClickListener {
                // The flow leaves this screen for package selection; this fragment does not clear
                // its own state first.
                packageFlow?.showPackageSelectFragment()
            }
            // For packages not preselected at registration, the label keeps the visibility set in
            // the layout.
            binding.changePackageTextView.visibility = View.VISIBLE
        }
    }

    private fun registerListeners() {
        binding.continueButton.setOnClickListener { _ ->
            verifyCode()
        }

        // Only key-down of Enter is handled and consumed, so the matching key-up and all other
        // keys fall through to the field.
        binding.editText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                // With an empty field or a request in flight, Enter is swallowed without
                // submitting anything.
                if (binding.continueButton.isEnabled)
                    verifyCode()
                // Enter is consumed even when nothing is submitted, so the field never handles the
                // key itself.
                true
            } else {
                false
            }
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // intentionally left blank
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // intentionally left blank
            }

            // Runs on every edit; for example, deleting the last character makes the text empty
            // and disables Continue.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty code keeps Continue disabled.
                binding.continueButton.isEnabled = binding.editText.text.isNotEmpty() &&
                        binding.progressBar.visibility != View.VISIBLE
            }
        })
    }

    private fun showLoadingState(shouldShow: Boolean) {
        // Continue stays disabled while a request is running, so the code is not submitted twice.
        binding.continueButton.isEnabled = !shouldShow && binding.editText.text.isNotEmpty()
        // GONE also removes the spinner from layout, and the text watcher reads this visibility to
        // tell whether a request is running.
        binding.progressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun verifyCode() {
        // Disables Continue before the request so that a second tap or Enter cannot send it again.
        showLoadingState(true)

        // The code is captured before the request, so the confirmation uses exactly the text that
        // was verified.
        val enteredCode = binding.editText.text.toString()
        packageFlow?.run {
            // selectedPackage must be set at this point, or the !! throws before any request is
            // sent.
            amzsMembershipClient?.verifyMembership(
                enteredCode,
                selectedPackage!!.id,
                object : EmptyResponseHandler {
                    override fun onSuccess() {
                        // A success after the view is gone is dropped, and the flow is not told
                        // the code was confirmed.
                        if (_binding == null)
                            return

                        showLoadingState(false)
                        // The flow decides the next step using the code captured before the
                        // request.
                        packageFlow?.promotionCodeConfirmed(enteredCode)
                    }

                    override fun onFailure(error: ACError) {
                        // A failure arriving after the fragment is detached is dropped, since
                        // requireContext would throw.
                        if (!isAdded)
                            return

                        showLoadingState(false)
                        // The toast shows the ACError's own message text to the user.
                        Toast.makeText(requireContext(), error.message, Toast.LENGTH_LONG).show()
                    }
                })
        }
    }
}
