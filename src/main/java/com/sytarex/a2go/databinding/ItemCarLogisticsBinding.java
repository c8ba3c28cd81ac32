/*
 * Gives typed, non-null access to the views of the item_car_logistics layout, whose root is a
 * CardView. Either inflate overload builds the tree and hands the root to bind. bind resolves
 * twelve children by id in a fixed order, reuses the root as cardCar, and calls the constructor
 * only when every lookup has succeeded. The first absent id ends in a NullPointerException that
 * names it.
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

public final class ItemCarLogisticsBinding implements ViewBinding {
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
   * Same object as rootView: bind sets it from the root, not by id lookup, so it is never null
   * once an instance exists.
   */
  @NonNull
  public final CardView cardCar;

  @NonNull
  public final TextView companyNameTextView;

  @NonNull
  public final TextView dayRentTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageViewDay;

  @NonNull
  public final ImageView imageViewNight;

  @NonNull
  public final TextView licensePlateTextView;

  /**
   * Typed as plain View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView nightRentTextView;

  /**
   * All fields are final and set once here, so a binding always refers to the views of the single
   * tree that bind received.
   */
  private ItemCarLogisticsBinding(@NonNull CardView rootView, @NonNull ImageView batteryImageView,
      @NonNull TextView batteryPowerTextView, @NonNull ImageView carImageView,
      @NonNull TextView carNameTextView, @NonNull CardView cardCar,
      @NonNull TextView companyNameTextView, @NonNull TextView dayRentTextView,
      @NonNull Guideline guideline, @NonNull ImageView imageViewDay,
      @NonNull ImageView imageViewNight, @NonNull TextView licensePlateTextView,
      @NonNull View line, @NonNull TextView nightRentTextView) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.batteryPowerTextView = batteryPowerTextView;
    this.carImageView = carImageView;
    this.carNameTextView = carNameTextView;
    this.cardCar = cardCar;
    this.companyNameTextView = companyNameTextView;
    this.dayRentTextView = dayRentTextView;
    this.guideline = guideline;
    this.imageViewDay = imageViewDay;
    this.imageViewNight = imageViewNight;
    this.licensePlateTextView = licensePlateTextView;
    this.line = line;
    this.nightRentTextView = nightRentTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the inflater gets false so it returns the layout root
    // itself, and parent only serves to build the root's layout params.
    View root = inflater.inflate(R.layout.item_car_logistics, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarLogisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // Taken from the root by cast instead of by lookup, so no id is set and no missing-view
      // branch exists for it. A non-CardView root throws ClassCastException here, before the later
      // lookups run.
      CardView cardCar = (CardView) rootView;

      id = R.id.companyNameTextView;
      TextView companyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTextView == null) {
        break missingId;
      }

      id = R.id.dayRentTextView;
      TextView dayRentTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayRentTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageViewDay;
      ImageView imageViewDay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDay == null) {
        break missingId;
      }

      id = R.id.imageViewNight;
      ImageView imageViewNight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNight == null) {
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

      id = R.id.nightRentTextView;
      TextView nightRentTextView = ViewBindings.findChildViewById(rootView, id);
      if (nightRentTextView == null) {
        break missingId;
      }

      return new ItemCarLogisticsBinding((CardView) rootView, batteryImageView, batteryPowerTextView,
          carImageView, carNameTextView, cardCar, companyNameTextView, dayRentTextView, guideline,
          imageViewDay, imageViewNight, licensePlateTextView, line, nightRentTextView);
    }
    // id still holds the value set just before the failed lookup, for example R.id.line when every
    // earlier view exists but line does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
