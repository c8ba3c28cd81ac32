/*
 * Binds the location list screen: a ConstraintLayout root with a swipe-to-refresh container, the
 * locations RecyclerView and an error state view. bind resolves three children by id in order. It
 * fills rootLayout from the root itself, so rootLayout and getRoot return the same object. inflate
 * creates the tree and defers to bind, so every path checks the same ids.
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

/**
 * Binding for R.layout.fragment_location_list, with a ConstraintLayout root.
 */
public final class FragmentLocationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorLayout;

  @NonNull
  public final RecyclerView locationRecyclerView;

  /**
   * Refers to the same ConstraintLayout as rootView, giving a public field route to the root
   * besides getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentLocationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorLayout, @NonNull RecyclerView locationRecyclerView,
      @NonNull ConstraintLayout rootLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.locationRecyclerView = locationRecyclerView;
    this.rootLayout = rootLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; no parent layout params apply until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind needs the layout root itself, hence attach false here and the optional addView below.
    // That addView requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_location_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationListBinding bind(@NonNull View rootView) {
    int id;
    // The order is errorLayout, locationRecyclerView, swipeRefreshLayout; the first null breaks
    // out with id naming that view.
    missingId: {
      id = R.id.errorLayout;
      ACUiStateView errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.locationRecyclerView;
      RecyclerView locationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationRecyclerView == null) {
        break missingId;
      }

      // No lookup is done here, because findChildViewById only searches below the given view, so
      // the root is taken by a cast. A root that is not a ConstraintLayout throws
      // ClassCastException at this point, before swipeRefreshLayout is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same reference.
      return new FragmentLocationListBinding((ConstraintLayout) rootView, errorLayout,
          locationRecyclerView, rootLayout, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
