/*
 * Binds the fragment_paging_recycler layout, whose root is a RelativeLayout, to final fields for a
 * state view, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads build the tree and
 * pass its root to bind. bind finds the three ids under the root in a fixed order and either
 * builds the binding through the private constructor or throws a NullPointerException naming the
 * first missing id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentPagingRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentPagingRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagingRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // A shorthand for a detached root: no parent is given, so nothing is attached and no container
    // shapes the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagingRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_paging_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagingRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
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

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentPagingRecyclerBinding((RelativeLayout) rootView, errorView, recyclerView,
          swipeRefreshLayout);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, and would itself throw Resources.NotFoundException if the id were unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
