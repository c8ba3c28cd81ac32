/*
 * Shows a banner for whichever pending account or app alert matters most, and sends taps on it to
 * the matching screen or dialog. Callers report alert state through updateAlert or
 * updateUserAlerts, which change the list of active alerts. After each change the alert with the
 * lowest priority number is picked again, and its text, colour and arrow are redrawn. The drawn
 * type is remembered so that alertClicked knows what to open, and types with no built-in action
 * are passed to onAlertTypeClicked. Hosts learn of visibility and height changes through
 * onVisibilityChanged, which is called from a posted block so that layout can settle first.
 */
package com.sytarex.a2go.main.features

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutAlertNotificationBinding
import com.sytarex.a2go.delivery.data.local.ACDeliveryAddressPreferences
import com.sytarex.a2go.main.common.ACOnboardingStateCache
import com.sytarex.a2go.main.data.models.ACContract
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.main.features.registrationFlow.ACConfirmEmailActivity
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.registrationFlow.addUserDocuments.ACAddUserDocumentsActivity
import com.sytarex.a2go.main.features.topUpToZero.ACTopUpToZeroActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient

class ACAlertNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Receives whether the banner is visible and the view height. It is invoked from a posted
     * block, so it runs after the state change that triggered it.
     */
    var onVisibilityChanged: ((Boolean, Int) -> Unit)? = null
    /**
     * Called on tap for alert types that alertClicked has no case for: NO_ALERT, DELIVERY_ADDRESS,
     * CONTRACT_SIGN and ACTIVE_RESERVATION.
     */
    var onAlertTypeClicked: ((AlertType) -> Unit)? = null
    private val binding = LayoutAlertNotificationBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read by alertClicked to choose what a tap opens, so it must match the alert that is
     * currently drawn.
     */
    private var currentAlertType: AlertType = AlertType.NO_ALERT
    /**
     * Active alerts, each held at most once because show removes a type before adding it again;
     * list order only matters when priorities tie.
     */
    private val alerts = ArrayList<AlertType>()

    init {
        // Starts hidden. The posted block reads onVisibilityChanged only when it runs, so a
        // listener assigned right after construction can still get this initial state.
        showAlert(false)

        binding.alertContainer.setOnClickListener {
            alertClicked()
        }
    }

    /**
     * Lower priority numbers win. With alerts [GUIDED_TOUR(12), NEEDS_EMAIL_CONFIRMATION(4)], the
     * loop returns NEEDS_EMAIL_CONFIRMATION. The strict comparison keeps the earliest entry on a
     * tie, and an empty list gives NO_ALERT, which hides the banner.
     */
    private fun getMostImportantAlert(): AlertType {
        if (alerts.isEmpty()) return AlertType.NO_ALERT

        var mostImportantAlert = alerts[0]
        for (alert in alerts) {
            if (alert.priority < mostImportantAlert.priority) {
                mostImportantAlert = alert
            }
        }

        return mostImportantAlert
    }

    /**
     * Display an alert in the alert banner.
     *
     * @param alert The reason for the alert
     */
    private fun show(alert: AlertType) {
        // Removing first keeps each type in the list once, so repeated show calls do not pile up
        // entries that a single later hide would leave behind.
        alerts.remove(alert)
        alerts.add(alert)
        showAlertForType(getMostImportantAlert())
    }

    /**
     * Hide an alert from the alert banner.
     *
     * @param alert to be hidden
     */
    private fun hide(alert: AlertType) {
        // Hiding a type that is not in the list removes nothing, but the banner is still redrawn
        // from the remaining alerts.
        alerts.remove(alert)

        showAlertForType(getMostImportantAlert())
    }

    /**
     * Update an alert of a certain type with the new visibility state.
     *
     * @param type of the alert
     * @param isVisible state of the alert
     */
    fun updateAlert(type: AlertType, isVisible: Boolean) {
        if (isVisible) show(type) else hide(type)
    }

    /**
     * Update all the alerts from this banner based on the current user.
     *
     * @param user The current logged in user
     */
    fun updateUserAlerts(user: ACUser) {
        // Every alert type below is recomputed on each call, so alerts that no longer hold are
        // hidden and the top alert is chosen again.
        updateAlert(AlertType.NEEDS_EMAIL_CONFIRMATION, !user.emailConfirmed)
        // A missing payment counts as pending, so no purchase alert is shown for it
        val paymentPending = user.payment?.isPackagePurchasePending ?: true
        // Example: a user with a confirmed email who is unverified, has not paid the fee and has a
        // payment with no pending package gets true; a null payment gives false.
        updateAlert(
            AlertType.PURCHASE_PACKAGE_NEEDED,
            user.emailConfirmed && !user.isVerified() && !user.administraitonFeePaid && !paymentPending
        )
        // A missing licence, document or type-specific part counts as not submitted, so an
        // unverified user without one gets the documents alert.
        val documentsSubmitted = user.drivingLicense?.document?.typeSpecific?.isApprovedOrSubmitted() ?: false
        updateAlert(
            AlertType.ENTER_DOCUMENTS_NEEDED,
            !documentsSubmitted && !user.isVerified()
        )
        updateAlert(
            AlertType.PACKAGE_PENDING,
            user.payment!!.isPackagePurchasePending
        )
        updateAlert(
            AlertType.UNVERIFIED_USER,
            user.emailConfirmed && !user.isVerified() && user.administraitonFeePaid
        )
        // The guided tour alert appears only in the car sharing service, and only until
        // openGuidedTour has recorded a click.
        updateAlert(AlertType.GUIDED_TOUR, !ACOnboardingStateCache.getGuidedTourOnboardingAlertClicked() && ACAppPreferences.currentService == ACServiceType.CarSharing)
        updateAlert(AlertType.TOP_UP_TO_ZERO, user.hasNegativeBalance)
        updateAlert(AlertType.TOP_UP_PENDING, user.payment!!.isPendingTopUpToZero)
        updateAlert(AlertType.PROCESSING_PAYMENT, user.payment!!.isPendingSecurePayment)

        // True only when the contract number, the company and the contract status are all null,
        // which includes a user with no contract at all.
        val contractNoCompanyOrContract = user.contract?.number == null && user.company == null && user.contract?.status == null
        updateAlert(AlertType.CONTRACT_SIGN, contractNoCompanyOrContract)

        // A null status is not in this list, so a user without a contract never gets
        // CONTRACT_INITIALIZED.
        val contractStatusAllowed = listOf(ACContract.Status.Initialized, ACContract.Status.Created, ACContract.Status.Canceled).contains(user.contract?.status)
        updateAlert(AlertType.CONTRACT_INITIALIZED, contractStatusAllowed)
    }

    /**
     * Display a specific alert type. In this function the action associated
     * to that alert is not configured.
     *
     * @param alert type to display
     */
    private fun showAlertForType(alert: AlertType) {
        // NO_ALERT is never drawn: the banner is hidden, and currentAlertType keeps its previous
        // value.
        if (alert == AlertType.NO_ALERT) {
            showAlert(false)
            return
        }

        showAlertType(alert)
        currentAlertType = alert
    }

    /**
     * Visibility, arrow, background colour and text all come from the fields of the enum entry.
     */
    private fun showAlertType(alert: AlertType) {
        showAlert(true)
        showArrow(alert.shouldShowArrow)
        binding.alertContainer.setBackgroundResource(alert.colorResId)
        binding.alertTextView.setText(alert.textResId)

        // Only the delivery alert has dynamic text: the resource string, then a colon and a space,
        // then the stored address.
        if (alert == AlertType.DELIVERY_ADDRESS)
            binding.alertTextView.text = binding.alertTextView.text.toString() + ": " + ACDeliveryAddressPreferences.address
    }

    /**
     * Show or hide the arrow near the alert text.
     *
     * @param shouldShowArrow boolean value that determines if the arrow should be shown or not
     */
    private fun showArrow(shouldShowArrow: Boolean) {
        binding.arrowGroupView.visibility = if (shouldShowArrow) VISIBLE else GONE
    }

    /**
     * Make this view visible or invisible.
     *
     * @param isVisible boolean value that determines if the alerts view should be shown or not
     */
    private fun showAlert(isVisible: Boolean) {
        binding.alertContainer.visibility = if (isVisible) VISIBLE else GONE

        // Posting defers the callback until the pending layout work has run, so the height passed
        // to the listener reflects the new visibility.
        post {
            onVisibilityChanged?.invoke(isVisible, height)
        }
    }

    private fun openGuidedTour(viewClass: ACAlertNotificationView) {
        // Settings are read when the alert is tapped; without a how-it-works URL, no screen is
        // opened.
        val settings = ACAllSettingsRepository().getCurrentSettings()
        val howItWorksUrl = settings?.customerSupport?.howItWorksUrl
        if (howItWorksUrl != null) {
            viewClass.context.startActivity(ACWebViewActivity.createIntent(viewClass.context, viewClass.context.getString(R.string.support_dialog_how_it_works), howItWorksUrl, R.style.TransparentAppThemeCarSharing))
        }
        // The alert is marked as clicked even when no URL was found, so the next updateUserAlerts
        // call hides the tour alert.
        ACOnboardingStateCache.setGuidedTourOnboardingAlertClicked(true)
    }

    private fun resendDigitalContractEmail(viewClass: ACAlertNotificationView){
        // Calling subscribe() with no arguments starts the contract-signing request and does not
        // handle anything it emits.
        val disposable = ACCarSharingRestClient.instance.apiService.signContract()
        disposable.subscribe()
        Toast.makeText(viewClass.context, R.string.general_success, Toast.LENGTH_SHORT).show()
    }

    /**
     * Branches on the type currently drawn, not on every active alert, so only the top alert's
     * action can be triggered.
     */
    private fun alertClicked() {
        when (currentAlertType) {
            AlertType.LOG_IN -> {
                context.startActivity(ACLoginActivity.createIntent(context))
            }
            AlertType.TOP_UP_TO_ZERO -> {
                context.startActivity(Intent(context, ACTopUpToZeroActivity::class.java))
                // Of the cases here, only the top-up action is reported to tracking.
                ACTracking.trackButtonClickEvent(ACTrackedButton.TopUp, ACTrackedView.UserAlert)
            }
            AlertType.NEEDS_EMAIL_CONFIRMATION -> {
                context.startActivity(ACConfirmEmailActivity.createIntent(context))
            }
            AlertType.PURCHASE_PACKAGE_NEEDED -> {
                context.startActivity(ACPackagePurchaseFlowActivity.createIntent(context, true))
            }
            // Alerts that only report a status, like this one, open an info dialog instead of a
            // screen.
            AlertType.UNVERIFIED_USER -> {
                ACDialogHelper.showInfoDialog(
                    context,
                    context.getString(R.string.alert_notification_view_waiting_verification),
                    context.getString(R.string.alert_notification_view_packages_purchase_completed_waiting_verification_additional_instructions),
                    R.string.general_ok
                )
            }
            AlertType.PACKAGE_PENDING -> {
                ACDialogHelper.showInfoDialog(
                    context,
                    context.getString(R.string.alert_notification_view_processing_payment),
                    context.getString(R.string.alert_notification_view_processing_payment_additional_instructions),
                    R.string.general_ok
                )
            }
            AlertType.ENTER_DOCUMENTS_NEEDED -> {
                context.startActivity(Intent(context, ACAddUserDocumentsActivity::class.java))
            }
            AlertType.TOP_UP_PENDING -> {
                ACDialogHelper.showInfoDialog(
                    context,
                    context.getString(R.string.alert_notification_view_processing_payment),
                    context.getString(R.string.alert_notification_view_processing_payment_top_up),
                    R.string.general_ok
                )
            }
            AlertType.PROCESSING_PAYMENT -> {
                ACDialogHelper.showInfoDialog(
                    context,
                    context.getString(R.string.alert_notification_view_processing_payment),
                    context.getString(R.string.alert_notification_view_processing_payment_general)
                )
            }
            AlertType.GUIDED_TOUR -> {
                openGuidedTour(this)
            }
            // The dialog's positive button resends the digital contract email through
            // resendDigitalContractEmail.
            AlertType.CONTRACT_INITIALIZED -> {
                ACDialogHelper.showInfoDialog(context, context.getString(R.string.alert_notification_view_digital_contract_title),
                    context.getString(R.string.alert_notification_view_contract_initialized),
                    positiveButtonTextRedId = R.string.alert_notification_view_contract_resend_email,
                    positiveButton = object : ACDialog.OnDialogButtonPressed {
                        override fun onClick(dialog: ACDialog) {
                            resendDigitalContractEmail(this@ACAlertNotificationView)
                        }
                    })
            }
            else -> onAlertTypeClicked?.invoke(currentAlertType)
        }
    }

    /**
     * priority orders alerts for display, with lower numbers first. textResId, shouldShowArrow and
     * colorResId feed showAlertType, and NO_ALERT stands for a hidden banner when the list is
     * empty.
     */
    enum class AlertType(val priority: Int, @StringRes val textResId: Int, val shouldShowArrow: Boolean, @ColorRes val colorResId: Int) {
        NO_ALERT(0, R.string.alert_notification_view_no, true, R.color.avant_pink),
        LOG_IN(1, R.string.alert_notification_view_please_log_in_or_sign_up, true, R.color.avant_pink),
        CONTRACT_INITIALIZED(2, R.string.alert_notification_view_contract_initialized, true, R.color.orange),
        NEEDS_EMAIL_CONFIRMATION(4, R.string.alert_notification_view_email_not_confirmed, true, R.color.orange),
        DELIVERY_ADDRESS(5, R.string.alert_notification_view_delivery_address, true, R.color.colorDelivery),
        PURCHASE_PACKAGE_NEEDED(6, R.string.alert_notification_view_alert_account_setup_needed, true, R.color.orange),
        ENTER_DOCUMENTS_NEEDED(7, R.string.alert_notification_view_alert_enter_documents, true, R.color.orange),
        CONTRACT_SIGN(8, R.string.alert_notification_view_contract, true, R.color.orange),
        PACKAGE_PENDING(9, R.string.alert_notification_view_package_purchase_pending, false, R.color.orange),
        ACTIVE_RESERVATION(10, R.string.alert_notification_view_reservation, true, R.color.avant_pink),
        PROCESSING_PAYMENT(11, R.string.alert_notification_view_processing_payment, true, R.color.orange),
        GUIDED_TOUR(12, R.string.alert_notification_view_guide_tour, false, R.color.avant_dark_blue),
        UNVERIFIED_USER(13, R.string.alert_notification_view_account_verification_waiting, false, R.color.orange),
        TOP_UP_PENDING(14, R.string.alert_notification_view_top_up_pending, false, R.color.orange),
        /**
         * TOP_UP_TO_ZERO has the highest number, so it is shown only when no other alert is
         * active.
         */
        TOP_UP_TO_ZERO(15, R.string.alert_notification_view_account_balance_negative_error, true, R.color.red)
    }
}
