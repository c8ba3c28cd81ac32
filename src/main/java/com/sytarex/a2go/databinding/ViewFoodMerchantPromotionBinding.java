/*
 * Binds the view_food_merchant_promotion layout, whose root is a CardView holding two image views,
 * two text views and a plain view. inflate creates the tree from the resource and hands it to
 * bind, which finds the five children by ID and exposes the root a second time as cardFood. A tree
 * missing any child makes bind throw, so a returned binding has every field set. All fields are
 * final, so one binding stays tied to the tree it was made from.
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

public final class ViewFoodMerchantPromotionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView backgroundImageView;

  /**
   * This is not a looked-up child. bind casts the root to CardView, so cardFood and getRoot() are
   * the same object.
   */
  @NonNull
  public final CardView cardFood;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView smallImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View view3;

  private ViewFoodMerchantPromotionBinding(@NonNull CardView rootView,
      @NonNull ImageView backgroundImageView, @NonNull CardView cardFood,
      @NonNull TextView descriptionTextView, @NonNull ImageView smallImageView,
      @NonNull TextView titleTextView, @NonNull View view3) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.cardFood = cardFood;
    this.descriptionTextView = descriptionTextView;
    this.smallImageView = smallImageView;
    this.titleTextView = titleTextView;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFoodMerchantPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters, and the view is attached with addView afterwards, so
   * bind receives the CardView root. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ViewFoodMerchantPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_food_merchant_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFoodMerchantPromotionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets any failed lookup skip straight to the error path. id is set before
    // each search, so it names the view that was not found.
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // This cast happens before the remaining lookups. A root that is not a CardView throws
      // ClassCastException even when every child exists.
      CardView cardFood = (CardView) rootView;

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.smallImageView;
      ImageView smallImageView = ViewBindings.findChildViewById(rootView, id);
      if (smallImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // rootView is passed both as the private root and as cardFood.
      return new ViewFoodMerchantPromotionBinding((CardView) rootView, backgroundImageView, cardFood,
          descriptionTextView, smallImageView, titleTextView, view3);
    }
    // Example: if backgroundImageView, descriptionTextView and smallImageView are found but
    // titleTextView is missing, id is R.id.titleTextView and view3 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
