/*
 * Inflates or wraps the food-package card layout and keeps typed references to its image, title,
 * description, price and quantity texts. cardFood is the CardView root itself, not a separate
 * child. bind resolves the five children by id in a fixed order. It throws with the resource name
 * of the first id that is absent, so a binding exists only when every child is present.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.item_food_package, with a CardView root.
 */
public final class ItemFoodPackageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardFood;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView foodPackageImageView;

  @NonNull
  public final TextView foodPackageTitleTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView quantityTextView;

  private ItemFoodPackageBinding(@NonNull CardView rootView, @NonNull CardView cardFood,
      @NonNull TextView descriptionTextView, @NonNull ImageView foodPackageImageView,
      @NonNull TextView foodPackageTitleTextView, @NonNull TextView priceTextView,
      @NonNull TextView quantityTextView) {
    this.rootView = rootView;
    this.cardFood = cardFood;
    this.descriptionTextView = descriptionTextView;
    this.foodPackageImageView = foodPackageImageView;
    this.foodPackageTitleTextView = foodPackageTitleTextView;
    this.priceTextView = priceTextView;
    this.quantityTextView = quantityTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no parent layout params and the addView
    // branch never runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_food_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodPackageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cardFood is the root view cast to CardView, so it and getRoot() refer to the same object;
      // this cast also fails early if the root is another type.
      CardView cardFood = (CardView) rootView;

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

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      // The root is cast again here and passed as both rootView and cardFood, so the two fields
      // alias one view.
      return new ItemFoodPackageBinding((CardView) rootView, cardFood, descriptionTextView,
          foodPackageImageView, foodPackageTitleTextView, priceTextView, quantityTextView);
    }
    // Reached only by a break, and id then holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
