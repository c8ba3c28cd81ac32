/*
 * Binds the fragment_barrier_list layout, whose ConstraintLayout root holds an error view, a
 * header and a list. The header is reached as its own LayoutBottomSheetHeaderBinding built from
 * the found header view. bind checks the children in a fixed order and throws on the first missing
 * one.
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
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentBarrierListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  /**
   * Holds a nested binding rather than a view, so the header's own children are reached through
   * its fields.
   */
  @NonNull
  public final LayoutBottomSheetHeaderBinding headerView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBarrierListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull LayoutBottomSheetHeaderBinding headerView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarrierListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarrierListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_barrier_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarrierListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.headerView;
      // Found as a plain View because it only serves as the root handed to the nested binding.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Runs before recyclerView is looked up, and nothing here catches what it throws, so a
      // failure inside the header surfaces before a missing recyclerView would be reported.
      LayoutBottomSheetHeaderBinding binding_headerView = LayoutBottomSheetHeaderBinding.bind(headerView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed.
      return new FragmentBarrierListBinding((ConstraintLayout) rootView, errorView,
          binding_headerView, recyclerView);
    }
    // Reached by a break with id set to the first missing child, whose resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
