/*
 * Runs a four-digit passcode keypad in one of three modes: creating a new passcode, repeating it
 * to confirm, or checking it against the saved one. Digits build up in enteredPasscode, and each
 * one fills a pin dot through a short scale animation. The fourth digit disables the keypad, and
 * once its animation ends the mode decides what happens next. Create mode stores the digits on the
 * listener and asks the host ACAuthenticationActivity for the repeat screen. Repeat mode compares
 * the two entries and saves them on a match, while check mode asks ACPasscodeManager. The
 * bottom-right button acts either as a biometric shortcut or as backspace, depending on
 * showBiometricButton.
 */
package com.sytarex.a2go.main.features.passcodeProtection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPasscodeManager
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut
import com.sytarex.a2go.main.common.extensions.scaleToNormal
import com.sytarex.a2go.main.common.extensions.scaleToNothing
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity

class ACEnterPasscodeFragment : Fragment() {
    /**
     * Holds zero to four digits: numberButtonPressed never appends past four, and deleteNumber
     * trims from the end.
     */
    private var enteredPasscode: String = ""

    /**
     * Read from the bundle built by getInstance; requireArguments throws if the fragment has no
     * arguments, and the cast fails if the stored value is not a PasscodeInputType.
     */
    private val passcodeType: PasscodeInputType by lazy {
        requireArguments().getSerializable(EXTRA_PASSCODE_TYPE) as PasscodeInputType
    }

    /**
     * Null when getInstance was given no message, because the key is then never written.
     */
    private val errorMessage: String? by lazy {
        requireArguments().getString(EXTRA_MESSAGE)
    }

    /**
     * Casts the host activity, so any use throws ClassCastException if this fragment is attached
     * to a different activity.
     */
    private val authenticationActivity: ACAuthenticationActivity by lazy {
        activity as ACAuthenticationActivity
    }
    /**
     * Set only by getInstance and not kept in the arguments, so a fragment the system recreates
     * has null here; biometrics then count as unavailable and completion callbacks are skipped.
     */
    var authenticationListener : AuthenticationListener? = null

    private fun isBiometricAvailable(): Boolean =
        authenticationListener?.isBiometricAvailable ?: false

    /**
     * Starts true, but initUI resets it to false before any click listener is attached.
     */
    private var showBiometricButton = true

    /**
     * Sets the flag and the icon together so the image matches what a click does; the fingerprint
     * appears only when biometrics are also available, otherwise the back arrow. When there is no
     * view yet, only the flag changes.
     */
    private fun setShowBiometricButton(value: Boolean) {
        showBiometricButton = value
        if (value && isBiometricAvailable())
            view?.findViewById<ImageView>(R.id.bottomRightButton)
                ?.setImageResource(R.drawable.ic_fingerprint)
        else
            view?.findViewById<ImageView>(R.id.bottomRightButton)
                ?.setImageResource(R.drawable.ic_arrow_back)
    }

    companion object {
        const val EXTRA_PASSCODE_TYPE = "PasscodeInputType"
        const val EXTRA_MESSAGE = "Message"

        fun getInstance(
            type: PasscodeInputType,
            message: String? = null,
            listener: AuthenticationListener? = null
        ): ACEnterPasscodeFragment {
            val fragment = ACEnterPasscodeFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_PASSCODE_TYPE, type)
            // Leaving the key out keeps errorMessage null, and only create mode displays it.
            if (message != null)
                bundle.putString(EXTRA_MESSAGE, message)
            fragment.arguments = bundle
            fragment.authenticationListener = listener

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_setup_passcode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initOnClickListener()
    }

    private fun initUI() {
        // Every mode starts in backspace mode, and only check mode switches to biometric, and only
        // if it is available.
        setShowBiometricButton(false)
        when (passcodeType) {
            PasscodeInputType.CREATE_PASSCODE -> {
                view?.findViewById<TextView>(R.id.descriptionText)?.text =
                    getString(R.string.enter_passcode_please_enter_new_passcode)

                // Shows a message passed in by the caller, for example the wrong-passcode text
                // sent when a repeated entry did not match.
                errorMessage?.let {
                    view?.findViewById<TextView>(R.id.errorMessageTextView)?.text = it
                    view?.findViewById<TextView>(R.id.errorMessageTextView)
                        ?.fadeIn(75L)
                }
                // Hidden in create and repeat modes; its click listener is attached only in check
                // mode.
                view?.findViewById<TextView>(R.id.forgotPasscodeButton)?.visibility =
                    View.INVISIBLE
            }
            PasscodeInputType.REPEAT_PASSCODE -> {
                view?.findViewById<TextView>(R.id.descriptionText)?.text =
                    getString(R.string.enter_passcode_please_repeat_passcode)
                view?.findViewById<TextView>(R.id.forgotPasscodeButton)?.visibility =
                    View.INVISIBLE
            }
            PasscodeInputType.CHECK_PASSCODE -> {
                if (isBiometricAvailable())
                    setShowBiometricButton(true)
                view?.findViewById<TextView>(R.id.descriptionText)?.text =
                    getString(R.string.enter_passcode_please_enter_passcode)
            }
        }
    }

    private fun initOnClickListener() {
        // The non-null assertion holds because this runs from onViewCreated, after the view
        // exists.
        view!!.findViewById<TextView>(R.id.button0)?.setOnClickListener {
            numberButtonPressed("0")
        }
        view!!.findViewById<TextView>(R.id.button1)?.setOnClickListener {
            numberButtonPressed("1")
        }
        view!!.findViewById<TextView>(R.id.button2)?.setOnClickListener {
            numberButtonPressed("2")
        }
        view!!.findViewById<TextView>(R.id.button3)?.setOnClickListener {
            numberButtonPressed("3")
        }
        view!!.findViewById<TextView>(R.id.button4)?.setOnClickListener {
            numberButtonPressed("4")
        }
        view!!.findViewById<TextView>(R.id.button5)?.setOnClickListener {
            numberButtonPressed("5")
        }
        view!!.findViewById<TextView>(R.id.button6)?.setOnClickListener {
            numberButtonPressed("6")
        }
        view!!.findViewById<TextView>(R.id.button7)?.setOnClickListener {
            numberButtonPressed("7")
        }
        view!!.findViewById<TextView>(R.id.button8)?.setOnClickListener {
            numberButtonPressed("8")
        }
        view!!.findViewById<TextView>(R.id.button9)?.setOnClickListener {
            numberButtonPressed("9")
        }
        view!!.findViewById<ImageView>(R.id.bottomRightButton)?.setOnClickListener {
            bottomRightActionButtonPressed()
        }
        setForgotPasscodeClickListenerIfNeeded()
    }

    private fun numberButtonPressed(number: String) {
        // Drops any digit beyond four; the keypad is already disabled at that point.
        if (enteredPasscode.length < 4)
            enteredPasscode += number

        // The length after appending picks the dot to fill; for example, "12" plus "3" gives
        // length 3 and fills pin3.
        when (enteredPasscode.length) {
            // The first digit hides any earlier error and turns the bottom-right button into
            // backspace.
            1 -> {
                view?.findViewById<TextView>(R.id.errorMessageTextView)?.fadeOut(100)
                animateHideOrShow(view?.findViewById(R.id.pin1), true)
                setShowBiometricButton(false)
            }

            2 -> animateHideOrShow(view?.findViewById(R.id.pin2), true)
            3 -> animateHideOrShow(view?.findViewById(R.id.pin3), true)
            4 -> {
                // Disables keys before the last animation so no further digit or delete arrives
                // while the result is handled; the mode action runs only after the fourth dot
                // finishes animating.
                enableKeyboard(false)
                animateHideOrShow(view?.findViewById(R.id.pin4), true) {
                    when (passcodeType) {
                        PasscodeInputType.CREATE_PASSCODE -> {
                            rememberPasscodeTemporarily()
                            authenticationActivity.showRepeatPasscode(authenticationListener)
                        }

                        PasscodeInputType.REPEAT_PASSCODE -> {
                            newPasscodesEntered()
                        }

                        PasscodeInputType.CHECK_PASSCODE -> {
                            authenticateUserWithPasscode()
                        }
                    }
                }
            }
        }
    }

    /**
     * The default re-enables the keys, and callers pass false only on the fourth digit. It also
     * covers the bottom-right button, so neither backspace nor biometric can fire.
     */
    private fun enableKeyboard(isEnabled: Boolean = true) {
        view?.findViewById<TextView>(R.id.button0)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button1)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button2)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button3)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button4)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button5)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button6)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button7)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button8)?.isEnabled = isEnabled
        view?.findViewById<TextView>(R.id.button9)?.isEnabled = isEnabled
        view?.findViewById<ImageView>(R.id.bottomRightButton)?.isEnabled = isEnabled
    }

    private fun bottomRightActionButtonPressed() {
        // The same button serves both roles, so its meaning depends on the flag and not on the
        // icon alone.
        if (showBiometricButton) {
            authenticationActivity.showBiometricFragment(true)
        } else {
            deleteNumber()
        }
    }

    private fun setForgotPasscodeClickListenerIfNeeded() {
        // In other modes the button is invisible and gets no listener.
        if (passcodeType == PasscodeInputType.CHECK_PASSCODE) {
            view!!.findViewById<TextView>(R.id.forgotPasscodeButton)
                ?.setOnClickListener {
                    ACDialogHelper.showInfoDialog(
                        requireContext(),
                        getString(R.string.enter_passcode_forgot_passcode),
                        getString(R.string.enter_passcode_forgot_passcode_description),
                        R.string.general_ok,
                        R.string.general_cancel,
                        object : ACDialog.OnDialogButtonPressed {
                            // Requires a logged-in user, as the non-null assertion shows; it logs
                            // that user out, opens the login activity and finishes the host.
                            override fun onClick(dialog: ACDialog) {
                                val currentUser = ACLoginManager.getCurrentUser()!!
                                ACLoginManager.logoutUser(currentUser)
                                startActivity(
                                    Intent(
                                        requireActivity().applicationContext,
                                        ACLoginActivity::class.java
                                    )
                                )
                                activity?.finish()
                            }
                        }
                    )

                }
        }
    }

    private fun deleteNumber() {
        // Empties the dot of the last digit before removing that digit; with "123", pin3 empties
        // and enteredPasscode becomes "12". Removing the only digit restores the biometric button
        // in check mode.
        when (enteredPasscode.length) {
            1 -> {
                animateHideOrShow(view?.findViewById(R.id.pin1), false)
                setShowBiometricButton(passcodeType == PasscodeInputType.CHECK_PASSCODE && isBiometricAvailable())
            }

            2 -> animateHideOrShow(view?.findViewById(R.id.pin2), false)
            3 -> animateHideOrShow(view?.findViewById(R.id.pin3), false)
            4 -> animateHideOrShow(view?.findViewById(R.id.pin4), false)
        }

        // At zero length nothing animates and nothing is removed.
        if (enteredPasscode.isNotEmpty())
            enteredPasscode = enteredPasscode.substring(0, enteredPasscode.length - 1)
    }

    private fun rememberPasscodeTemporarily() {
        // Kept on the listener rather than this fragment because the repeat step reads it from the
        // listener in newPasscodesEntered, a separate fragment receiving the same listener.
        authenticationListener?.previouslyEnteredPasscode = enteredPasscode
    }

    private fun authenticateUserWithPasscode() {
        // On success, the description and keypad fade out, the success image fades in, and only
        // then is true reported. On failure, the keypad shakes and is then fully reset.
        val correctPasscode = ACPasscodeManager.isCorrectPasscode(enteredPasscode)
        if (correctPasscode) {
            view?.findViewById<TextView>(R.id.descriptionText)?.fadeOut(150)
            view?.findViewById<ConstraintLayout>(R.id.layoutPasscode)?.fadeOut(150) {
                view?.findViewById<ImageView>(R.id.successImageView)?.fadeIn(150)
                {
                    authenticationListener?.onAuthenticationFinished(true)
                }
            }
        } else {
            // All reset steps wait until the shake ends, so the keys stay disabled while the shake
            // plays.
            view?.findViewById<ConstraintLayout>(R.id.layoutPasscode)?.shake {
                enableKeyboard()
                animateHideOrShow(view?.findViewById(R.id.pin1), false)
                animateHideOrShow(view?.findViewById(R.id.pin2), false)
                animateHideOrShow(view?.findViewById(R.id.pin3), false)
                animateHideOrShow(view?.findViewById(R.id.pin4), false)
                // Clears every digit at once, matching the four dots emptied just above.
                enteredPasscode = ""
                view?.findViewById<TextView>(R.id.errorMessageTextView)?.text =
                    getString(R.string.enter_passcode_error_wrong_passcode)
                view?.findViewById<TextView>(R.id.errorMessageTextView)?.fadeIn(150)

                // Restores the biometric shortcut that typing the first digit had turned off.
                if (passcodeType == PasscodeInputType.CHECK_PASSCODE && isBiometricAvailable())
                    setShowBiometricButton(true)
            }
        }
    }

    private fun newPasscodesEntered() {
        // A null listener makes the left side null, which never equals a string, so that case
        // takes the mismatch path.
        if (authenticationListener?.previouslyEnteredPasscode == enteredPasscode) {
            // The passcode is saved only after both entries match, and completion is reported
            // after saving.
            ACPasscodeManager.setSavedPasscode(enteredPasscode)
            authenticationListener?.onAuthenticationFinished(true)
        } else {
            view!!.findViewById<View>(R.id.layoutPasscode)?.shake {
                enableKeyboard()
                // On a mismatch the flow goes back to the create step with the wrong-passcode
                // message, which initUI shows there; the typed digits are not carried over.
                authenticationActivity.showCreatePasscodeFragment(getString(R.string.enter_passcode_error_wrong_passcode), true)
            }
        }
    }

    // Shrinks the pin dot, then grows it back with the alpha of its filled or empty state
    private fun animateHideOrShow(view: View?, shouldShow: Boolean, func: (() -> Unit)? = null) {
        // When filling a dot, shrinkValue is 0.3 and growValue is 1; when emptying, they swap to 1
        // and 0.3. Each step passes 25, and func runs only after the second step completes, which
        // is what delays the fourth-digit mode action.
        val shrinkValue = if (!shouldShow) 1f else 0.3f
        val growValue = if (!shouldShow) 0.3f else 1f

        view?.scaleToNothing(shrinkValue, 25) {
            view.scaleToNormal(growValue, 25) {
                func?.invoke()
            }
        }
    }
}
