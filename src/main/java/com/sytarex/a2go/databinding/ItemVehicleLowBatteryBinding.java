/*
 * Binds the views of the item_vehicle_low_battery layout, whose root is a CardView, to typed final
 * fields so callers need no repeated id lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each of nine required children by id in a fixed order and
 * creates an instance only when all nine are found. The first missing id stops binding with a
 * NullPointerException naming that resource, so a partly filled binding never exists.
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

/**
 * A view binding class for the item_vehicle_low_battery layout file. This class contains
 * a reference to the root view and the views with ids.
 *
 * <p>The reference to the root view can be accessed with getRoot method.
 */

public final class ItemVehicleLowBatteryBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns this same instance on every call.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public field is assigned once by the private constructor, and bind passes it in only
   * after a non-null lookup, so none is null on a built instance.
   */
  @NonNull
  public final ImageView damageImageView;

  @NonNull
  public final TextView damageNumberTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewFixed;

  @NonNull
  public final TextView textViewVerified;

  /**
   * Private, so bind, called directly or through inflate, is the only way an instance is made.
   */
  private ItemVehicleLowBatteryBinding(@NonNull CardView rootView, @NonNull ImageView damageImageView,
      @NonNull TextView damageNumberTextView, @NonNull TextView descriptionTextView,
      @NonNull Guideline guideline, @NonNull TextView textView1, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textViewFixed,
      @NonNull TextView textViewVerified) {
    this.rootView = rootView;
    this.damageImageView = damageImageView;
    this.damageNumberTextView = damageNumberTextView;
    this.descriptionTextView = descriptionTextView;
    this.guideline = guideline;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textViewFixed = textViewFixed;
    this.textViewVerified = textViewVerified;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleLowBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleLowBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is
    // always false here and is handled by the check below.
    View root = inflater.inflate(R.layout.item_vehicle_low_battery, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleLowBatteryBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Every successful path returns from inside this block, so the code after it runs only after a
    // break, with id holding the failed lookup. For example, if the first six views exist but
    // textView4 does not, id is R.id.textView4, and textViewFixed and textViewVerified are never
    // searched.
    missingId: {
      id = R.id.damageImageView;
      ImageView damageImageView = ViewBindings.findChildViewById(rootView, id);
      if (damageImageView == null) {
        break missingId;
      }

      id = R.id.damageNumberTextView;
      TextView damageNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (damageNumberTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textViewFixed;
      TextView textViewFixed = ViewBindings.findChildViewById(rootView, id);
      if (textViewFixed == null) {
        break missingId;
      }

      id = R.id.textViewVerified;
      TextView textViewVerified = ViewBindings.findChildViewById(rootView, id);
      if (textViewVerified == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type fails here with a
      // ClassCastException.
      return new ItemVehicleLowBatteryBinding((CardView) rootView, damageImageView,
          damageNumberTextView, descriptionTextView, guideline, textView1, textView3, textView4,
          textViewFixed, textViewVerified);
    }
    // Turns the numeric id back into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
