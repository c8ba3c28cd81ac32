/*
 * Gives typed, non-null access to the views of the item_car_low_battery_logistics layout, rooted
 * at a CardView. inflate builds the tree and passes the root to bind. bind looks up ten children
 * by id, takes cardCar from the root itself, and constructs the binding only after all lookups
 * succeed. Otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemCarLowBatteryLogisticsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final TextView batteryPowerTextView;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView carNameTextView;

  /**
   * Holds the root itself, the same CardView that getRoot returns.
   */
  @NonNull
  public final CardView cardCar;

  @NonNull
  public final TextView companyNameTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView licensePlateTextView;

  /**
   * Declared as plain View, so the lookup accepts a view of any class carrying this id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView statusTextView;

  private ItemCarLowBatteryLogisticsBinding(@NonNull CardView rootView,
      @NonNull ImageView batteryImageView, @NonNull TextView batteryPowerTextView,
      @NonNull ImageView carImageView, @NonNull TextView carNameTextView,
      @NonNull CardView cardCar, @NonNull TextView companyNameTextView,
      @NonNull Guideline guideline, @NonNull TextView licensePlateTextView, @NonNull View line,
      @NonNull TextView locationTextView, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.batteryPowerTextView = batteryPowerTextView;
    this.carImageView = carImageView;
    this.carNameTextView = carNameTextView;
    this.cardCar = cardCar;
    this.companyNameTextView = companyNameTextView;
    this.guideline = guideline;
    this.licensePlateTextView = licensePlateTextView;
    this.line = line;
    this.locationTextView = locationTextView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarLowBatteryLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the root comes back detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarLowBatteryLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for building layout params but false for attaching, so it returns
    // the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.item_car_low_battery_logistics, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarLowBatteryLogisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides which id a failure reports: with both locationTextView and
    // statusTextView missing, the message names locationTextView.
    missingId: {
      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryPowerTextView;
      TextView batteryPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryPowerTextView == null) {
        break missingId;
      }

      id = R.id.carImageView;
      ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.carNameTextView;
      TextView carNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNameTextView == null) {
        break missingId;
      }

      // The cast runs after the first four lookups and before the rest, so a non-CardView root
      // throws ClassCastException only if those four views exist.
      CardView cardCar = (CardView) rootView;

      id = R.id.companyNameTextView;
      TextView companyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.licensePlateTextView;
      TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTextView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      return new ItemCarLowBatteryLogisticsBinding((CardView) rootView, batteryImageView,
          batteryPowerTextView, carImageView, carNameTextView, cardCar, companyNameTextView,
          guideline, licensePlateTextView, line, locationTextView, statusTextView);
    }
    // getResourceName gives the saved id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
