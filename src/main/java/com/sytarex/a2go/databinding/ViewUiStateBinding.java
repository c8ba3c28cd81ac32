/*
 * Binds the view_ui_state layout, a ConstraintLayout root with an error image, an error message, a
 * progress bar and a refresh text view. bind resolves those four children by id in that order,
 * then takes rootLayout from the root itself, so rootLayout and getRoot return one object. If any
 * child is absent, the labeled block is left early and a NullPointerException is thrown naming the
 * missing id's resource. The inflate overloads only create the root, optionally attach it, and
 * hand it to bind.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ViewUiStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView refreshTextView;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ViewUiStateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errorImage,
      @NonNull TextView errorMessage, @NonNull ProgressBar progressBar,
      @NonNull TextView refreshTextView, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.progressBar = progressBar;
    this.refreshTextView = refreshTextView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUiStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller must add getRoot to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUiStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ui_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUiStateBinding bind(@NonNull View rootView) {
    // Holds the last id tried. For example, if errorImage and errorMessage are found but
    // progressBar is not, the exception names progressBar's id.
    int id;
    missingId: {
      id = R.id.errorImage;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshTextView;
      TextView refreshTextView = ViewBindings.findChildViewById(rootView, id);
      if (refreshTextView == null) {
        break missingId;
      }

      // This is not a lookup, so a failure here is a ClassCastException, and id is left at
      // refreshTextView's id.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ViewUiStateBinding((ConstraintLayout) rootView, errorImage, errorMessage,
          progressBar, refreshTextView, rootLayout);
    }
    // Reached only through a break, when one of the four lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
