/*
 * Binds the item_food_active_order layout: four text views, a delivery range seek bar and a
 * tracking button under a ConstraintLayout root. The root is also exposed as mainLayout. Both
 * inflate overloads delegate to bind, which resolves the six children by id in order. bind builds
 * the binding only if all of them are present and otherwise throws with the first missing id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.delivery.features.ACDeliveryRangeSeekBar;

/**
 * Binding for R.layout.item_food_active_order, with a ConstraintLayout root.
 */
public final class ItemFoodActiveOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView locationTextView;

  /**
   * Not a child lookup: bind stores the root itself here, so mainLayout and getRoot() are the same
   * view.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ACDeliveryRangeSeekBar statusSeekBar;

  @NonNull
  public final AppCompatButton trackingButton;

  /**
   * Private constructor used only by bind; it receives the root twice, as rootView and as
   * mainLayout.
   */
  private ItemFoodActiveOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView costTextView, @NonNull TextView dateTextView,
      @NonNull TextView locationTextView, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView nameTextView, @NonNull ACDeliveryRangeSeekBar statusSeekBar,
      @NonNull AppCompatButton trackingButton) {
    this.rootView = rootView;
    this.costTextView = costTextView;
    this.dateTextView = dateTextView;
    this.locationTextView = locationTextView;
    this.mainLayout = mainLayout;
    this.nameTextView = nameTextView;
    this.statusSeekBar = statusSeekBar;
    this.trackingButton = trackingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodActiveOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodActiveOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets layout params come from it without attaching; attachment, when
    // requested, happens via addView and fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_food_active_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodActiveOrderBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the final throw can name the view that was not found.
    int id;
    missingId: {
      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      // The root cast sits between lookups and never breaks, so id keeps R.id.locationTextView
      // here harmlessly. A wrong root type throws ClassCastException after the first three lookups
      // have succeeded.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // statusSeekBar must be found as the project's own seek bar type; the lookup result is
      // assigned to that declared type.
      id = R.id.statusSeekBar;
      ACDeliveryRangeSeekBar statusSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (statusSeekBar == null) {
        break missingId;
      }

      id = R.id.trackingButton;
      AppCompatButton trackingButton = ViewBindings.findChildViewById(rootView, id);
      if (trackingButton == null) {
        break missingId;
      }

      // Field order in the constructor call matches the lookup order, with mainLayout placed after
      // locationTextView.
      return new ItemFoodActiveOrderBinding((ConstraintLayout) rootView, costTextView, dateTextView,
          locationTextView, mainLayout, nameTextView, statusSeekBar, trackingButton);
    }
    // Converts the last attempted id into a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
