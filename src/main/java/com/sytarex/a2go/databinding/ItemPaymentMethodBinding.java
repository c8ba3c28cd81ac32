/*
 * Holds typed references to the views of the item_payment_method layout, whose root is a CardView.
 * Both inflate overloads inflate that layout and pass the root to bind. bind looks up each
 * required child by ID, stops at the first one absent and throws with its name, or else builds the
 * instance. All fields are final and are set once in the private constructor, so an instance
 * always refers to the one view tree it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemPaymentMethodBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind passes the same object as rootLayout.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View defaultMethodIndicatorView;

  @NonNull
  public final View indicatorExplanationView;

  @NonNull
  public final ImageView paymentMethodImageView;

  @NonNull
  public final TextView paymentMethodTextView;

  /**
   * Same object as rootView. bind takes it by casting the root, not by searching the children.
   */
  @NonNull
  public final CardView rootLayout;

  @NonNull
  public final View unverifiedMethodIndicatorView;

  private ItemPaymentMethodBinding(@NonNull CardView rootView,
      @NonNull View defaultMethodIndicatorView, @NonNull View indicatorExplanationView,
      @NonNull ImageView paymentMethodImageView, @NonNull TextView paymentMethodTextView,
      @NonNull CardView rootLayout, @NonNull View unverifiedMethodIndicatorView) {
    this.rootView = rootView;
    this.defaultMethodIndicatorView = defaultMethodIndicatorView;
    this.indicatorExplanationView = indicatorExplanationView;
    this.paymentMethodImageView = paymentMethodImageView;
    this.paymentMethodTextView = paymentMethodTextView;
    this.rootLayout = rootLayout;
    this.unverifiedMethodIndicatorView = unverifiedMethodIndicatorView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the view
    // detached. Attaching happens next through addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was missing.
    // For example, if paymentMethodTextView is absent, the first three lookups succeed and the
    // exception names paymentMethodTextView.
    missingId: {
      id = R.id.defaultMethodIndicatorView;
      View defaultMethodIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (defaultMethodIndicatorView == null) {
        break missingId;
      }

      id = R.id.indicatorExplanationView;
      View indicatorExplanationView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorExplanationView == null) {
        break missingId;
      }

      id = R.id.paymentMethodImageView;
      ImageView paymentMethodImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodImageView == null) {
        break missingId;
      }

      id = R.id.paymentMethodTextView;
      TextView paymentMethodTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTextView == null) {
        break missingId;
      }

      // The root itself is rootLayout. This cast throws ClassCastException if the layout root is
      // not a CardView, and it does so before the unverifiedMethodIndicatorView lookup runs.
      CardView rootLayout = (CardView) rootView;

      id = R.id.unverifiedMethodIndicatorView;
      View unverifiedMethodIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (unverifiedMethodIndicatorView == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((CardView) rootView, defaultMethodIndicatorView,
          indicatorExplanationView, paymentMethodImageView, paymentMethodTextView, rootLayout,
          unverifiedMethodIndicatorView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
