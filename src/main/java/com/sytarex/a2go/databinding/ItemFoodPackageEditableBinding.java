/*
 * Inflates or wraps the editable food-package row and keeps typed references to its image, title,
 * description and price texts, its ACDeliveryQuantityPicker and its trash ImageView under a
 * ConstraintLayout root. Both inflate overloads feed the inflated root to bind. bind checks the
 * six children by id in order and builds the binding only when all are found. Otherwise it throws
 * with the resource name of the first missing id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.delivery.features.orderFlow.ACDeliveryQuantityPicker;

/**
 * Binding for R.layout.item_food_package_editable, with a ConstraintLayout root.
 */
public final class ItemFoodPackageEditableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView foodPackageImageView;

  @NonNull
  public final TextView foodPackageTitleTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ACDeliveryQuantityPicker quantityPicker;

  @NonNull
  public final ImageView trashButton;

  private ItemFoodPackageEditableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull ImageView foodPackageImageView,
      @NonNull TextView foodPackageTitleTextView, @NonNull TextView priceTextView,
      @NonNull ACDeliveryQuantityPicker quantityPicker, @NonNull ImageView trashButton) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.foodPackageImageView = foodPackageImageView;
    this.foodPackageTitleTextView = foodPackageTitleTextView;
    this.priceTextView = priceTextView;
    this.quantityPicker = quantityPicker;
    this.trashButton = trashButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodPackageEditableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodPackageEditableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root itself, not parent, which is what
    // bind needs; adding to parent happens separately below.
    View root = inflater.inflate(R.layout.item_food_package_editable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodPackageEditableBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break at any step leaves id naming that step's
    // child for the message below.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.foodPackageImageView;
      ImageView foodPackageImageView = ViewBindings.findChildViewById(rootView, id);
      if (foodPackageImageView == null) {
        break missingId;
      }

      id = R.id.foodPackageTitleTextView;
      TextView foodPackageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (foodPackageTitleTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.quantityPicker;
      // findChildViewById is generic, so the result is cast to the declared type; a view with this
      // id but another class would raise ClassCastException here.
      ACDeliveryQuantityPicker quantityPicker = ViewBindings.findChildViewById(rootView, id);
      if (quantityPicker == null) {
        break missingId;
      }

      id = R.id.trashButton;
      ImageView trashButton = ViewBindings.findChildViewById(rootView, id);
      if (trashButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws before any field is set.
      return new ItemFoodPackageEditableBinding((ConstraintLayout) rootView, descriptionTextView,
          foodPackageImageView, foodPackageTitleTextView, priceTextView, quantityPicker, trashButton);
    }
    // A missing child surfaces as NullPointerException whose message carries the full resource
    // name, for example package:id/trashButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
