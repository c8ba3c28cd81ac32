/*
 * Gives typed, non-null access to the views of the fragment_rent_history layout. Either inflate
 * overload builds the view tree and hands its root to bind. bind finds each required child by id
 * and calls the private constructor only once all are found, so no instance ever holds a missing
 * view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.views.customViews.ACUiStateView;

public final class FragmentRentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView recyclerViewRentHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull RecyclerView recyclerViewRentHistory,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.recyclerViewRentHistory = recyclerViewRentHistory;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. The parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_rent_history, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this fixed order, so if both recyclerViewRentHistory and swipeRefreshLayout
    // are absent the exception names recyclerViewRentHistory.
    missingId: {
      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recyclerViewRentHistory;
      RecyclerView recyclerViewRentHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRentHistory == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException instead
      // of the missing-view error.
      return new FragmentRentHistoryBinding((ConstraintLayout) rootView, errorView,
          recyclerViewRentHistory, swipeRefreshLayout);
    }
    // getResourceName turns the int id saved before the break into its package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
