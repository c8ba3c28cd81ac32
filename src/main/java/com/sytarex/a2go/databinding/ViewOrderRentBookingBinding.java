/*
 * Binds the view_order_rent_booking layout, a ConstraintLayout root holding a title, a price and a
 * separator view. Callers either inflate through one of the inflate overloads, which both end in
 * bind, or pass an already inflated root straight to bind. bind looks up the three children by id
 * in a fixed order and returns a binding only when all are found. The first missing one aborts
 * with a NullPointerException naming that id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ViewOrderRentBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView titleTextView;

  private ViewOrderRentBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView priceTextView, @NonNull View separatorView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.priceTextView = priceTextView;
    this.separatorView = separatorView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderRentBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-based layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderRentBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_order_rent_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderRentBookingBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed. For example,
    // it holds separatorView's id when priceTextView was found but the separator was not.
    int id;
    missingId: {
      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-id error.
      return new ViewOrderRentBookingBinding((ConstraintLayout) rootView, priceTextView,
          separatorView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
