/*
 * Binds the active-reservations layout, whose root is a ConstraintLayout, to an ACUiStateView
 * named errorLayout and a RecyclerView. The root also appears as the public rootLayout field,
 * which holds the same object as getRoot. bind looks up errorLayout and then recyclerView, and
 * throws a NullPointerException naming the first id not found.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.views.customViews.ACUiStateView;

public final class FragmentAllActiveReservationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private FragmentAllActiveReservationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorLayout, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllActiveReservationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllActiveReservationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, but attaching is done by addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_all_active_reservations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllActiveReservationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // errorLayout is checked first, so if both children were missing, only errorLayout would be
      // named.
      id = R.id.errorLayout;
      ACUiStateView errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes after both lookups: a root of another type with both children present fails
      // here with ClassCastException, while one with a missing child fails earlier with the
      // NullPointerException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new FragmentAllActiveReservationsBinding((ConstraintLayout) rootView, errorLayout,
          recyclerView, rootLayout);
    }
    // Builds the message from the resource name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
