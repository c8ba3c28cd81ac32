/*
 * Wraps the layout_electric_car layout, whose root is an ImageView with no id-bearing children, so
 * binding only checks and casts the root.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sytarex.a2go.R;

/**
 * A view binding class for the layout_electric_car layout file, whose root is an ImageView.
 */
public final class LayoutElectricCarBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private LayoutElectricCarBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutElectricCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutElectricCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_electric_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutElectricCarBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for id lookups, since there are no child views to search. A
    // null root fails with a NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails this cast with a ClassCastException.
    return new LayoutElectricCarBinding((ImageView) rootView);
  }
}
