/*
 * Binds a layout whose root is a ScrollView to typed, non-null references for fourteen required
 * descendants: text views, an image, a button and two containers. The inflate overloads build the
 * tree from R.layout.fragment_courier_end, add it to a parent if asked, and pass the root to bind.
 * bind looks up each child by ID in a fixed order. It builds the object only when every lookup
 * succeeds; otherwise it throws, naming the first ID it could not find. After construction, each
 * field points into the same tree that getRoot returns.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentCourierEndBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final ImageView checkMarkImageView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final ConstraintLayout containerCheck;

  @NonNull
  public final TextView deliveryNumberTextView;

  @NonNull
  public final TextView deliveryNumberTitle;

  @NonNull
  public final TextView discountTextView;

  @NonNull
  public final TextView discountTitleTextView;

  @NonNull
  public final TextView promotionsTextView;

  @NonNull
  public final TextView promotionsTitleTextView;

  @NonNull
  public final TextView taxRateTextView;

  @NonNull
  public final TextView taxRateTitleTextView;

  @NonNull
  public final TextView titleAmount;

  @NonNull
  public final LinearLayout userInfoContainer;

  /**
   * Private, so instances come only from bind, which has already checked every view for null; each
   * final field is set once here and never changes.
   */
  private FragmentCourierEndBinding(@NonNull ScrollView rootView, @NonNull TextView amountTextView,
      @NonNull ImageView checkMarkImageView, @NonNull AppCompatButton closeButton,
      @NonNull ConstraintLayout containerCheck, @NonNull TextView deliveryNumberTextView,
      @NonNull TextView deliveryNumberTitle, @NonNull TextView discountTextView,
      @NonNull TextView discountTitleTextView, @NonNull TextView promotionsTextView,
      @NonNull TextView promotionsTitleTextView, @NonNull TextView taxRateTextView,
      @NonNull TextView taxRateTitleTextView, @NonNull TextView titleAmount,
      @NonNull LinearLayout userInfoContainer) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.checkMarkImageView = checkMarkImageView;
    this.closeButton = closeButton;
    this.containerCheck = containerCheck;
    this.deliveryNumberTextView = deliveryNumberTextView;
    this.deliveryNumberTitle = deliveryNumberTitle;
    this.discountTextView = discountTextView;
    this.discountTitleTextView = discountTitleTextView;
    this.promotionsTextView = promotionsTextView;
    this.promotionsTitleTextView = promotionsTitleTextView;
    this.taxRateTextView = taxRateTextView;
    this.taxRateTitleTextView = taxRateTitleTextView;
    this.titleAmount = titleAmount;
    this.userInfoContainer = userInfoContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that contains all the bound children, not a copy, so changes made
    // through it show in the live layout.
    return rootView;
  }

  @NonNull
  public static FragmentCourierEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // container and the caller must add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourierEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for that container;
    // attaching is always false here, so the add step below is the only place the root joins the
    // parent.
    View root = inflater.inflate(R.layout.fragment_courier_end, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException;
    // with false, a null parent is fine.
    if (attachToParent) {
      parent.addView(root);
    }
    // Child lookups happen right after inflation, so a layout that lacks a required ID fails here
    // instead of when a field is first used.
    return bind(root);
  }

  @NonNull
  public static FragmentCourierEndBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // A break leaves this labeled block and falls to the error path below, with id still holding
    // the ID that failed; reaching the return means all fourteen lookups found a view.
    missingId: {
      id = R.id.amountTextView;
      // A null result means no view with this ID exists under rootView; a view of another class
      // with this ID would throw ClassCastException at this assignment instead.
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.checkMarkImageView;
      ImageView checkMarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImageView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.containerCheck;
      ConstraintLayout containerCheck = ViewBindings.findChildViewById(rootView, id);
      if (containerCheck == null) {
        break missingId;
      }

      id = R.id.deliveryNumberTextView;
      TextView deliveryNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryNumberTextView == null) {
        break missingId;
      }

      id = R.id.deliveryNumberTitle;
      TextView deliveryNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryNumberTitle == null) {
        break missingId;
      }

      id = R.id.discountTextView;
      TextView discountTextView = ViewBindings.findChildViewById(rootView, id);
      if (discountTextView == null) {
        break missingId;
      }

      id = R.id.discountTitleTextView;
      TextView discountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (discountTitleTextView == null) {
        break missingId;
      }

      id = R.id.promotionsTextView;
      TextView promotionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTextView == null) {
        break missingId;
      }

      id = R.id.promotionsTitleTextView;
      TextView promotionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTitleTextView == null) {
        break missingId;
      }

      id = R.id.taxRateTextView;
      TextView taxRateTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxRateTextView == null) {
        break missingId;
      }

      id = R.id.taxRateTitleTextView;
      TextView taxRateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxRateTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleAmount;
      TextView titleAmount = ViewBindings.findChildViewById(rootView, id);
      if (titleAmount == null) {
        break missingId;
      }

      // The order of these checks decides which ID is reported: if both amountTextView and
      // userInfoContainer were absent, the loop would break at amountTextView and only that name
      // would appear.
      id = R.id.userInfoContainer;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentCourierEndBinding((ScrollView) rootView, amountTextView, checkMarkImageView,
          closeButton, containerCheck, deliveryNumberTextView, deliveryNumberTitle, discountTextView,
          discountTitleTextView, promotionsTextView, promotionsTitleTextView, taxRateTextView,
          taxRateTitleTextView, titleAmount, userInfoContainer);
    }
    // Turns the numeric ID left in id into its full resource name, in package:type/entry form, so
    // the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly bound object is never returned to a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
