/*
 * Gives typed access to the two views of layout_battery, an image and a text view, under a
 * RelativeLayout root. Inflating creates the layout and passes its root to bind. bind finds both
 * children by id and throws a NullPointerException naming the first that is absent.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutBatteryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final TextView batteryTextView;

  private LayoutBatteryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView batteryImageView, @NonNull TextView batteryTextView) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.batteryTextView = batteryTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBatteryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // batteryImageView is checked first, so when both views are missing the error names
    // batteryImageView.
    missingId: {
      id = R.id.batteryImageView;
      ImageView batteryImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryTextView;
      TextView batteryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (batteryTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; this cast is the only check of its type and throws
      // ClassCastException otherwise.
      return new LayoutBatteryBinding((RelativeLayout) rootView, batteryImageView, batteryTextView);
    }
    // Converts the failed id into a resource name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
