/*
 * Binds the finished-rental screen, whose root is a ScrollView holding a ConstraintLayout, a
 * button and a rental details view. bind finds those three by id and throws a NullPointerException
 * naming the first missing one. The scrollView field is not looked up but is the root itself, so
 * getRoot and scrollView return the same object.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.rentDetails.ACRentDetailsView;

/**
 * Binding for R.layout.activity_rent_finished, with a ScrollView root.
 */
public final class ActivityRentFinishedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout containerCheck;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ACRentDetailsView rentalDetailsView;

  @NonNull
  public final ScrollView scrollView;

  private ActivityRentFinishedBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout containerCheck, @NonNull AppCompatButton continueButton,
      @NonNull ACRentDetailsView rentalDetailsView, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.containerCheck = containerCheck;
    this.continueButton = continueButton;
    this.rentalDetailsView = rentalDetailsView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRentFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRentFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself; addView attaches it afterwards only when asked, which
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_rent_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRentFinishedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerCheck;
      // Lookups search only below rootView, which is why the root's own view cannot be found this
      // way.
      ConstraintLayout containerCheck = ViewBindings.findChildViewById(rootView, id);
      if (containerCheck == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.rentalDetailsView;
      ACRentDetailsView rentalDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (rentalDetailsView == null) {
        break missingId;
      }

      // The root is taken directly because a child-only search never matches rootView. A root that
      // is not a ScrollView throws ClassCastException here, before the holder is built.
      ScrollView scrollView = (ScrollView) rootView;

      return new ActivityRentFinishedBinding((ScrollView) rootView, containerCheck, continueButton,
          rentalDetailsView, scrollView);
    }
    // Example: with containerCheck present but no continueButton, id is R.id.continueButton and
    // rentalDetailsView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
