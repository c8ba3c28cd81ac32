/*
 * Gives typed, non-null access to the views of the item_all_reservations layout: nine children
 * looked up by id, plus the root, which is kept privately and also exposed as container. inflate
 * builds the tree and passes the root to bind, which checks each id in turn. The binding is built
 * only when all nine views exist; the first missing one ends in a NullPointerException naming its
 * id. container and getRoot therefore return the same ConstraintLayout.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemAllReservationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carModelTextView;

  @NonNull
  public final TextView companyNameTextView;

  /**
   * Holds the same object as rootView, since bind assigns it from the root rather than by id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView licensePlateTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView pickupLocation;

  @NonNull
  public final Chronometer rentalDurationChronometer;

  @NonNull
  public final TextView startRentalDateTextView;

  @NonNull
  public final TextView statusUsageTextView;

  @NonNull
  public final TextView typeOfTripTextView;

  /**
   * Callable only from bind, after all lookups succeed. The argument order there must match this
   * list, because many parameters share the TextView type and a swap would still compile.
   */
  private ItemAllReservationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carModelTextView, @NonNull TextView companyNameTextView,
      @NonNull ConstraintLayout container, @NonNull TextView licensePlateTextView,
      @NonNull TextView nameTextView, @NonNull TextView pickupLocation,
      @NonNull Chronometer rentalDurationChronometer, @NonNull TextView startRentalDateTextView,
      @NonNull TextView statusUsageTextView, @NonNull TextView typeOfTripTextView) {
    this.rootView = rootView;
    this.carModelTextView = carModelTextView;
    this.companyNameTextView = companyNameTextView;
    this.container = container;
    this.licensePlateTextView = licensePlateTextView;
    this.nameTextView = nameTextView;
    this.pickupLocation = pickupLocation;
    this.rentalDurationChronometer = rentalDurationChronometer;
    this.startRentalDateTextView = startRentalDateTextView;
    this.statusUsageTextView = statusUsageTextView;
    this.typeOfTripTextView = typeOfTripTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllReservationsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so no layout params are created from its layout_
    // attributes until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllReservationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from its layout_
    // attributes. The false keeps it from attaching and from returning the parent instead of the
    // root.
    View root = inflater.inflate(R.layout.item_all_reservations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllReservationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.carModelTextView;
      TextView carModelTextView = ViewBindings.findChildViewById(rootView, id);
      if (carModelTextView == null) {
        break missingId;
      }

      id = R.id.companyNameTextView;
      TextView companyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTextView == null) {
        break missingId;
      }

      // No null check is needed because the root was passed in non-null; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.licensePlateTextView;
      TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.pickupLocation;
      TextView pickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocation == null) {
        break missingId;
      }

      id = R.id.rentalDurationChronometer;
      // The generic lookup is checked against the Chronometer target type, so a view with this id
      // of another class fails with ClassCastException rather than the missing-view exception.
      Chronometer rentalDurationChronometer = ViewBindings.findChildViewById(rootView, id);
      if (rentalDurationChronometer == null) {
        break missingId;
      }

      id = R.id.startRentalDateTextView;
      TextView startRentalDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (startRentalDateTextView == null) {
        break missingId;
      }

      id = R.id.statusUsageTextView;
      TextView statusUsageTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusUsageTextView == null) {
        break missingId;
      }

      id = R.id.typeOfTripTextView;
      TextView typeOfTripTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeOfTripTextView == null) {
        break missingId;
      }

      return new ItemAllReservationsBinding((ConstraintLayout) rootView, carModelTextView,
          companyNameTextView, container, licensePlateTextView, nameTextView, pickupLocation,
          rentalDurationChronometer, startRentalDateTextView, statusUsageTextView,
          typeOfTripTextView);
    }
    // Reached only through a break, with id still holding the first absent view, for example
    // rentalDurationChronometer when every earlier lookup passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
