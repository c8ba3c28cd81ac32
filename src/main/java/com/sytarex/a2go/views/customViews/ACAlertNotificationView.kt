/*
 * Shows one coloured banner for the most urgent of several account or app alerts and reacts when
 * it is tapped. Callers switch single alert types on or off through updateAlert or
 * updateUserAlerts. The active set is kept in the alerts list. After every change, the entry with
 * the lowest priority number is drawn and remembered in currentAlertType. A tap on the banner acts
 * on that remembered type: it opens a screen, shows an info dialog or passes the type to
 * onAlertTypeClicked. Every show or hide of the banner is reported with the view height through
 * onVisibilityChanged.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDeliveryAddressPreferences
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACInteractiveOnboardingState
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTrackedView
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.activities.ACLoginActivity
import com.sytarex.a2go.views.activities.ACTopUpToZeroActivity
import com.sytarex.a2go.views.activities.ACWebViewActivity
import com.sytarex.a2go.views.packages.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.views.registration.ACAddUserDocumentsActivity
import com.sytarex.a2go.views.registration.ACConfirmEmailActivity

class ACAlertNotificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    
    /**
     * Each entry holds its rank, its banner text, whether the trailing arrow group is shown and
     * the banner background colour. A lower priority value wins, so TOP_UP_TO_ZERO (13) appears
     * only when no other alert is active.
     */
    enum class AlertType(val priority: Int, @StringRes val textResId: Int, val shouldShowArrow: Boolean, @ColorRes val colorResId: Int) {
        /**
         * NO_ALERT is what getMostImportantAlert returns for an empty list, and it hides the
         * banner. It has the lowest number, so if it were ever put into alerts it would outrank
         * and hide every other alert.
         */
        NO_ALERT(0, R.string.alert_notification_view_no, true, R.color.avant_pink),
        LOG_IN(1, R.string.alert_notification_view_please_log_in_or_sign_up, true, R.color.avant_pink),
        NEEDS_EMAIL_CONFIRMATION(2, R.string.alert_notification_view_email_not_confirmed, true, R.color.orange),
        DELIVERY_ADDRESS(3, R.string.alert_notification_view_delivery_address, true, R.color.colorDelivery),
        PURCHASE_PACKAGE_NEEDED(4, R.string.alert_notification_view_alert_account_setup_needed, true, R.color.orange),
        ENTER_DOCUMENTS_NEEDED(5, R.string.alert_notification_view_alert_enter_documents, true, R.color.orange),
        CONTRACT_SIGN(6, R.string.alert_notification_view_contract, true, R.color.orange),
        PACKAGE_PENDING(7, R.string.alert_notification_view_package_purchase_pending, false, R.color.orange),
        ACTIVE_RESERVATION(8, R.string.alert_notification_view_reservation, true, R.color.avant_pink),
        PROCESSING_PAYMENT(9, R.string.alert_notification_view_processing_payment, true, R.color.orange),
        GUIDED_TOUR(10, R.string.alert_notification_view_guide_tour, false, R.color.avant_dark_blue),
        UNVERIFIED_USER(11, R.string.alert_notification_view_account_verification_waiting, false, R.color.orange),
        TOP_UP_PENDING(12, R.string.alert_notification_view_top_up_pending, false, R.color.orange),
        TOP_UP_TO_ZERO(13, R.string.alert_notification_view_account_balance_negative_error, true, R.color.red)
    }
    
    /**
     * Type last drawn; alertClicked acts on it. It is not reset when the banner is hidden.
     */
    private var currentAlertType: AlertType = AlertType.NO_ALERT
    /**
     * Active alert types, each present at most once because show removes a type before adding it.
     * Insertion order would matter only for ties, and the priorities are all distinct.
     */
    private val alerts: ArrayList<AlertType>
    
    /**
     * Inflates the layout into this view, starts with the banner hidden and wires the container
     * tap. The callback posted by showAlert(false) reads onVisibilityChanged only when it runs, so
     * a listener assigned right after construction still receives the initial hidden state.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_alert_notification, this, true)
        alerts = arrayListOf()
        showAlert(false)
        findViewById<ConstraintLayout>(R.id.alertContainer).setOnClickListener { alertClicked() }
    }
    
    /**
     * Receives taps on the types alertClicked does not handle itself: NO_ALERT, DELIVERY_ADDRESS
     * and ACTIVE_RESERVATION.
     */
    var onAlertTypeClicked: ((AlertType) -> Unit)? = null
    /**
     * Called after each show or hide of the banner, with whether it is visible and the view height
     * at that moment.
     */
    var onVisibilityChanged: ((visibility: Boolean, height: Int) -> Unit)? = null
    
    
    /**
     * A linear scan keeps the entry with the smallest priority; the strict less-than keeps the
     * earlier entry when values are equal. Example: alerts [TOP_UP_TO_ZERO(13),
     * NEEDS_EMAIL_CONFIRMATION(2), GUIDED_TOUR(10)] returns NEEDS_EMAIL_CONFIRMATION.
     */
    private fun getMostImportantAlert(): AlertType {
        if(alerts.isEmpty()) return AlertType.NO_ALERT
        var currentAlert = alerts[0]
        for(type in alerts){
            currentAlert = if(type.priority < currentAlert.priority){
                type
            } else {
                currentAlert
            }
        }
        return currentAlert
    }
    
    private fun show(type: AlertType){
        // Removing first keeps a type from appearing twice when it is shown repeatedly.
        alerts.remove(type)
        alerts.add(type)
        showAlertForType(getMostImportantAlert())
    }
    
    /**
     * Hiding a type that is not in the list leaves alerts unchanged, but the banner is still drawn
     * again.
     */
    private fun hide(type: AlertType){
        alerts.remove(type)
        showAlertForType(getMostImportantAlert())
    }
    
    fun updateAlert(type: AlertType, show: Boolean){
        if(show){
            show(type)
        }else{
            hide(type)
        }
    }
    
    /**
     * Recomputes each user-based alert in turn; LOG_IN, DELIVERY_ADDRESS and ACTIVE_RESERVATION
     * keep whatever callers last set. user.payment must be non-null: the non-null assertion on the
     * PACKAGE_PENDING line throws otherwise, and the later payment reads depend on it. Each call
     * redraws the banner, so it ends on the most important alert of the resulting set. For
     * example, an unconfirmed email together with a negative balance shows
     * NEEDS_EMAIL_CONFIRMATION.
     */
    fun updateUserAlerts(user: ACUser){
        updateAlert(AlertType.NEEDS_EMAIL_CONFIRMATION, !user.emailConfirmed)
        // The safe call is compared to false, so a missing payment gives false and this alert
        // stays hidden.
        updateAlert(AlertType.PURCHASE_PACKAGE_NEEDED, user.emailConfirmed &&
                    !user.isVerified && !user.administraitonFeePaid && user.payment?.isPackagePurchasePending == false)
        // Shown only when there is no ID card number, no licence number and no licence expiry, and
        // the user is unverified.
        updateAlert(AlertType.ENTER_DOCUMENTS_NEEDED, user.idCard?.number == null
                    && user.drivingLicense?.number == null && user.drivingLicense?.validUntil == null && !user.isVerified)
        updateAlert(AlertType.PACKAGE_PENDING, user.payment!!.isPackagePurchasePending)
        updateAlert(AlertType.UNVERIFIED_USER, user.emailConfirmed && !user.isVerified && user.administraitonFeePaid)
        // Stays active until openGuidedTour sets the clicked flag and this method runs again. It
        // is shown only while car sharing is the current service.
        updateAlert(AlertType.GUIDED_TOUR, !ACInteractiveOnboardingState.guidedTourOnboardingAlertClicked
                    && ACAppPreferences.getCurrentService() == ACServiceType.CarSharing)
        updateAlert(AlertType.TOP_UP_TO_ZERO, user.hasNegativeBalance)
        updateAlert(AlertType.TOP_UP_PENDING, user.payment.isPendingTopUpToZero)
        updateAlert(AlertType.PROCESSING_PAYMENT, user.payment.isPendingSecurePayment)
        updateAlert(AlertType.CONTRACT_SIGN, user.contract?.number == null && user.company == null)
    }
    
    /**
     * For NO_ALERT only the container is hidden; currentAlertType keeps its previous value.
     */
    private fun showAlertForType(type: AlertType){
        if(type == AlertType.NO_ALERT) {
            showAlert(false)
            return
        }
        showAlertType(type)
        currentAlertType = type
    }
    
    /**
     * Applies the entry's arrow flag, background colour and text to the shared alertContainer.
     */
    private fun showAlertType(type: AlertType){
        showAlert(true)
        showArrow(type.shouldShowArrow)
        findViewById<ConstraintLayout>(R.id.alertContainer).setBackgroundResource(type.colorResId)
        when(type){
            AlertType.DELIVERY_ADDRESS -> {
                // The resource text is set first and then read back, so the saved delivery address
                // can be appended as "text: address".
                findViewById<TextView>(R.id.alertTextView).setText(type.textResId)
                findViewById<TextView>(R.id.alertTextView).text = findViewById<TextView>(R.id.alertTextView).text.
                toString() + ": " + ACDeliveryAddressPreferences.getAddress()
            }
            else -> {
                findViewById<TextView>(R.id.alertTextView).setText(type.textResId)
            }
        }
    }
    
    /**
     * GONE rather than INVISIBLE, so the hidden arrow takes no layout space.
     */
    private fun showArrow(show: Boolean){
        findViewById<Group>(R.id.arrowGroupView).visibility = if (show) View.VISIBLE else View.GONE
    }
    
    private fun showAlert(show: Boolean){
        findViewById<ConstraintLayout>(R.id.alertContainer).visibility = if(show) View.VISIBLE else View.GONE
        // Posted to the view's message queue, so the listener and height are read after the
        // current work finishes and not during the visibility change.
        post {
            onVisibilityChanged?.invoke(show, height)
        }
    }
    
    /**
     * Each nested run block executes only when its receiver is non-null. The web page therefore
     * opens only if settings, customer support and a how-it-works URL all exist, and inside the
     * innermost block this refers to the URL. The clicked flag is set in every case, which removes
     * GUIDED_TOUR on the next updateUserAlerts call but does not hide it now.
     */
    private fun openGuidedTour(view: ACAlertNotificationView) {
        
        val settings = ACAllSettingsRepository().getCurrentSettings()
        settings?.run {
            customerSupport?.run {
                howItWorksUrl?.run {
                    view.context.startActivity(ACWebViewActivity.createIntent(
                        view.context,
                        view.context.getString(R.string.support_dialog_how_it_works),
                        this,
                        R.style.TransparentAppThemeCarSharing
                    ))
                }
            }
        }
        
        ACInteractiveOnboardingState.guidedTourOnboardingAlertClicked = true
    }
    
    /**
     * Acts on the last drawn type, not on the whole alert list.
     */
    private fun alertClicked() {
        when(currentAlertType){
            AlertType.LOG_IN -> {
                // start log in activity
                context.startActivity(ACLoginActivity.createIntent(context))
            }
            AlertType.NEEDS_EMAIL_CONFIRMATION -> {
                // start email confirmation activity
            context.startActivity(ACConfirmEmailActivity.createIntent(context))
            }
            AlertType.PURCHASE_PACKAGE_NEEDED -> {
                // start complete package purchasing
            context.startActivity(ACPackagePurchaseFlowActivity.createIntent(context, shouldComplete = true))
            }
            AlertType.PACKAGE_PENDING -> {
                // show info dialog
                ACDialogHelper.showInfoDialog(context, context.getString(R.string.alert_notification_view_processing_payment),
                    context.getString(R.string.alert_notification_view_processing_payment_additional_instructions),
                    R.string.general_ok)
            }
            AlertType.ENTER_DOCUMENTS_NEEDED -> {
                // start add user documents
            context.startActivity(Intent(context, ACAddUserDocumentsActivity::class.java))
            }
            // Info dialog whose positive button, labelled with the guided-tour string, opens the
            // guided tour. The instruction text gets the Slovenia city string when Slovenia is the
            // current provider and the Croatia string for any other provider.
            AlertType.CONTRACT_SIGN -> {
                // show dialog with info about complete profile and contract signing
                ACDialogHelper.showInfoDialog(context, context.getString(R.string.alert_notification_view_contract),
                        context.getString(R.string.alert_notification_view_contract_addition_instructions,
                                if (ACAppPreferences.getCurrentProvider() == ACProvider.Slovenia) context.getString(R.string.alert_notification_view_contract_city_slovenia) else context.getString(R.string.alert_notification_view_contract_city_croatia)),
                        R.string.alert_notification_view_guide_tour,
                        R.string.general_close,
                        object : ACDialog.OnDialogButtonPressed {
                            override fun onClick(dialog: ACDialog) {
                                openGuidedTour(this@ACAlertNotificationView)
                            }
                        })
            }
            AlertType.UNVERIFIED_USER -> {
                // show dialog with info about waiting for verification
                ACDialogHelper.showInfoDialog(context, context.getString(R.string.alert_notification_view_waiting_verification),
                        context.getString(R.string.alert_notification_view_packages_purchase_completed_waiting_verification_additional_instructions),
                        R.string.general_ok)
            }
            AlertType.GUIDED_TOUR -> {
                openGuidedTour(this)
            }
            // Besides opening the top-up screen, records a TopUp button click for the UserAlert
            // view.
            AlertType.TOP_UP_TO_ZERO -> {
                context.startActivity(Intent(context, ACTopUpToZeroActivity::class.java))
                ACTracking.trackButtonClickEvent(ACTrackedButton.TopUp, ACTrackedView.UserAlert)
        }
            AlertType.TOP_UP_PENDING -> {
                // show dialog with info: top up is pending
                ACDialogHelper.showInfoDialog(context, context.getString(R.string.alert_notification_view_processing_payment),
                        context.getString(R.string.alert_notification_view_processing_payment_top_up),
                        R.string.general_ok)
            }
            AlertType.PROCESSING_PAYMENT -> {
                // show dialog with info: Any payment is pending
            ACDialogHelper.showInfoDialog(context, context.getString(R.string.alert_notification_view_processing_payment),
            context.getString(R.string.alert_notification_view_processing_payment_general))
        }
            else -> {
                // The remaining types go to the external handler if one is set; otherwise the tap
                // does nothing.
                onAlertTypeClicked?.invoke(currentAlertType)
        }
    }

}
}
