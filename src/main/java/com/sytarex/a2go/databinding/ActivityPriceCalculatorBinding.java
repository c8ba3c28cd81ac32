/*
 * Exposes the price calculator screen's views as typed fields under a ConstraintLayout root. There
 * are twenty-six required views: text views, six row layouts, two plain dividers, a progress bar,
 * an image and a toolbar. inflate creates the tree and forwards it to bind, which looks up each id
 * in alphabetical field order. bind stops at the first absent id and throws a NullPointerException
 * naming it; otherwise it passes all twenty-six to the private constructor. Instances therefore
 * exist only when every view is present, and each final field keeps pointing at its view for the
 * holder's lifetime.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.activity_price_calculator, with a ConstraintLayout root.
 */
public final class ActivityPriceCalculatorBinding implements ViewBinding {
  /**
   * The exact View given to bind, cast and returned by getRoot; unlike the other fields it is not
   * found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods such as visibility are available without a cast. A
   * view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View additionalKmDivider;

  /**
   * One of six LinearLayout fields; each is bound directly, so code can work on a row container
   * without walking its children.
   */
  @NonNull
  public final LinearLayout additionalKmLayout;

  @NonNull
  public final TextView additionalKmTextView;

  @NonNull
  public final TextView carNameTextView;

  @NonNull
  public final TextView dayRentPriceTextView;

  @NonNull
  public final TextView dayRentTitleTextView;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final TextView durationTextView;

  /**
   * A plain View like additionalKmDivider, so any view class carrying this id passes the lookup.
   */
  @NonNull
  public final View includedKmDivider;

  @NonNull
  public final LinearLayout includedKmLayout;

  @NonNull
  public final TextView includedKmTextView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView minimumRentFeeTextView;

  @NonNull
  public final TextView nightRentPriceTextView;

  @NonNull
  public final TextView nightRentTitleTextView;

  /**
   * If a view of another class carries this id, bind throws ClassCastException at the assignment
   * rather than the missing-view exception.
   */
  @NonNull
  public final ImageView noConnectionIcon;

  @NonNull
  public final LinearLayout oneWayLocationLayout;

  /**
   * bind only verifies that pricePerDayTextView and pricePerKilometerTextView exist; it sets no
   * text in either, so their initial content comes from the layout.
   */
  @NonNull
  public final TextView pricePerDayTextView;

  @NonNull
  public final TextView pricePerKilometerTextView;

  /**
   * bind does not change this bar's visibility or state, so whatever the layout sets is what the
   * caller first sees.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout startTimeLayout;

  @NonNull
  public final TextView startTimeTextView;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar; a platform Toolbar under this id
   * would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalSumTextView;

  /**
   * Private, so only bind can create an instance, and only after each argument has passed its null
   * check. Arguments are stored in order with no further checks.
   */
  private ActivityPriceCalculatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View additionalKmDivider, @NonNull LinearLayout additionalKmLayout,
      @NonNull TextView additionalKmTextView, @NonNull TextView carNameTextView,
      @NonNull TextView dayRentPriceTextView, @NonNull TextView dayRentTitleTextView,
      @NonNull LinearLayout distanceLayout, @NonNull TextView distanceTextView,
      @NonNull LinearLayout durationLayout, @NonNull TextView durationTextView,
      @NonNull View includedKmDivider, @NonNull LinearLayout includedKmLayout,
      @NonNull TextView includedKmTextView, @NonNull TextView locationTextView,
      @NonNull TextView minimumRentFeeTextView, @NonNull TextView nightRentPriceTextView,
      @NonNull TextView nightRentTitleTextView, @NonNull ImageView noConnectionIcon,
      @NonNull LinearLayout oneWayLocationLayout, @NonNull TextView pricePerDayTextView,
      @NonNull TextView pricePerKilometerTextView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout startTimeLayout, @NonNull TextView startTimeTextView,
      @NonNull Toolbar toolbar, @NonNull TextView totalSumTextView) {
    this.rootView = rootView;
    this.additionalKmDivider = additionalKmDivider;
    this.additionalKmLayout = additionalKmLayout;
    this.additionalKmTextView = additionalKmTextView;
    this.carNameTextView = carNameTextView;
    this.dayRentPriceTextView = dayRentPriceTextView;
    this.dayRentTitleTextView = dayRentTitleTextView;
    this.distanceLayout = distanceLayout;
    this.distanceTextView = distanceTextView;
    this.durationLayout = durationLayout;
    this.durationTextView = durationTextView;
    this.includedKmDivider = includedKmDivider;
    this.includedKmLayout = includedKmLayout;
    this.includedKmTextView = includedKmTextView;
    this.locationTextView = locationTextView;
    this.minimumRentFeeTextView = minimumRentFeeTextView;
    this.nightRentPriceTextView = nightRentPriceTextView;
    this.nightRentTitleTextView = nightRentTitleTextView;
    this.noConnectionIcon = noConnectionIcon;
    this.oneWayLocationLayout = oneWayLocationLayout;
    this.pricePerDayTextView = pricePerDayTextView;
    this.pricePerKilometerTextView = pricePerKilometerTextView;
    this.progressBar = progressBar;
    this.startTimeLayout = startTimeLayout;
    this.startTimeTextView = startTimeTextView;
    this.toolbar = toolbar;
    this.totalSumTextView = totalSumTextView;
  }

  /**
   * Returns the ConstraintLayout type covariantly, so callers can use its layout API without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPriceCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no parent-derived layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPriceCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent. Attachment is then done
    // explicitly, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_price_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree right away, so a layout missing any id fails here
    // instead of later.
    return bind(root);
  }

  @NonNull
  public static ActivityPriceCalculatorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and identifies the
    // failed lookup.
    int id;
    missingId: {
      id = R.id.additionalKmDivider;
      // findChildViewById searches the root's descendants and returns null when nothing matches.
      // The generic result is cast to the variable's type on assignment.
      View additionalKmDivider = ViewBindings.findChildViewById(rootView, id);
      if (additionalKmDivider == null) {
        break missingId;
      }

      id = R.id.additionalKmLayout;
      LinearLayout additionalKmLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalKmLayout == null) {
        break missingId;
      }

      id = R.id.additionalKmTextView;
      TextView additionalKmTextView = ViewBindings.findChildViewById(rootView, id);
      if (additionalKmTextView == null) {
        break missingId;
      }

      id = R.id.carNameTextView;
      TextView carNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNameTextView == null) {
        break missingId;
      }

      id = R.id.dayRentPriceTextView;
      TextView dayRentPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayRentPriceTextView == null) {
        break missingId;
      }

      id = R.id.dayRentTitleTextView;
      TextView dayRentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayRentTitleTextView == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.includedKmDivider;
      View includedKmDivider = ViewBindings.findChildViewById(rootView, id);
      if (includedKmDivider == null) {
        break missingId;
      }

      id = R.id.includedKmLayout;
      LinearLayout includedKmLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedKmLayout == null) {
        break missingId;
      }

      id = R.id.includedKmTextView;
      TextView includedKmTextView = ViewBindings.findChildViewById(rootView, id);
      if (includedKmTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.minimumRentFeeTextView;
      TextView minimumRentFeeTextView = ViewBindings.findChildViewById(rootView, id);
      if (minimumRentFeeTextView == null) {
        break missingId;
      }

      id = R.id.nightRentPriceTextView;
      TextView nightRentPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (nightRentPriceTextView == null) {
        break missingId;
      }

      id = R.id.nightRentTitleTextView;
      TextView nightRentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (nightRentTitleTextView == null) {
        break missingId;
      }

      id = R.id.noConnectionIcon;
      ImageView noConnectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionIcon == null) {
        break missingId;
      }

      id = R.id.oneWayLocationLayout;
      LinearLayout oneWayLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneWayLocationLayout == null) {
        break missingId;
      }

      id = R.id.pricePerDayTextView;
      TextView pricePerDayTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricePerDayTextView == null) {
        break missingId;
      }

      id = R.id.pricePerKilometerTextView;
      TextView pricePerKilometerTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricePerKilometerTextView == null) {
        break missingId;
      }

      // Lookup order is fixed, so when several views are missing only the earliest in this
      // sequence is reported.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.startTimeLayout;
      LinearLayout startTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalSumTextView;
      TextView totalSumTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalSumTextView == null) {
        break missingId;
      }

      // Casting the root assumes a ConstraintLayout; a different root throws ClassCastException
      // even after all lookups have succeeded.
      return new ActivityPriceCalculatorBinding((ConstraintLayout) rootView, additionalKmDivider,
          additionalKmLayout, additionalKmTextView, carNameTextView, dayRentPriceTextView,
          dayRentTitleTextView, distanceLayout, distanceTextView, durationLayout, durationTextView,
          includedKmDivider, includedKmLayout, includedKmTextView, locationTextView,
          minimumRentFeeTextView, nightRentPriceTextView, nightRentTitleTextView, noConnectionIcon,
          oneWayLocationLayout, pricePerDayTextView, pricePerKilometerTextView, progressBar,
          startTimeLayout, startTimeTextView, toolbar, totalSumTextView);
    }
    // Example: a layout with every view except totalSumTextView passes twenty-five checks and
    // breaks on the last. The message then ends with id/totalSumTextView after the package prefix
    // from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
