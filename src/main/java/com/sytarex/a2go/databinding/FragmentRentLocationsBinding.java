/*
 * Gives the rent-locations fragment typed references to its list, its pull-to-refresh container
 * and its error or state view. The inflate methods build the layout and hand the root to bind,
 * which finds all three views under that root and throws, naming the id, if any of them is absent.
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
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentRentLocationsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; a root of any other class causes a
   * ClassCastException in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView locationsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRentLocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull RecyclerView locationsRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.locationsRecyclerView = locationsRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached anywhere; the caller adds it to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the layout root rather than the parent; the
    // root is added to the parent just below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_rent_locations, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentLocationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves id at the failing value and breaks out of the block; only a complete
    // set of views reaches the constructor call.
    missingId: {
      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.locationsRecyclerView;
      RecyclerView locationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // All three child views are non-null at this point, so every public field of the binding is
      // set.
      return new FragmentRentLocationsBinding((ConstraintLayout) rootView, errorView,
          locationsRecyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error reports only the first missing view, in the order errorView,
    // locationsRecyclerView, swipeRefreshLayout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
