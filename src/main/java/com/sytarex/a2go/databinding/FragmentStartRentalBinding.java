/*
 * Holds typed references to the views of the fragment_start_rental layout: a confirm button, an
 * outdoor rating view and a report button under a ScrollView root. Both inflate overloads end in
 * bind. bind looks up each child by id and either builds the immutable binding or throws, naming
 * the first id it could not find. Callers therefore get either a fully populated object or an
 * exception, never a binding with null fields.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACRatingView;

/**
 * Binding for R.layout.fragment_start_rental, with a ScrollView root.
 */
public final class FragmentStartRentalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton confirmRentalButton;

  @NonNull
  public final ACRatingView outdoorRatingView;

  @NonNull
  public final Button reportButton;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * was found.
   */
  private FragmentStartRentalBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton confirmRentalButton, @NonNull ACRatingView outdoorRatingView,
      @NonNull Button reportButton) {
    this.rootView = rootView;
    this.confirmRentalButton = confirmRentalButton;
    this.outdoorRatingView = outdoorRatingView;
    this.reportButton = reportButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartRentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it; attaching
    // happens separately below. attachToParent true with a null parent therefore fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_start_rental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartRentalBinding bind(@NonNull View rootView) {
    // id is always set to the view about to be looked up, so after a break it still names the view
    // that was absent.
    int id;
    missingId: {
      id = R.id.confirmRentalButton;
      AppCompatButton confirmRentalButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmRentalButton == null) {
        break missingId;
      }

      id = R.id.outdoorRatingView;
      ACRatingView outdoorRatingView = ViewBindings.findChildViewById(rootView, id);
      if (outdoorRatingView == null) {
        break missingId;
      }

      id = R.id.reportButton;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ScrollView.
      return new FragmentStartRentalBinding((ScrollView) rootView, confirmRentalButton,
          outdoorRatingView, reportButton);
    }
    // getResourceName returns a package:type/entry string; for example, a missing report button
    // produces a message ending in id/reportButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
