/*
 * Wraps the active reservation screen layout in one object holding typed references to its
 * scrolling root and twenty views. Among them are a Compose host, a Material divider and
 * app-specific progress and price views. inflate builds the tree from
 * R.layout.fragment_active_reservation and passes the root to bind. bind searches for each child
 * by id in a fixed order and calls the private constructor only when all twenty were found.
 * Otherwise the first missing id stops the search and is thrown as a NullPointerException carrying
 * its resource name. The root is reachable only through getRoot, since no field here mirrors it.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACPriceInfoView;
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACReservationProgressBar;
import com.google.android.material.divider.MaterialDivider;

public final class FragmentActiveReservationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the ScrollView type rather than plain
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout activeReservationContent;

  @NonNull
  public final AppCompatButton backToLocationsButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView carNameTextView;

  /**
   * Typed as the app's ACReservationProgressBar, so the layout must place that class or a subclass
   * at this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ACReservationProgressBar circleProgressBar;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final AppCompatButton extendButton;

  /**
   * A ComposeView, so its content comes from composables passed to setContent.
   */
  @NonNull
  public final ComposeView keylessReservationInfoView;

  @NonNull
  public final TextView licensePlateTextView;

  @NonNull
  public final AppCompatButton locationButtonSmall;

  @NonNull
  public final ACPriceInfoView priceInfoView;

  /**
   * Typed as the Material library's MaterialDivider; the layout must declare that class at this id
   * for bind to succeed.
   */
  @NonNull
  public final MaterialDivider priceViewBottomDivider;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView reservationValidTextView;

  @NonNull
  public final AppCompatButton startRentalButton;

  @NonNull
  public final TextView timeLeftTextView;

  @NonNull
  public final TextView timedOutMessageTextView;

  @NonNull
  public final LinearLayout timedOutStateLayout;

  @NonNull
  public final TextView timedOutTitleTextView;

  /**
   * Arguments must follow the order bind passes them. With six TextViews, five buttons and three
   * LinearLayouts among them, swapping same-typed arguments compiles but wires fields to the wrong
   * views.
   */
  private FragmentActiveReservationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout activeReservationContent, @NonNull AppCompatButton backToLocationsButton,
      @NonNull AppCompatButton cancelButton, @NonNull ImageView carImageView,
      @NonNull TextView carNameTextView, @NonNull ACReservationProgressBar circleProgressBar,
      @NonNull LinearLayout countdownLayout, @NonNull AppCompatButton extendButton,
      @NonNull ComposeView keylessReservationInfoView, @NonNull TextView licensePlateTextView,
      @NonNull AppCompatButton locationButtonSmall, @NonNull ACPriceInfoView priceInfoView,
      @NonNull MaterialDivider priceViewBottomDivider, @NonNull FrameLayout progressLayout,
      @NonNull TextView reservationValidTextView, @NonNull AppCompatButton startRentalButton,
      @NonNull TextView timeLeftTextView, @NonNull TextView timedOutMessageTextView,
      @NonNull LinearLayout timedOutStateLayout, @NonNull TextView timedOutTitleTextView) {
    this.rootView = rootView;
    this.activeReservationContent = activeReservationContent;
    this.backToLocationsButton = backToLocationsButton;
    this.cancelButton = cancelButton;
    this.carImageView = carImageView;
    this.carNameTextView = carNameTextView;
    this.circleProgressBar = circleProgressBar;
    this.countdownLayout = countdownLayout;
    this.extendButton = extendButton;
    this.keylessReservationInfoView = keylessReservationInfoView;
    this.licensePlateTextView = licensePlateTextView;
    this.locationButtonSmall = locationButtonSmall;
    this.priceInfoView = priceInfoView;
    this.priceViewBottomDivider = priceViewBottomDivider;
    this.progressLayout = progressLayout;
    this.reservationValidTextView = reservationValidTextView;
    this.startRentalButton = startRentalButton;
    this.timeLeftTextView = timeLeftTextView;
    this.timedOutMessageTextView = timedOutMessageTextView;
    this.timedOutStateLayout = timedOutStateLayout;
    this.timedOutTitleTextView = timedOutTitleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from one, and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value. Attaching is done by addView below,
    // so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_active_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveReservationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both this and timedOutTitleTextView are absent, the exception names
      // activeReservationContent and later ids are never searched.
      id = R.id.activeReservationContent;
      LinearLayout activeReservationContent = ViewBindings.findChildViewById(rootView, id);
      if (activeReservationContent == null) {
        break missingId;
      }

      id = R.id.backToLocationsButton;
      AppCompatButton backToLocationsButton = ViewBindings.findChildViewById(rootView, id);
      if (backToLocationsButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.carImageView;
      ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.carNameTextView;
      TextView carNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNameTextView == null) {
        break missingId;
      }

      id = R.id.circleProgressBar;
      ACReservationProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.countdownLayout;
      LinearLayout countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.extendButton;
      AppCompatButton extendButton = ViewBindings.findChildViewById(rootView, id);
      if (extendButton == null) {
        break missingId;
      }

      id = R.id.keylessReservationInfoView;
      // findChildViewById is generic, so if the layout holds some other view class at this id, the
      // assignment throws ClassCastException rather than reporting a missing view.
      ComposeView keylessReservationInfoView = ViewBindings.findChildViewById(rootView, id);
      if (keylessReservationInfoView == null) {
        break missingId;
      }

      id = R.id.licensePlateTextView;
      TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTextView == null) {
        break missingId;
      }

      id = R.id.locationButtonSmall;
      AppCompatButton locationButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (locationButtonSmall == null) {
        break missingId;
      }

      id = R.id.priceInfoView;
      // ACPriceInfoView is an app class, so the layout must declare it, or a subclass, at this id,
      // or this assignment throws ClassCastException.
      ACPriceInfoView priceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoView == null) {
        break missingId;
      }

      id = R.id.priceViewBottomDivider;
      // The same rule holds for the divider: only a MaterialDivider, or a subclass, satisfies this
      // local type.
      MaterialDivider priceViewBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (priceViewBottomDivider == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.reservationValidTextView;
      TextView reservationValidTextView = ViewBindings.findChildViewById(rootView, id);
      if (reservationValidTextView == null) {
        break missingId;
      }

      id = R.id.startRentalButton;
      AppCompatButton startRentalButton = ViewBindings.findChildViewById(rootView, id);
      if (startRentalButton == null) {
        break missingId;
      }

      id = R.id.timeLeftTextView;
      TextView timeLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTextView == null) {
        break missingId;
      }

      id = R.id.timedOutMessageTextView;
      TextView timedOutMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (timedOutMessageTextView == null) {
        break missingId;
      }

      id = R.id.timedOutStateLayout;
      LinearLayout timedOutStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (timedOutStateLayout == null) {
        break missingId;
      }

      // Last check: a break here means the nineteen earlier views were all found and only this id
      // is missing.
      id = R.id.timedOutTitleTextView;
      TextView timedOutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (timedOutTitleTextView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a ScrollView, a case no id check catches.
      return new FragmentActiveReservationBinding((ScrollView) rootView, activeReservationContent,
          backToLocationsButton, cancelButton, carImageView, carNameTextView, circleProgressBar,
          countdownLayout, extendButton, keylessReservationInfoView, licensePlateTextView,
          locationButtonSmall, priceInfoView, priceViewBottomDivider, progressLayout,
          reservationValidTextView, startRentalButton, timeLeftTextView, timedOutMessageTextView,
          timedOutStateLayout, timedOutTitleTextView);
    }
    // getResourceName maps the int id to a name of the form package:id/extendButton, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
