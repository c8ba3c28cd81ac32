/*
 * Binds the views of the layout_car layout to typed fields on a LinearLayout root. Those fields
 * are two ImageViews, four TextViews and one RelativeLayout. Both inflate methods inflate the
 * layout and pass its root to bind. bind looks up the seven children by ID in field order and
 * throws a NullPointerException naming the first one not found. Only when every lookup succeeds
 * does it build the binding through the private constructor, so no instance ever holds a null
 * field.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final RelativeLayout batteryLayout;

  @NonNull
  public final TextView batteryPowerTextView;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView carNameTextView;

  @NonNull
  public final TextView licensePlateTextView;

  @NonNull
  public final TextView locationTextView;

  private LayoutCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView batteryImageView,
      @NonNull RelativeLayout batteryLayout, @NonNull TextView batteryPowerTextView,
      @NonNull ImageView carImageView, @NonNull TextView carNameTextView,
      @NonNull TextView licensePlateTextView, @NonNull TextView locationTextView) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.batteryLayout = batteryLayout;
    this.batteryPowerTextView = batteryPowerTextView;
    this.carImageView = carImageView;
    this.carNameTextView = carNameTextView;
    this.licensePlateTextView = licensePlateTextView;
    this.locationTextView = locationTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it; a null parent with attachToParent true makes the following addView throw.
    View root = inflater.inflate(R.layout.layout_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup. For example, if licensePlateTextView is absent,
    // the first five lookups succeed, id becomes R.id.licensePlateTextView, and the break skips
    // the remaining search for locationTextView.
    int id;
    missingId: {
      id = R.id.batteryImageView;
      // A view found under this ID but of a different class throws ClassCastException on
      // assignment instead of triggering the missing-view path.
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryLayout;
      RelativeLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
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

      id = R.id.licensePlateTextView;
      TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view that is not a
      // LinearLayout.
      return new LayoutCarBinding((LinearLayout) rootView, batteryImageView, batteryLayout,
          batteryPowerTextView, carImageView, carNameTextView, licensePlateTextView,
          locationTextView);
    }
    // Reports the missing view by resource name, such as "com.sytarex.a2go:id/batteryLayout",
    // rather than by the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
