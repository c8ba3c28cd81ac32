/*
 * Gives typed access to the views of the courier payment layout, so callers never look views up by
 * id themselves. Either inflate overload inflates the layout, optionally adds it to a parent, and
 * then calls bind. bind looks up each of the 27 required child views in a fixed order. If all are
 * found, it builds the binding through the private constructor; otherwise it throws a
 * NullPointerException that names the first id not found. Once built, the binding holds only final
 * view references, set once in that constructor.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACSelectPaymentMethodView;
import com.sytarex.a2go.main.common.views.TermsTextView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The constructor is private, so bind is the only way to get an instance. Each public field points
 * at the live view found under the root, so a change made through a field shows on screen
 * directly.
 */
public final class FragmentCourierPaymentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is ConstraintLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields from here to totalTitleTextView are in alphabetical order, matching the constructor
   * parameters and the lookups in bind; keep all three in step when a view is added or removed.
   */
  @NonNull
  public final AppBarLayout appBarLayout3;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceTitleTextView;

  @NonNull
  public final ImageView dotLine;

  @NonNull
  public final LinearLayout linearLayoutOrderViews;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView orderTextView;

  @NonNull
  public final TextView priceDeliveryTextView;

  @NonNull
  public final TextView priceDeliveryTitleTextView;

  @NonNull
  public final TextView recipientAddressTextView;

  @NonNull
  public final LinearLayoutCompat recipientLocation;

  @NonNull
  public final TextView recipientPhoneTextView;

  @NonNull
  public final TextView recipientTextView;

  @NonNull
  public final TextView recipientTitleTextView;

  @NonNull
  public final ACSelectPaymentMethodView selectPaymentMethodView;

  @NonNull
  public final TextView senderAddressTextView;

  @NonNull
  public final LinearLayoutCompat senderLocation;

  @NonNull
  public final TextView senderPhoneTextView;

  @NonNull
  public final TextView senderTextView;

  @NonNull
  public final TextView senderTitleTextView;

  /**
   * Typed as plain View, so the lookup in bind accepts any view class under this id.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final TextView taxRateTextView;

  @NonNull
  public final TextView taxRateTitleTextView;

  @NonNull
  public final TermsTextView termsTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalTextView;

  @NonNull
  public final TextView totalTitleTextView;

  private FragmentCourierPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout3, @NonNull TextView distanceTextView,
      @NonNull TextView distanceTitleTextView, @NonNull ImageView dotLine,
      @NonNull LinearLayout linearLayoutOrderViews, @NonNull Button nextButton,
      @NonNull TextView orderTextView, @NonNull TextView priceDeliveryTextView,
      @NonNull TextView priceDeliveryTitleTextView, @NonNull TextView recipientAddressTextView,
      @NonNull LinearLayoutCompat recipientLocation, @NonNull TextView recipientPhoneTextView,
      @NonNull TextView recipientTextView, @NonNull TextView recipientTitleTextView,
      @NonNull ACSelectPaymentMethodView selectPaymentMethodView,
      @NonNull TextView senderAddressTextView, @NonNull LinearLayoutCompat senderLocation,
      @NonNull TextView senderPhoneTextView, @NonNull TextView senderTextView,
      @NonNull TextView senderTitleTextView, @NonNull View separatorLine,
      @NonNull TextView taxRateTextView, @NonNull TextView taxRateTitleTextView,
      @NonNull TermsTextView termsTextView, @NonNull Toolbar toolbar,
      @NonNull TextView totalTextView, @NonNull TextView totalTitleTextView) {
    this.rootView = rootView;
    this.appBarLayout3 = appBarLayout3;
    this.distanceTextView = distanceTextView;
    this.distanceTitleTextView = distanceTitleTextView;
    this.dotLine = dotLine;
    this.linearLayoutOrderViews = linearLayoutOrderViews;
    this.nextButton = nextButton;
    this.orderTextView = orderTextView;
    this.priceDeliveryTextView = priceDeliveryTextView;
    this.priceDeliveryTitleTextView = priceDeliveryTitleTextView;
    this.recipientAddressTextView = recipientAddressTextView;
    this.recipientLocation = recipientLocation;
    this.recipientPhoneTextView = recipientPhoneTextView;
    this.recipientTextView = recipientTextView;
    this.recipientTitleTextView = recipientTitleTextView;
    this.selectPaymentMethodView = selectPaymentMethodView;
    this.senderAddressTextView = senderAddressTextView;
    this.senderLocation = senderLocation;
    this.senderPhoneTextView = senderPhoneTextView;
    this.senderTextView = senderTextView;
    this.senderTitleTextView = senderTitleTextView;
    this.separatorLine = separatorLine;
    this.taxRateTextView = taxRateTextView;
    this.taxRateTitleTextView = taxRateTitleTextView;
    this.termsTextView = termsTextView;
    this.toolbar = toolbar;
    this.totalTextView = totalTextView;
    this.totalTitleTextView = totalTitleTextView;
  }

  /**
   * Returns the root that was passed to bind, the outermost view of the layout, which the caller
   * adds to a hierarchy or hands back for display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourierPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element have nothing to build
    // LayoutParams from, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; if attachToParent is true and parent is
   * null, parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentCourierPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent; parent is still used to build LayoutParams for it, and the separate addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.fragment_courier_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout, including one inflated elsewhere. rootView must be
   * a ConstraintLayout, but the cast happens only after all 27 lookups succeed, so a missing view
   * is reported before a wrong root type.
   */
  @NonNull
  public static FragmentCourierPaymentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups stop at the first null, so only one missing view is ever reported; for example, if
      // both dotLine and toolbar are absent, the message names dotLine because it is checked
      // earlier.
      id = R.id.appBarLayout3;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment;
      // a view of another class under this id throws a ClassCastException here instead of failing
      // the null check.
      AppBarLayout appBarLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout3 == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceTitleTextView;
      TextView distanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitleTextView == null) {
        break missingId;
      }

      id = R.id.dotLine;
      ImageView dotLine = ViewBindings.findChildViewById(rootView, id);
      if (dotLine == null) {
        break missingId;
      }

      id = R.id.linearLayoutOrderViews;
      LinearLayout linearLayoutOrderViews = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOrderViews == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.orderTextView;
      TextView orderTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderTextView == null) {
        break missingId;
      }

      id = R.id.priceDeliveryTextView;
      TextView priceDeliveryTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceDeliveryTextView == null) {
        break missingId;
      }

      id = R.id.priceDeliveryTitleTextView;
      TextView priceDeliveryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceDeliveryTitleTextView == null) {
        break missingId;
      }

      id = R.id.recipientAddressTextView;
      TextView recipientAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipientAddressTextView == null) {
        break missingId;
      }

      id = R.id.recipientLocation;
      LinearLayoutCompat recipientLocation = ViewBindings.findChildViewById(rootView, id);
      if (recipientLocation == null) {
        break missingId;
      }

      id = R.id.recipientPhoneTextView;
      TextView recipientPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipientPhoneTextView == null) {
        break missingId;
      }

      id = R.id.recipientTextView;
      TextView recipientTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipientTextView == null) {
        break missingId;
      }

      id = R.id.recipientTitleTextView;
      TextView recipientTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipientTitleTextView == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodView;
      // The project's own view class must be what the layout declares under this id, or the
      // assignment throws a ClassCastException rather than breaking out of the block.
      ACSelectPaymentMethodView selectPaymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodView == null) {
        break missingId;
      }

      id = R.id.senderAddressTextView;
      TextView senderAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderAddressTextView == null) {
        break missingId;
      }

      id = R.id.senderLocation;
      LinearLayoutCompat senderLocation = ViewBindings.findChildViewById(rootView, id);
      if (senderLocation == null) {
        break missingId;
      }

      id = R.id.senderPhoneTextView;
      TextView senderPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderPhoneTextView == null) {
        break missingId;
      }

      id = R.id.senderTextView;
      TextView senderTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderTextView == null) {
        break missingId;
      }

      id = R.id.senderTitleTextView;
      TextView senderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderTitleTextView == null) {
        break missingId;
      }

      id = R.id.separatorLine;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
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

      id = R.id.termsTextView;
      TermsTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalTextView;
      TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTextView == null) {
        break missingId;
      }

      id = R.id.totalTitleTextView;
      TextView totalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTitleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new FragmentCourierPaymentBinding((ConstraintLayout) rootView, appBarLayout3,
          distanceTextView, distanceTitleTextView, dotLine, linearLayoutOrderViews, nextButton,
          orderTextView, priceDeliveryTextView, priceDeliveryTitleTextView, recipientAddressTextView,
          recipientLocation, recipientPhoneTextView, recipientTextView, recipientTitleTextView,
          selectPaymentMethodView, senderAddressTextView, senderLocation, senderPhoneTextView,
          senderTextView, senderTitleTextView, separatorLine, taxRateTextView, taxRateTitleTextView,
          termsTextView, toolbar, totalTextView, totalTitleTextView);
    }
    // id still holds the value set just before the failed lookup, so the name belongs to the
    // missing view. For example, a missing next button is reported as
    // "com.sytarex.a2go:id/nextButton" (package:type/name).
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of inflate or bind
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
