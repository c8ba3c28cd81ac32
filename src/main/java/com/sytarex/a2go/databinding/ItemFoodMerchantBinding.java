/*
 * Inflates or wraps the food-merchant row layout and keeps typed references to its description
 * text, merchant image and name text under a CardView root. Both inflate overloads end in bind,
 * which looks up each child by id in a fixed order. It builds the binding only when all three
 * children are found, and otherwise throws an exception that names the first id it could not find.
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
 * Binding for R.layout.item_food_merchant, with a CardView root.
 */
public final class ItemFoodMerchantBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView foodMerchantImageView;

  @NonNull
  public final TextView nameTextView;

  private ItemFoodMerchantBinding(@NonNull CardView rootView, @NonNull TextView descriptionTextView,
      @NonNull ImageView foodMerchantImageView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.foodMerchantImageView = foodMerchantImageView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodMerchantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, so bind
    // receives the CardView; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_food_merchant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodMerchantBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names exactly the child that was not
    // found.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.foodMerchantImageView;
      ImageView foodMerchantImageView = ViewBindings.findChildViewById(rootView, id);
      if (foodMerchantImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new ItemFoodMerchantBinding((CardView) rootView, descriptionTextView,
          foodMerchantImageView, nameTextView);
    }
    // getResourceName gives the full name in package:id/entry form, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
