/*
 * Gives typed access to the activity_rent_flow layout: its FrameLayout root and the
 * reservationFrameLayout inside it. Both inflate overloads end in bind, which returns a binding
 * only when that child is found and otherwise throws.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.activity_rent_flow, with a FrameLayout root.
 */
public final class ActivityRentFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout reservationFrameLayout;

  private ActivityRentFlowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout reservationFrameLayout) {
    this.rootView = rootView;
    this.reservationFrameLayout = reservationFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRentFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRentFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root instead of parent, which is
    // the view bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_rent_flow, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRentFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reservationFrameLayout;
      FrameLayout reservationFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (reservationFrameLayout == null) {
        break missingId;
      }

      // The given view must itself be a FrameLayout, or this cast throws.
      return new ActivityRentFlowBinding((FrameLayout) rootView, reservationFrameLayout);
    }
    // Only reached by break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
