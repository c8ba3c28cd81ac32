/*
 * Binds the views of layout fragment_rent_reservation to typed fields. Both inflate overloads end
 * in bind, which looks up the cancel button and the rent details view under the root and passes
 * them, with the root, to the private constructor. bind can also be used on a view that is already
 * inflated, as long as its root is a ScrollView.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.rentDetails.ACRentDetailsView;

public final class FragmentRentReservationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ACRentDetailsView rentDetailsView;

  /**
   * Private, so instances come only from bind, which passes non-null views for every field.
   */
  private FragmentRentReservationBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton cancelButton, @NonNull ACRentDetailsView rentDetailsView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.rentDetailsView = rentDetailsView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the value returned is the layout's own root; a
    // non-null parent still supplies its layout params. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_rent_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentReservationBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each id is stored before its lookup, so a break reports exactly the first missing view. If
    // cancelButton is absent, the message ends in id/cancelButton and rentDetailsView is never
    // searched.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.rentDetailsView;
      ACRentDetailsView rentDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (rentDetailsView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new FragmentRentReservationBinding((ScrollView) rootView, cancelButton,
          rentDetailsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
