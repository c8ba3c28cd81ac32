/*
 * Binds the item_place layout, rooted in a ConstraintLayout, to typed fields: an address TextView,
 * a country TextView and a favourite CheckBox. inflate creates the tree and passes it to bind.
 * bind either throws with the ID of the first child it cannot find or returns an instance that
 * holds every view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemPlaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTextView;

  /**
   * Same object as rootView, obtained in bind by a cast of the root rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView countryTextView;

  @NonNull
  public final CheckBox favouriteCheckbox;

  private ItemPlaceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressTextView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView countryTextView,
      @NonNull CheckBox favouriteCheckbox) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.constraintLayout = constraintLayout;
    this.countryTextView = countryTextView;
    this.favouriteCheckbox = favouriteCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view gets no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true the view is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run in the order addressTextView, countryTextView, favouriteCheckbox. id holds the
    // ID being sought, so a break reports the first one that is absent.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout, even when the
      // remaining views are present.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.countryTextView;
      TextView countryTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryTextView == null) {
        break missingId;
      }

      id = R.id.favouriteCheckbox;
      CheckBox favouriteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (favouriteCheckbox == null) {
        break missingId;
      }

      return new ItemPlaceBinding((ConstraintLayout) rootView, addressTextView, constraintLayout,
          countryTextView, favouriteCheckbox);
    }
    // Reached only through a break; the resource name of id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
