/*
 * Holds five composable lambdas that each render OfferDetailsPaymentSection with fixed sample
 * inputs: personal, business, Visa, expired-card and absent payment methods. Four of them keep the
 * voucher switch in a remembered mutableStateOf and write the new value back through
 * onVoucherToggle, so the switch flips and survives recomposition. The business lambda passes a
 * constant false instead. In every lambda the payment-settings and voucher-info callbacks are
 * empty, so those taps do nothing.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.sytarex.a2go.main.data.models.ACPaymentMethod

internal object ComposableSingletonsOfferDetailsPaymentSectionKt {
    /**
     * Private user with the voucher off at first. remember keeps voucherEnabled across
     * recompositions, and the assignment in onVoucherToggle is what makes the switch move, since
     * isVoucherEnabled only reflects that state.
     */
    internal val lambda1: @Composable () -> Unit = {
        var voucherEnabled by remember { mutableStateOf(false) }
        OfferDetailsPaymentSection(
            isCurrentUserPrivate = true,
            paymentMethod = ACPaymentMethod.dummyPersonal,
            isVoucherEnabled = voucherEnabled,
            null,
            onClickPaymentSettings = {
            },
            onClickVoucherInfo = {
            },
            onVoucherToggle = {
                voucherEnabled = it
            },
        )
    }

    /**
     * Business user with isVoucherEnabled fixed at false and an empty onVoucherToggle, so toggling
     * never changes what is shown.
     */
    internal val lambda2: @Composable () -> Unit = {
        OfferDetailsPaymentSection(
            isCurrentUserPrivate = false,
            paymentMethod = ACPaymentMethod.dummyBusiness,
            isVoucherEnabled = false,
            null,
            onClickPaymentSettings = {
            },
            onClickVoucherInfo = {
            },
            onVoucherToggle = {
            },
        )
    }

    /**
     * Same wiring as lambda1, but the voucher starts on and the method is dummyVisa, so the first
     * frame shows the enabled state.
     */
    internal val lambda3: @Composable () -> Unit = {
        var voucherEnabled by remember { mutableStateOf(true) }
        OfferDetailsPaymentSection(
            isCurrentUserPrivate = true,
            paymentMethod = ACPaymentMethod.dummyVisa,
            isVoucherEnabled = voucherEnabled,
            null,
            onClickPaymentSettings = {
            },
            onClickVoucherInfo = {
            },
            onVoucherToggle = {
                voucherEnabled = it
            },
        )
    }

    /**
     * paymentMethod is null here, which shows how the section renders with no payment method; the
     * voucher starts off.
     */
    internal val lambda4: @Composable () -> Unit = {
        var voucherEnabled by remember { mutableStateOf(false) }
        OfferDetailsPaymentSection(
            isCurrentUserPrivate = true,
            paymentMethod = null,
            isVoucherEnabled = voucherEnabled,
            null,
            onClickPaymentSettings = {
            },
            onClickVoucherInfo = {
            },
            onVoucherToggle = {
                voucherEnabled = it
            },
        )
    }

    /**
     * Expired-card sample with the voucher off at first and toggle state kept the same way as
     * lambda1.
     */
    internal val lambda5: @Composable () -> Unit = {
        var voucherEnabled by remember { mutableStateOf(false) }
        OfferDetailsPaymentSection(
            isCurrentUserPrivate = true,
            paymentMethod = ACPaymentMethod.dummyExpiredCard,
            isVoucherEnabled = voucherEnabled,
            null,
            onClickPaymentSettings = {
            },
            onClickVoucherInfo = {
            },
            onVoucherToggle = {
                voucherEnabled = it
            },
        )
    }
}
