/*
 * Binds the item_extra_included layout: a ConstraintLayout root holding a name text and a dividing
 * view. Both inflate methods end in bind, which looks up the two children by id and throws if
 * either is absent, so a returned binding always holds both views.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemExtraIncludedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView extraNameTextView;

  @NonNull
  public final View lineSplitting;

  private ItemExtraIncludedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView extraNameTextView, @NonNull View lineSplitting) {
    this.rootView = rootView;
    this.extraNameTextView = extraNameTextView;
    this.lineSplitting = lineSplitting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtraIncludedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtraIncludedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is added by hand below instead,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_extra_included, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtraIncludedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.extraNameTextView;
      TextView extraNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraNameTextView == null) {
        break missingId;
      }

      id = R.id.lineSplitting;
      View lineSplitting = ViewBindings.findChildViewById(rootView, id);
      if (lineSplitting == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of the wrong class shows up as
      // a ClassCastException here, not as the missing-id error.
      return new ItemExtraIncludedBinding((ConstraintLayout) rootView, extraNameTextView,
          lineSplitting);
    }
    // Reached only via break, with id still holding the failed lookup. extraNameTextView is
    // checked first, so if both views are missing, only that one is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
