/*
 * Binds the cars-list layout to a RelativeLayout root, an ACUiStateView named errorView and a
 * RecyclerView. inflate builds the root and passes it to bind. bind checks errorView and then
 * recyclerView by id, and builds the binding only when both exist. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.views.customViews.ACUiStateView;

public final class FragmentAllCarsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAllCarsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllCarsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllCarsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters; attaching is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_cars_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllCarsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // errorView is checked before recyclerView, so with both absent, only errorView is reported.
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

      // The root itself is never searched by id, so this cast is the only check that it is a
      // RelativeLayout.
      return new FragmentAllCarsListBinding((RelativeLayout) rootView, errorView, recyclerView);
    }
    // Runs only after a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
