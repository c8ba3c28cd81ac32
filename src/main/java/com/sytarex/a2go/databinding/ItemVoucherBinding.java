/*
 * Gives typed access to the views of the item_voucher layout: a badge image, a TicketView coupon,
 * and text views for title, validity and value. Both inflate overloads create the layout and hand
 * its root to bind. bind can also wrap an existing view on its own. bind resolves each child by id
 * in a fixed order and passes them to the private constructor, and getRoot returns the
 * ConstraintLayout root.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.vipulasri.ticketview.TicketView;

public final class ItemVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  /**
   * TicketView comes from the com.vipulasri.ticketview library; the layout must declare this class
   * under couponView for the cast in bind to succeed.
   */
  @NonNull
  public final TicketView couponView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView validityTextView;

  @NonNull
  public final TextView valueTextView;

  private ItemVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeImageView, @NonNull TicketView couponView,
      @NonNull TextView titleTextView, @NonNull TextView validityTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.couponView = couponView;
    this.titleTextView = titleTextView;
    this.validityTextView = validityTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the explicit addView below, so parent only contributes layout
    // parameters; a true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.item_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run badge, coupon, title, validity, value; the first null leaves id set to that view
    // and jumps past the return, so only one missing view is reported per call.
    missingId: {
      id = R.id.badgeImageView;
      ImageView badgeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.couponView;
      TicketView couponView = (TicketView) ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.validityTextView;
      TextView validityTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (validityTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // Assumes the layout's top element is a ConstraintLayout; any other type throws
      // ClassCastException here, after all five children were found.
      return new ItemVoucherBinding((ConstraintLayout) rootView, badgeImageView, couponView,
          titleTextView, validityTextView, valueTextView);
    }
    // id still holds the failed lookup, for example R.id.validityTextView when only that view is
    // absent, and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
