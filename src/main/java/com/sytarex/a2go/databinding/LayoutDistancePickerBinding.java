/*
 * Binds the layout_distance_picker layout, exposing two TextViews and a NumberPicker under a
 * LinearLayout root. Both inflate methods inflate the layout and pass its root to bind. bind looks
 * the three children up by ID in field order. It throws a NullPointerException with the resource
 * name of the first one it cannot find, and builds the binding only when all three are present.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutDistancePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final NumberPicker distancePicker;

  @NonNull
  public final TextView okTextView;

  private LayoutDistancePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTextView, @NonNull NumberPicker distancePicker,
      @NonNull TextView okTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.distancePicker = distancePicker;
    this.okTextView = okTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDistancePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDistancePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build layout params from it; the
    // view is added only by the next lines, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_distance_picker, parent, false);
    if (attachToParent) {
      // A null parent here throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDistancePickerBinding bind(@NonNull View rootView) {
    int id;
    // id holds the latest ID tried. For example, if distancePicker is missing, cancelTextView is
    // found, the next lookup returns null, the exception names distancePicker, and okTextView is
    // not searched.
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.distancePicker;
      // A view with this ID that is not a NumberPicker throws ClassCastException on assignment
      // instead of taking the missing-view path.
      NumberPicker distancePicker = ViewBindings.findChildViewById(rootView, id);
      if (distancePicker == null) {
        break missingId;
      }

      id = R.id.okTextView;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new LayoutDistancePickerBinding((LinearLayout) rootView, cancelTextView, distancePicker,
          okTextView);
    }
    // getResourceName throws Resources.NotFoundException for an ID absent from these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
