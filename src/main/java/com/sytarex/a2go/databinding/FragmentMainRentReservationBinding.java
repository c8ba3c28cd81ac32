/*
 * Binds the fragment_main_rent_reservation layout to typed fields so fragment code can reach its
 * views without repeated lookups. Either inflate method builds the view tree and hands it to bind.
 * bind finds the error state view and the frame layout inside the ConstraintLayout root and keeps
 * all three together. getRoot() returns that root, and the public fields give the two children.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentMainRentReservationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that both children
   * exist.
   */
  private FragmentMainRentReservationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainRentReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainRentReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout params, and the attach happens
    // below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_rent_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainRentReservationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMainRentReservationBinding((ConstraintLayout) rootView, errorView,
          frameLayout);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if
    // errorView is found but frameLayout is not, id is R.id.frameLayout and that resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
