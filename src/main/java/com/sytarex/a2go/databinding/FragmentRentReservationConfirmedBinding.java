/*
 * Binds layout fragment_rent_reservation_confirmed. inflate creates the view tree and passes its
 * root to bind, which resolves four required views in a fixed order and builds the binding only
 * when all of them are present. The root is exposed as a ScrollView through getRoot, and each
 * child view is a public final field of its widget type.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.rentDetails.ACRentDetailsView;

public final class FragmentRentReservationConfirmedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView checkMarkImageView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final ConstraintLayout containerCheck;

  @NonNull
  public final ACRentDetailsView rentalDetailsView;

  /**
   * Reached only from bind, after every lookup has succeeded. The argument order must match the
   * order used in bind's call.
   */
  private FragmentRentReservationConfirmedBinding(@NonNull ScrollView rootView,
      @NonNull ImageView checkMarkImageView, @NonNull AppCompatButton closeButton,
      @NonNull ConstraintLayout containerCheck, @NonNull ACRentDetailsView rentalDetailsView) {
    this.rootView = rootView;
    this.checkMarkImageView = checkMarkImageView;
    this.closeButton = closeButton;
    this.containerCheck = containerCheck;
    this.rentalDetailsView = rentalDetailsView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentReservationConfirmedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentReservationConfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the layout root itself. parent is required
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rent_reservation_confirmed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentReservationConfirmedBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Checks run in the order checkMarkImageView, closeButton, containerCheck, rentalDetailsView,
    // and only the first failure is reported. If closeButton and containerCheck are both absent,
    // the exception names only closeButton.
    missingId: {
      id = R.id.checkMarkImageView;
      // findChildViewById is generic, so this assignment casts the found view. A view with this id
      // but of another class fails with ClassCastException instead of the missing-view message.
      ImageView checkMarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImageView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.containerCheck;
      ConstraintLayout containerCheck = ViewBindings.findChildViewById(rootView, id);
      if (containerCheck == null) {
        break missingId;
      }

      id = R.id.rentalDetailsView;
      ACRentDetailsView rentalDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (rentalDetailsView == null) {
        break missingId;
      }

      return new FragmentRentReservationConfirmedBinding((ScrollView) rootView, checkMarkImageView,
          closeButton, containerCheck, rentalDetailsView);
    }
    // getResourceName returns the package:type/entry form, so the message ends in, for example,
    // id/closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
