/*
 * Binds the payment method selection bottom sheet: a LinearLayout root with an error state view, a
 * RecyclerView and an included header. bind finds the children by id in order. For the header, it
 * passes the found view to LayoutBottomSheetHeaderBinding.bind, so the header is exposed as a
 * nested binding rather than a plain view. inflate creates the tree and defers to bind.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

/**
 * Binding for R.layout.fragment_select_payment_method_bottom_sheet, with a LinearLayout root.
 */
public final class FragmentSelectPaymentMethodBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  /**
   * A nested binding object, not a View; its own fields give access to the header's children.
   */
  @NonNull
  public final LayoutBottomSheetHeaderBinding headerView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSelectPaymentMethodBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull LayoutBottomSheetHeaderBinding headerView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectPaymentMethodBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned without a parent, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPaymentMethodBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below only on request, so bind always receives the sheet root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_payment_method_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPaymentMethodBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.headerView;
      // Looked up as a plain View first, so a missing header is reported with this id before any
      // nested binding is attempted.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out of this method; it is not
      // turned into the missing-id message below.
      LayoutBottomSheetHeaderBinding binding_headerView = LayoutBottomSheetHeaderBinding.bind(headerView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw headerView. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new FragmentSelectPaymentMethodBottomSheetBinding((LinearLayout) rootView, errorView,
          binding_headerView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
