/*
 * Binds the views of the layout_delivery_order_feedback layout to typed fields on a LinearLayout
 * root. Those fields are five TextViews, a divider View, an ACEditText and an ACRatingView. Both
 * inflate methods inflate the layout and pass its root to bind. bind looks up the eight children
 * by ID in field order and throws a NullPointerException naming the first one it cannot find. Only
 * after all eight are found does the private constructor store them, so a returned binding has no
 * null fields.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.sytarex.a2go.main.common.views.ACRatingView;

public final class LayoutDeliveryOrderFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView itemsTextView;

  @NonNull
  public final ACEditText noteEditText;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ACRatingView ratingView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  private LayoutDeliveryOrderFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTextView, @NonNull View dividerView,
      @NonNull TextView itemsTextView, @NonNull ACEditText noteEditText,
      @NonNull TextView priceTextView, @NonNull ACRatingView ratingView,
      @NonNull TextView timeTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.dividerView = dividerView;
    this.itemsTextView = itemsTextView;
    this.noteEditText = noteEditText;
    this.priceTextView = priceTextView;
    this.ratingView = ratingView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeliveryOrderFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeliveryOrderFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater derive layout params from it
    // without attaching; attaching is left to the next lines.
    View root = inflater.inflate(R.layout.layout_delivery_order_feedback, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeliveryOrderFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, so a break leaves it on the failed ID. For example, if
    // noteEditText is absent, the address, divider and items lookups succeed, the fourth returns
    // null, and price, rating, time and title are never searched.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.itemsTextView;
      TextView itemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemsTextView == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      // findChildViewById's result is cast to ACEditText, so a view with this ID but of another
      // class throws ClassCastException rather than being reported as missing.
      ACEditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.ratingView;
      ACRatingView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a
      // LinearLayout.
      return new LayoutDeliveryOrderFeedbackBinding((LinearLayout) rootView, addressTextView,
          dividerView, itemsTextView, noteEditText, priceTextView, ratingView, timeTextView,
          titleTextView);
    }
    // Turns the integer ID into its resource name, such as "com.sytarex.a2go:id/ratingView", for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
