/*
 * Binds the item_car card: car image and name, licence plate, company name, battery icon and level
 * text, day and night icons with their rent texts, a guideline, and a plain view with id line.
 * bind checks twelve child ids in a fixed order and maps the card root itself to cardCar, so a
 * returned holder has all thirteen public fields set. Any missing child stops the sequence and
 * throws with the resource name of the first one absent. The views after it are never checked.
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

public final class ItemCarBinding implements ViewBinding {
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
   * The root card again under a public name; getRoot returns the same object.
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
   * Typed only as View, so any widget with id line satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView nightRentTextView;

  /**
   * Private, so only bind builds it. Six TextViews and four ImageViews share types, so bind must
   * pass arguments in exactly this order or texts and icons end up swapped without a compile
   * error.
   */
  private ItemCarBinding(@NonNull CardView rootView, @NonNull ImageView batteryImageView,
      @NonNull TextView batteryPowerTextView, @NonNull ImageView carImageView,
      @NonNull TextView carNameTextView, @NonNull CardView cardCar,
      @NonNull TextView companyNameTextView, @NonNull TextView dayRentTextView,
      @NonNull Guideline guideline, @NonNull ImageView imageViewDay,
      @NonNull ImageView imageViewNight, @NonNull TextView licensePlateTextView, @NonNull View line,
      @NonNull TextView nightRentTextView) {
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
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; the addView below attaches on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Worked case: if guideline were missing, the first four lookups pass, the root is cast,
    // companyNameTextView and dayRentTextView pass, and id becomes R.id.guideline. The lookup then
    // returns null, the message names guideline, and imageViewDay onward are never looked up.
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

      // The cast sits in the middle of the sequence. A non-CardView root fails here with
      // ClassCastException after the first four lookups succeed and before the rest are tried, not
      // with the missing-id message.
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

      // The same root is passed twice, as rootView and as cardCar.
      return new ItemCarBinding((CardView) rootView, batteryImageView, batteryPowerTextView,
          carImageView, carNameTextView, cardCar, companyNameTextView, dayRentTextView, guideline,
          imageViewDay, imageViewNight, licensePlateTextView, line, nightRentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
