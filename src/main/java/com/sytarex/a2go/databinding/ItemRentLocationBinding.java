/*
 * Binds the item_rent_location layout, rooted in a CardView, to typed fields for a nested
 * ConstraintLayout, a distance row, a Guideline, three ImageViews and three TextViews. inflate
 * creates the tree and passes it to bind, which finds ten children by ID in a fixed order. bind
 * either throws with the first absent ID or returns an instance. rootLayout and rootView are the
 * same object, taken from the root by cast, not by lookup.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemRentLocationBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind also stores it as rootLayout.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView cityPostalTextView;

  /**
   * A child found by ID inside the card, not the root itself. Only rootLayout refers to the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView distanceIcon;

  /**
   * A LinearLayout found by its own ID. distanceIcon and distanceTextView are looked up separately
   * from the root, not through this field.
   */
  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView locationPicture;

  @NonNull
  public final TextView nameTextView;

  /**
   * Same object as rootView, obtained by casting the root once every lookup has succeeded.
   */
  @NonNull
  public final CardView rootLayout;

  /**
   * Private, so bind is the only way to create an instance, and bind reaches here only when all
   * ten children were found.
   */
  private ItemRentLocationBinding(@NonNull CardView rootView, @NonNull TextView addressTextView,
      @NonNull ImageView arrowImageView, @NonNull TextView cityPostalTextView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView distanceIcon,
      @NonNull LinearLayout distanceLayout, @NonNull TextView distanceTextView,
      @NonNull Guideline guideline4, @NonNull ImageView locationPicture,
      @NonNull TextView nameTextView, @NonNull CardView rootLayout) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.arrowImageView = arrowImageView;
    this.cityPostalTextView = cityPostalTextView;
    this.constraintLayout = constraintLayout;
    this.distanceIcon = distanceIcon;
    this.distanceLayout = distanceLayout;
    this.distanceTextView = distanceTextView;
    this.guideline4 = guideline4;
    this.locationPicture = locationPicture;
    this.nameTextView = nameTextView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there are no parent layout params and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the inflater does not attach the view. With
    // attachToParent true, addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rent_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRentLocationBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the first absent view. For
    // example, with addressTextView and arrowImageView present but cityPostalTextView absent, the
    // message names cityPostalTextView.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.cityPostalTextView;
      TextView cityPostalTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityPostalTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.distanceIcon;
      ImageView distanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceIcon == null) {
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

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.locationPicture;
      ImageView locationPicture = ViewBindings.findChildViewById(rootView, id);
      if (locationPicture == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed. A root that is not a CardView throws
      // ClassCastException here instead of the missing-view exception.
      CardView rootLayout = (CardView) rootView;

      return new ItemRentLocationBinding((CardView) rootView, addressTextView, arrowImageView,
          cityPostalTextView, constraintLayout, distanceIcon, distanceLayout, distanceTextView,
          guideline4, locationPicture, nameTextView, rootLayout);
    }
    // Reached only through a break; the resource name of id is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
