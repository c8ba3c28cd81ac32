/*
 * Inflates or wraps the history-row layout and keeps typed references to its car, cost, location,
 * number, pickup-date and status texts. mainLayout is the ConstraintLayout root itself. bind
 * resolves the six text views by id in a fixed order. It throws with the first missing id's
 * resource name, so a returned binding always has all fields set.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.item_history, with a ConstraintLayout root.
 */
public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carTextView;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView rentPickupDateText;

  @NonNull
  public final TextView statusTextView;

  private ItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView carTextView,
      @NonNull TextView costTextView, @NonNull TextView locationTextView,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView numberTextView,
      @NonNull TextView rentPickupDateText, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.carTextView = carTextView;
    this.costTextView = costTextView;
    this.locationTextView = locationTextView;
    this.mainLayout = mainLayout;
    this.numberTextView = numberTextView;
    this.rentPickupDateText = rentPickupDateText;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if several children are absent the message names the first
      // one here, carTextView.
      id = R.id.carTextView;
      TextView carTextView = ViewBindings.findChildViewById(rootView, id);
      if (carTextView == null) {
        break missingId;
      }

      id = R.id.costTextView;
      TextView costTextView = ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      // mainLayout is the root view cast, not a looked-up child, so it needs no id check and is
      // the same object getRoot() returns.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.rentPickupDateText;
      TextView rentPickupDateText = ViewBindings.findChildViewById(rootView, id);
      if (rentPickupDateText == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // rootView and mainLayout receive the same view; changing one through the binding changes
      // the other.
      return new ItemHistoryBinding((ConstraintLayout) rootView, carTextView, costTextView,
          locationTextView, mainLayout, numberTextView, rentPickupDateText, statusTextView);
    }
    // Only a break reaches here, and id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
