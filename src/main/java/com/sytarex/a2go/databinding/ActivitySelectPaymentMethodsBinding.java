/*
 * Binds the payment-method selection layout to a CoordinatorLayout root and four typed views: a
 * FloatingActionButton, an ACUiStateView, a RecyclerView and a Toolbar. inflate builds the root
 * and passes it to bind. bind checks the four ids in turn and constructs the binding only if all
 * are found. Otherwise it throws a NullPointerException naming the first missing view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.views.customViews.ACUiStateView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySelectPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addPaymentFab;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectPaymentMethodsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addPaymentFab, @NonNull ACUiStateView errorView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addPaymentFab = addPaymentFab;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; with attachToParent true it must be non-null,
    // because addView is then called on it directly.
    View root = inflater.inflate(R.layout.activity_select_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPaymentMethodsBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it identifies the view that came back null.
    int id;
    missingId: {
      // Checked in the order addPaymentFab, errorView, recyclerView, toolbar; if errorView and
      // toolbar were both missing, the loop stops at errorView and only that name is reported.
      id = R.id.addPaymentFab;
      FloatingActionButton addPaymentFab = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentFab == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is not searched by id, so only this cast checks that it is a CoordinatorLayout;
      // another type throws ClassCastException.
      return new ActivitySelectPaymentMethodsBinding((CoordinatorLayout) rootView, addPaymentFab,
          errorView, recyclerView, toolbar);
    }
    // The resource name of the failing id goes into the message instead of the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
