/*
 * Wraps the active rental screen layout in one object holding typed references to its scrolling
 * root and twenty views, including app-specific battery, car info and lock switch views. inflate
 * builds the tree from R.layout.fragment_active_rental and passes the root to bind. bind searches
 * for nineteen children by id in a fixed order and takes scrollView from the root itself. It calls
 * the private constructor only when every lookup succeeded; otherwise the first missing id ends
 * the search and becomes the message of a NullPointerException. Callers reach the views through
 * the public final fields and the root through getRoot.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACBatteryView;
import com.sytarex.a2go.main.features.rentFlow.activeRent.ACCarInfoView;
import com.sytarex.a2go.main.features.rentFlow.activeRent.ACLockSwitchView;

public final class FragmentActiveRentalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton barriersButton;

  @NonNull
  public final TextView batteryOrFuelLevelTextView;

  /**
   * Typed as the app's ACBatteryView, so the view at this id in the layout must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ACBatteryView batteryView;

  @NonNull
  public final ImageView bluetoothImageView;

  @NonNull
  public final ACCarInfoView carInfoView;

  @NonNull
  public final TextView checkOutPriceTextView;

  @NonNull
  public final LinearLayout emptyKeyfobLayout;

  @NonNull
  public final AppCompatButton endRentalButton;

  @NonNull
  public final LinearLayout engineKeyLayout;

  @NonNull
  public final TextView engineStatusTextView;

  /**
   * Typed as plain View, so any view class at this id passes bind, and callers get only View
   * methods.
   */
  @NonNull
  public final View estimatedPriceDivider;

  @NonNull
  public final RelativeLayout estimatedPriceLayout;

  @NonNull
  public final TextView immobilizerStatusTextView;

  @NonNull
  public final TextView keyStatusTextView;

  @NonNull
  public final AppCompatButton locationButton;

  @NonNull
  public final ACLockSwitchView lockSwitchView;

  @NonNull
  public final ProgressBar progressBarButton;

  /**
   * Typed as Chronometer, so callers can set its base and start or stop it without casting.
   */
  @NonNull
  public final Chronometer rentDurationChronometer;

  /**
   * Same object as rootView, since bind fills it from the cast root rather than from an id lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView travelDistanceTextView;

  /**
   * Arguments must follow the order bind uses. With six TextViews, three buttons and two
   * LinearLayouts in the list, a swap between same-typed arguments compiles but wires fields to
   * the wrong views.
   */
  private FragmentActiveRentalBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton barriersButton, @NonNull TextView batteryOrFuelLevelTextView,
      @NonNull ACBatteryView batteryView, @NonNull ImageView bluetoothImageView,
      @NonNull ACCarInfoView carInfoView, @NonNull TextView checkOutPriceTextView,
      @NonNull LinearLayout emptyKeyfobLayout, @NonNull AppCompatButton endRentalButton,
      @NonNull LinearLayout engineKeyLayout, @NonNull TextView engineStatusTextView,
      @NonNull View estimatedPriceDivider, @NonNull RelativeLayout estimatedPriceLayout,
      @NonNull TextView immobilizerStatusTextView, @NonNull TextView keyStatusTextView,
      @NonNull AppCompatButton locationButton, @NonNull ACLockSwitchView lockSwitchView,
      @NonNull ProgressBar progressBarButton, @NonNull Chronometer rentDurationChronometer,
      @NonNull ScrollView scrollView, @NonNull TextView travelDistanceTextView) {
    this.rootView = rootView;
    this.barriersButton = barriersButton;
    this.batteryOrFuelLevelTextView = batteryOrFuelLevelTextView;
    this.batteryView = batteryView;
    this.bluetoothImageView = bluetoothImageView;
    this.carInfoView = carInfoView;
    this.checkOutPriceTextView = checkOutPriceTextView;
    this.emptyKeyfobLayout = emptyKeyfobLayout;
    this.endRentalButton = endRentalButton;
    this.engineKeyLayout = engineKeyLayout;
    this.engineStatusTextView = engineStatusTextView;
    this.estimatedPriceDivider = estimatedPriceDivider;
    this.estimatedPriceLayout = estimatedPriceLayout;
    this.immobilizerStatusTextView = immobilizerStatusTextView;
    this.keyStatusTextView = keyStatusTextView;
    this.locationButton = locationButton;
    this.lockSwitchView = lockSwitchView;
    this.progressBarButton = progressBarButton;
    this.rentDurationChronometer = rentDurationChronometer;
    this.scrollView = scrollView;
    this.travelDistanceTextView = travelDistanceTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveRentalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from one, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent. Attaching
    // happens in addView below, which fails when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_active_rental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveRentalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This check runs first, so when several views are absent the reported id is the earliest in
      // this sequence; for example, barriersButton is reported over travelDistanceTextView.
      id = R.id.barriersButton;
      AppCompatButton barriersButton = ViewBindings.findChildViewById(rootView, id);
      if (barriersButton == null) {
        break missingId;
      }

      id = R.id.batteryOrFuelLevelTextView;
      TextView batteryOrFuelLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryOrFuelLevelTextView == null) {
        break missingId;
      }

      id = R.id.batteryView;
      // findChildViewById is generic, so a mismatch between this local type and the view actually
      // at the id surfaces as ClassCastException, not as a missing view.
      ACBatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.bluetoothImageView;
      ImageView bluetoothImageView = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothImageView == null) {
        break missingId;
      }

      id = R.id.carInfoView;
      ACCarInfoView carInfoView = ViewBindings.findChildViewById(rootView, id);
      if (carInfoView == null) {
        break missingId;
      }

      id = R.id.checkOutPriceTextView;
      TextView checkOutPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkOutPriceTextView == null) {
        break missingId;
      }

      id = R.id.emptyKeyfobLayout;
      LinearLayout emptyKeyfobLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyKeyfobLayout == null) {
        break missingId;
      }

      id = R.id.endRentalButton;
      AppCompatButton endRentalButton = ViewBindings.findChildViewById(rootView, id);
      if (endRentalButton == null) {
        break missingId;
      }

      id = R.id.engineKeyLayout;
      LinearLayout engineKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (engineKeyLayout == null) {
        break missingId;
      }

      id = R.id.engineStatusTextView;
      TextView engineStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (engineStatusTextView == null) {
        break missingId;
      }

      id = R.id.estimatedPriceDivider;
      // Any View passes this check, so it fails only when no view carries the id.
      View estimatedPriceDivider = ViewBindings.findChildViewById(rootView, id);
      if (estimatedPriceDivider == null) {
        break missingId;
      }

      id = R.id.estimatedPriceLayout;
      RelativeLayout estimatedPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (estimatedPriceLayout == null) {
        break missingId;
      }

      id = R.id.immobilizerStatusTextView;
      TextView immobilizerStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (immobilizerStatusTextView == null) {
        break missingId;
      }

      id = R.id.keyStatusTextView;
      TextView keyStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyStatusTextView == null) {
        break missingId;
      }

      id = R.id.locationButton;
      AppCompatButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.lockSwitchView;
      // Like batteryView and carInfoView, this app view type must match the class the layout
      // places at this id.
      ACLockSwitchView lockSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (lockSwitchView == null) {
        break missingId;
      }

      id = R.id.progressBarButton;
      ProgressBar progressBarButton = ViewBindings.findChildViewById(rootView, id);
      if (progressBarButton == null) {
        break missingId;
      }

      id = R.id.rentDurationChronometer;
      Chronometer rentDurationChronometer = ViewBindings.findChildViewById(rootView, id);
      if (rentDurationChronometer == null) {
        break missingId;
      }

      // The root cast sets no id; a non-ScrollView root throws ClassCastException here, before
      // travelDistanceTextView is searched.
      ScrollView scrollView = (ScrollView) rootView;

      // Last lookup: a break here means all eighteen earlier ids were found.
      id = R.id.travelDistanceTextView;
      TextView travelDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (travelDistanceTextView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the root is cast again, giving the same
      // object as scrollView.
      return new FragmentActiveRentalBinding((ScrollView) rootView, barriersButton,
          batteryOrFuelLevelTextView, batteryView, bluetoothImageView, carInfoView,
          checkOutPriceTextView, emptyKeyfobLayout, endRentalButton, engineKeyLayout,
          engineStatusTextView, estimatedPriceDivider, estimatedPriceLayout,
          immobilizerStatusTextView, keyStatusTextView, locationButton, lockSwitchView,
          progressBarButton, rentDurationChronometer, scrollView, travelDistanceTextView);
    }
    // getResourceName converts the int id into a name of the form package:id/lockSwitchView for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
