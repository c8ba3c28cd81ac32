/*
 * Holds typed references to the views of R.layout.fragment_rent_offer_list. inflate builds the
 * tree and calls bind, which looks up nine child IDs under the CoordinatorLayout root in a fixed
 * order and passes them to the private constructor. It stops at the first absent ID with a
 * NullPointerException naming it, and every field is final and set once.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentRentOfferListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView carsRecyclerView;

  @NonNull
  public final TextView dropOffDateTextView;

  @NonNull
  public final TextView dropOffLocationTextView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final TextView pickUpDateTextView;

  @NonNull
  public final TextView pickUpLocationTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * toolbar2 is typed as a ConstraintLayout; the Toolbar is held by toolbar.
   */
  @NonNull
  public final ConstraintLayout toolbar2;

  /**
   * bind is the only caller. Several parameters are TextViews, so the argument order in bind must
   * match this parameter order, or fields get the wrong views without a compile error.
   */
  private FragmentRentOfferListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView carsRecyclerView, @NonNull TextView dropOffDateTextView,
      @NonNull TextView dropOffLocationTextView, @NonNull ACUiStateView errorView,
      @NonNull TextView pickUpDateTextView, @NonNull TextView pickUpLocationTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout toolbar2) {
    this.rootView = rootView;
    this.carsRecyclerView = carsRecyclerView;
    this.dropOffDateTextView = dropOffDateTextView;
    this.dropOffLocationTextView = dropOffLocationTextView;
    this.errorView = errorView;
    this.pickUpDateTextView = pickUpDateTextView;
    this.pickUpLocationTextView = pickUpLocationTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentOfferListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentOfferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that LayoutInflater returns the inflated root rather than the parent;
    // attaching is done by hand below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rent_offer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentOfferListBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported after the block.
    int id;
    // On a break, id still holds the ID just tried, and the code after the block reports it.
    missingId: {
      id = R.id.carsRecyclerView;
      RecyclerView carsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carsRecyclerView == null) {
        break missingId;
      }

      id = R.id.dropOffDateTextView;
      TextView dropOffDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffDateTextView == null) {
        break missingId;
      }

      id = R.id.dropOffLocationTextView;
      TextView dropOffLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationTextView == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.pickUpDateTextView;
      TextView pickUpDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpDateTextView == null) {
        break missingId;
      }

      id = R.id.pickUpLocationTextView;
      TextView pickUpLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLocationTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Example: if only toolbar2 is absent, eight lookups succeed, this ninth returns null, and
      // the exception names toolbar2.
      id = R.id.toolbar2;
      ConstraintLayout toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, and it throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new FragmentRentOfferListBinding((CoordinatorLayout) rootView, carsRecyclerView,
          dropOffDateTextView, dropOffLocationTextView, errorView, pickUpDateTextView,
          pickUpLocationTextView, swipeRefreshLayout, toolbar, toolbar2);
    }
    // Converts the failing numeric ID into its resource name, in the package:type/entry form, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers must catch it to recover; no binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
