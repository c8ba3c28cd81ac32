/*
 * Binds the activity_history_details layout to a ConstraintLayout root and three children: an
 * ACUiStateView, an ACRentDetailsView and a toolbar. inflate builds the tree and hands it to bind.
 * bind looks up the three ids in order and throws a NullPointerException with the first missing
 * id's resource name. The app's own view classes are typed as declared, so the layout must use
 * exactly those classes for these ids.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;
import com.sytarex.a2go.main.common.views.rentDetails.ACRentDetailsView;

/**
 * Binding for R.layout.activity_history_details, with a ConstraintLayout root.
 */
public final class ActivityHistoryDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own ACUiStateView, matching the element the layout declares for this id.
   */
  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final ACRentDetailsView rentalDetailsView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, after all three lookups have succeeded.
   */
  private ActivityHistoryDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull ACRentDetailsView rentalDetailsView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.rentalDetailsView = rentalDetailsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout, narrower than ViewBinding's View.
    return rootView;
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself, so bind gets the layout's own root. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorView;
      // findChildViewById returns the result typed to the variable, so a view of another class
      // under this id fails with a ClassCastException, not with the missing-view error.
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.rentalDetailsView;
      ACRentDetailsView rentalDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (rentalDetailsView == null) {
        break missingId;
      }

      // Checked last, so when several views are missing the message names the earliest one in this
      // order.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Built only when all three views were found. The cast needs a ConstraintLayout at the top.
      return new ActivityHistoryDetailsBinding((ConstraintLayout) rootView, errorView,
          rentalDetailsView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached through a break, with id naming the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
