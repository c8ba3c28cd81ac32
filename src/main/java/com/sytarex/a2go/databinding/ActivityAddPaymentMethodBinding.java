/*
 * Gives typed access to the add-payment-method screen: a toolbar, a FrameLayout around a CardForm
 * entry widget and an add-card button, all under a ConstraintLayout root. inflate builds
 * R.layout.activity_add_payment_method and hands the tree to bind. bind looks up the four children
 * in a fixed order and either returns a complete binding or throws naming the first ID it could
 * not find.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.braintreepayments.cardform.view.CardForm;

public final class ActivityAddPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addCardButton;

  /**
   * CardForm is bound directly, not only through its FrameLayout wrapper, so callers can reach the
   * card form without another lookup.
   */
  @NonNull
  public final CardForm cardForm;

  @NonNull
  public final FrameLayout cardFormLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addCardButton, @NonNull CardForm cardForm,
      @NonNull FrameLayout cardFormLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addCardButton = addCardButton;
    this.cardForm = cardForm;
    this.cardFormLayout = cardFormLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. The addView call below is
    // what attaches the root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // A layout lacking only the toolbar passes the first three checks and breaks with id equal to
    // R.id.toolbar, which the message then names.
    missingId: {
      id = R.id.addCardButton;
      AppCompatButton addCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addCardButton == null) {
        break missingId;
      }

      id = R.id.cardForm;
      CardForm cardForm = ViewBindings.findChildViewById(rootView, id);
      if (cardForm == null) {
        break missingId;
      }

      id = R.id.cardFormLayout;
      FrameLayout cardFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardFormLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout, matching the getRoot
      // return type.
      return new ActivityAddPaymentMethodBinding((ConstraintLayout) rootView, addCardButton,
          cardForm, cardFormLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
