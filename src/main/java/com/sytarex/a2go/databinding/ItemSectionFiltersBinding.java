/*
 * Binds the filter section layout built from R.layout.item_section_filters. bind finds the error
 * state view, the item list, the section label and a plain view by ID, in that order, and passes
 * them to the private constructor. It throws at the first one absent, so a binding never holds a
 * null view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class ItemSectionFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  /**
   * bind only finds this list; no adapter or layout manager is set on it here, so whoever holds
   * the binding must do that.
   */
  @NonNull
  public final RecyclerView itemRecyclerView;

  @NonNull
  public final TextView sectionLabel;

  @NonNull
  public final View view;

  private ItemSectionFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull RecyclerView itemRecyclerView,
      @NonNull TextView sectionLabel, @NonNull View view) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.itemRecyclerView = itemRecyclerView;
    this.sectionLabel = sectionLabel;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies the context for the root's layout attributes; attaching happens through
   * addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ItemSectionFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionFiltersBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    // If itemRecyclerView and sectionLabel are both absent, the block breaks at itemRecyclerView,
    // because that lookup comes first, and only its ID is reported.
    missingId: {
      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.itemRecyclerView;
      RecyclerView itemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemRecyclerView == null) {
        break missingId;
      }

      id = R.id.sectionLabel;
      TextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed and throws
      // ClassCastException if the layout's root is of another type.
      return new ItemSectionFiltersBinding((ConstraintLayout) rootView, errorView, itemRecyclerView,
          sectionLabel, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
