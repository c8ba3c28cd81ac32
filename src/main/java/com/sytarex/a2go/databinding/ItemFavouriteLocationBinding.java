/*
 * Binds the item_favourite_location layout, whose root is a CardView rather than a layout group.
 * It exposes a name text, a location image, car-count and parking-space texts with their icons, an
 * inner ConstraintLayout and a view named view4. inflate builds the view tree and passes it to
 * bind; bind may also be called directly on a view inflated elsewhere. bind resolves all eight
 * children before constructing, so a binding is either complete or not created at all.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemFavouriteLocationBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot gives callers card-specific methods without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView carNumberTextView;

  @NonNull
  public final ImageView carsIcon;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView parkingSpacesIcon;

  @NonNull
  public final TextView parkingSpacesTextView;

  @NonNull
  public final View view4;

  private ItemFavouriteLocationBinding(@NonNull CardView rootView,
      @NonNull TextView carNumberTextView, @NonNull ImageView carsIcon,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView locationImageView,
      @NonNull TextView nameTextView, @NonNull ImageView parkingSpacesIcon,
      @NonNull TextView parkingSpacesTextView, @NonNull View view4) {
    this.rootView = rootView;
    this.carNumberTextView = carNumberTextView;
    this.carsIcon = carsIcon;
    this.constraintLayout = constraintLayout;
    this.locationImageView = locationImageView;
    this.nameTextView = nameTextView;
    this.parkingSpacesIcon = parkingSpacesIcon;
    this.parkingSpacesTextView = parkingSpacesTextView;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavouriteLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavouriteLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_favourite_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavouriteLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, and a null result breaks out of the labelled
    // block with that id kept for the error message.
    missingId: {
      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.carsIcon;
      ImageView carsIcon = ViewBindings.findChildViewById(rootView, id);
      if (carsIcon == null) {
        break missingId;
      }

      // This constraintLayout is looked up as a descendant of the card, so it is a separate view
      // from the root and needs its own id in the layout.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.locationImageView;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.parkingSpacesIcon;
      ImageView parkingSpacesIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingSpacesIcon == null) {
        break missingId;
      }

      id = R.id.parkingSpacesTextView;
      TextView parkingSpacesTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingSpacesTextView == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // rootView is cast to CardView, so binding a view whose root is any other class throws
      // ClassCastException, even if every child id is present.
      return new ItemFavouriteLocationBinding((CardView) rootView, carNumberTextView, carsIcon,
          constraintLayout, locationImageView, nameTextView, parkingSpacesIcon, parkingSpacesTextView,
          view4);
    }
    // For a row lacking both parkingSpacesIcon and view4, the checks stop at parkingSpacesIcon, so
    // only that id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
