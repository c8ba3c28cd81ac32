/*
 * Binds the filters layout, a ConstraintLayout root with one RecyclerView child, to a typed
 * reference. inflate builds the tree, and bind finds the list by id, throwing if it is absent.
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

public final class FragmentFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewFilters;

  private FragmentFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewFilters) {
    this.rootView = rootView;
    this.recyclerViewFilters = recyclerViewFilters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params. Attaching, if requested, is done next so that bind gets
    // this root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltersBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the break can only carry R.id.recyclerViewFilters down to the throw
    // below.
    missingId: {
      id = R.id.recyclerViewFilters;
      RecyclerView recyclerViewFilters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFilters == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing list is reported before any
      // ClassCastException from a root of another type.
      return new FragmentFiltersBinding((ConstraintLayout) rootView, recyclerViewFilters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
