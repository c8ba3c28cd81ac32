/*
 * Binds item_favourite_place: a ConstraintLayout root with an address text, a country text and a
 * marker image. Both inflate paths lead into bind, which requires those three children before it
 * builds the binding.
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

public final class ItemFavouritePlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView countryTextView;

  @NonNull
  public final ImageView markerImageView;

  private ItemFavouritePlaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView countryTextView, @NonNull ImageView markerImageView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.constraintLayout = constraintLayout;
    this.countryTextView = countryTextView;
    this.markerImageView = markerImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavouritePlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavouritePlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_favourite_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavouritePlaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      // The root itself is used as constraintLayout with no id lookup, so the fields
      // constraintLayout and rootView name the same object. This step cannot raise the missing-id
      // error, but the cast fails at once if the root is not a ConstraintLayout, before
      // countryTextView and markerImageView are checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.countryTextView;
      TextView countryTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryTextView == null) {
        break missingId;
      }

      id = R.id.markerImageView;
      ImageView markerImageView = ViewBindings.findChildViewById(rootView, id);
      if (markerImageView == null) {
        break missingId;
      }

      // The same root is passed twice: once as the value getRoot returns, and once as the public
      // constraintLayout field.
      return new ItemFavouritePlaceBinding((ConstraintLayout) rootView, addressTextView,
          constraintLayout, countryTextView, markerImageView);
    }
    // The id reaching here is always one of addressTextView, countryTextView or markerImageView,
    // because the constraintLayout step never sets id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
