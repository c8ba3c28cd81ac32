/*
 * Binds the item_food_history_order layout: six text views for cost, date, location, name, number
 * and status under a ConstraintLayout root. Every inflate path ends in bind. bind resolves each
 * text view by id in a fixed order and returns a fully populated binding, or throws naming the
 * first missing id.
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
 * Binding for R.layout.item_food_history_order, with a ConstraintLayout root.
 */
public final class ItemFoodHistoryOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView statusTextView;

  /**
   * Private constructor; bind is its only caller, so every field it receives has already been
   * checked.
   */
  private ItemFoodHistoryOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView costTextView, @NonNull TextView dateTextView,
      @NonNull TextView locationTextView, @NonNull TextView nameTextView,
      @NonNull TextView numberTextView, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.costTextView = costTextView;
    this.dateTextView = dateTextView;
    this.locationTextView = locationTextView;
    this.nameTextView = nameTextView;
    this.numberTextView = numberTextView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodHistoryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodHistoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView does so when requested, and a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_food_history_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodHistoryOrderBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves it naming the absent view.
    int id;
    // Lookups run costTextView to statusTextView, and the first null breaks out of this labeled
    // block. For example, with numberTextView and statusTextView both missing, the exception names
    // numberTextView.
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

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails only after all
      // six views were found.
      return new ItemFoodHistoryOrderBinding((ConstraintLayout) rootView, costTextView,
          dateTextView, locationTextView, nameTextView, numberTextView, statusTextView);
    }
    // Builds the exception text from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
