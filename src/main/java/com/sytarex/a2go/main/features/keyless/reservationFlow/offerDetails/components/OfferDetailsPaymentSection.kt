package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.selectPaymentMethod.ACSelectPaymentMethodBottomSheetFragment

/**
 * Composable bottom section that hosts:
 * - Optional voucher usage switch
 * - Payment method selector
 * - Terms & conditions navigation text
 *
 * @param showVoucherSwitch whether the voucher usage switch should be visible.
 * @param method currently selected payment method to display; null shows a placeholder.
 * @param voucherChecked whether the voucher usage switch is turned on.
 * @param manager the FragmentManager used to open the payment method bottom sheet; when null the selector does nothing.
 * @param onChangePaymentMethod callback invoked after a method is selected.
 * @param onTermsClicked callback invoked when the user taps the terms section.
 * @param modifier optional modifier for layout customization.
 * @param filter the filter to apply to the payment method picker.
 * @param onVoucherCheckedChange optional callback invoked when the switch changes state.
 */
@Composable
fun OfferDetailsPaymentSection(
   showVoucherSwitch: Boolean,
   method: ACPaymentMethod?,
   voucherChecked: Boolean,
   manager: FragmentManager?,
   onChangePaymentMethod: (ACPaymentMethod) -> Unit,
   onTermsClicked: () -> Unit,
   modifier: Modifier = Modifier,
   filter: ACPaymentTypeFilter = ACPaymentTypeFilter.ALL,
   onVoucherCheckedChange: ((Boolean) -> Unit)? = null,
) {
   // The selector launcher is only composed when a manager exists. With a null manager, as in the
   // previews, the row stays clickable but the tap does nothing. Switching the manager between
   // null and non-null adds or drops the remembered launcher.
   val openSelector =
      if (manager != null)
         rememberPaymentMethodSelectorLauncher(
            manager,
            filter,
            onChangePaymentMethod,
         )
      else {
         {}
      }

   Column(
      modifier =
         modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
   ) {
      if (showVoucherSwitch) {
         VoucherSwitch(
            checked = voucherChecked,
            onCheckedChange = onVoucherCheckedChange,
         )
      }
      // This gap is always added, even when the voucher switch is hidden, so the section always
      // starts with 16dp of space.
      Spacer(Modifier.height(16.dp))
      PaymentMethodSelector(
         method = method,
         onChangeClicked = openSelector,
      )
      Spacer(Modifier.height(16.dp))
      TermsText(onClick = onTermsClicked)
      Spacer(Modifier.height(16.dp))
   }
}

/**
 * Creates and remembers a lambda that opens the payment method bottom sheet.
 *
 * @param manager the FragmentManager used to display the sheet.
 * @param filter the filter to apply to the picker.
 * @param onPaymentMethodSelected callback invoked with the selected payment method.
 * @return a function that opens the payment method selector when invoked.
 */
@Composable
private fun rememberPaymentMethodSelectorLauncher(
   manager: FragmentManager,
   filter: ACPaymentTypeFilter = ACPaymentTypeFilter.ALL,
   onPaymentMethodSelected: (ACPaymentMethod) -> Unit,
): () -> Unit =
   remember(manager, filter, onPaymentMethodSelected) {
      {
         // Each tap builds a new sheet instance with the given filter, so nothing carries over
         // from an earlier open.
         val bottomSheet = ACSelectPaymentMethodBottomSheetFragment.newInstance(filter)
         // The callback is set before show, so the sheet already holds it when it appears.
         bottomSheet.paymentMethodSelected = onPaymentMethodSelected
         // The sheet is shown with a null tag, so it cannot be found again by tag through the
         // manager.
         bottomSheet.show(manager, null)
      }
   }

/**
 * Switch row to enable or disable voucher usage.
 *
 * @param checked current switch state.
 * @param onCheckedChange callback invoked when the switch is toggled.
 * @param modifier optional modifier for layout customization.
 */
@Composable
private fun VoucherSwitch(
   checked: Boolean,
   onCheckedChange: ((Boolean) -> Unit)?,
   modifier: Modifier = Modifier,
) {
   Row(
      modifier = modifier.fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
   ) {
      Text(
         text = stringResource(R.string.car_info_use_vouchers_switch),
         color = MaterialTheme.colorScheme.onSurface,
         style = MaterialTheme.typography.bodyMedium,
      )
      // The weighted spacer takes the free width and pushes the switch to the end of the row.
      Spacer(Modifier.weight(1f))
      // A null onCheckedChange leaves the switch non-interactive, so the shown state then follows
      // voucherChecked only.
      Switch(
         checked = checked,
         onCheckedChange = onCheckedChange,
         modifier = Modifier.padding(8.dp),
      )
   }
}

/**
 * Payment method selector row showing the current method and a "Change" action.
 *
 * @param method currently selected payment method; when null a placeholder is shown.
 * @param onChangeClicked callback invoked when the user taps to change the method.
 * @param modifier optional modifier for layout customization.
 */
@Composable
private fun PaymentMethodSelector(
   method: ACPaymentMethod?,
   onChangeClicked: () -> Unit,
   modifier: Modifier = Modifier,
) {
   val context = LocalContext.current
   // The clip comes after the border and before the background and clickable. That keeps the fill
   // and the press ripple inside the small rounded shape.
   Row(
      modifier =
         modifier
            .fillMaxWidth()
            .height(50.dp)
            .border(
               width = 1.dp,
               color = MaterialTheme.colorScheme.outline.copy(alpha = 0.12f),
               shape = MaterialTheme.shapes.small,
            ).clip(MaterialTheme.shapes.small)
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onChangeClicked),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
   ) {
      // With no method selected, a generic payment icon is shown instead.
      val icon = method?.getIconResource() ?: R.drawable.ic_payment_dark
      Image(
         painter = painterResource(id = icon),
         contentDescription = null,
         modifier = Modifier.padding(start = 14.dp),
      )
      Spacer(Modifier.width(8.dp))
      // Personal methods also show their balance next to the name
      val title =
         method
            ?.getPrettyName(context)
            ?.let { base ->
               if (method.isPersonal()) "$base (${method.formattedBalance})" else base
            } ?: stringResource(R.string.select_payment_method_title)

      // The weight makes the title fill the space between the icon and the divider, which keeps
      // the Change label at the end of the row.
      Text(
         text = title,
         modifier = Modifier.weight(1f),
         color = MaterialTheme.colorScheme.primary,
         maxLines = if (method?.isPersonal() == true) 1 else 2,
         style = MaterialTheme.typography.bodyMedium,
      )
      // A 1dp vertical divider separates the title from the Change label, using the same faint
      // outline colour as the border.
      Box(
         modifier =
            Modifier
               .width(1.dp)
               .height(24.dp)
               .background(MaterialTheme.colorScheme.outline.copy(alpha = 0.12f)),
      )
      Text(
         text = stringResource(R.string.change_password_change),
         modifier = Modifier.padding(horizontal = 16.dp),
         style = MaterialTheme.typography.bodyMedium,
      )
   }
}

/**
 * Clickable terms text whose second part is shown bold and underlined.
 *
 * @param onClick callback invoked when the terms area is tapped.
 * @param modifier optional modifier for layout customization.
 */
@Composable
private fun TermsText(
   onClick: () -> Unit,
   modifier: Modifier = Modifier,
) {
   // This interaction source is paired with a null indication, so tapping the terms text shows no
   // ripple.
   val interaction = remember { MutableInteractionSource() }
   val text =
      buildAnnotatedString {
         append(text = stringResource(id = R.string.terms_text_keyless_part1))
         // The two string parts are joined with no separator of their own, so this space keeps
         // them from running together.
         append(text = " ")
         withStyle(
            style =
               SpanStyle(
                  fontWeight = FontWeight.Bold,
                  textDecoration = TextDecoration.Underline,
               ),
         ) {
            append(stringResource(id = R.string.terms_text_keyless_part2))
         }
      }
   // The whole text area is the click target, not only the bold, underlined part.
   Text(
      text = text,
      modifier =
         modifier
            .fillMaxWidth()
            .clickable(
               interactionSource = interaction,
               indication = null,
               onClick = onClick,
            ),
      color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.92f),
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.bodyMedium,
   )
}

// region Previews

@Composable
@Preview_Locales
@Preview_Dimensions
private fun Preview_PersonalWalletWithVoucherSwitch() =
   CarSharingTheme {
      // All previews pass a null manager, so tapping the payment selector in a preview does
      // nothing.
      OfferDetailsPaymentSection(
         showVoucherSwitch = true,
         method =
            Mock_Offer_Details_Screen.personalPaymentMethod,
         onChangePaymentMethod = {},
         onTermsClicked = {},
         manager = null,
         voucherChecked = true,
      )
   }

@Composable
@Preview_Locales
@Preview_Dimensions
private fun Preview_BusinessAccountNoVoucherSwitch() =
   CarSharingTheme {
      OfferDetailsPaymentSection(
         showVoucherSwitch = false,
         method = Mock_Offer_Details_Screen.businessPaymentMethod,
         onChangePaymentMethod = {},
         onTermsClicked = {},
         manager = null,
         voucherChecked = false,
      )
   }

@Composable
@Preview_Locales
@Preview_Dimensions
private fun Preview_CreditCardVoucherEnabled() =
   CarSharingTheme {
      // This preview and the expired-card preview pass the same mock payment method and the same
      // flags.
      OfferDetailsPaymentSection(
         showVoucherSwitch = true,
         method = Mock_Offer_Details_Screen.paymentMethod,
         onChangePaymentMethod = {},
         onTermsClicked = {},
         manager = null,
         voucherChecked = true,
      )
   }

@Composable
@Preview_Locales
@Preview_Dimensions
private fun Preview_NoPaymentMethodSelected() =
   CarSharingTheme {
      OfferDetailsPaymentSection(
         showVoucherSwitch = false,
         method = null,
         onChangePaymentMethod = {},
         onTermsClicked = {},
         manager = null,
         voucherChecked = false,
      )
   }

@Composable
@Preview_Locales
@Preview_Dimensions
private fun Preview_ExpiredCreditCard() =
   CarSharingTheme {
      OfferDetailsPaymentSection(
         showVoucherSwitch = true,
         method = Mock_Offer_Details_Screen.paymentMethod,
         onChangePaymentMethod = {},
         onTermsClicked = {},
         manager = null,
         voucherChecked = true,
      )
   }

// endregion
