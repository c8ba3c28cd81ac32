/*
 * Binds item_filter_location: a ConstraintLayout root with an ACCheckBox and an option text. bind
 * finds the two children by id and reuses the root itself as rootLayout, so rootLayout and
 * getRoot() return the same view.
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
import com.sytarex.a2go.main.common.views.ACCheckBox;

public final class ItemFilterLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACCheckBox expandView;

  @NonNull
  public final TextView optionTextView;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ItemFilterLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACCheckBox expandView, @NonNull TextView optionTextView,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.expandView = expandView;
    this.optionTextView = optionTextView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; when attachToParent is true the view is added below,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_filter_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is looked up first, so if both children are missing, the error names
      // expandView.
      id = R.id.expandView;
      ACCheckBox expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.optionTextView;
      TextView optionTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionTextView == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is the root view itself, so it can never be missing;
      // the cast still throws if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ItemFilterLocationBinding((ConstraintLayout) rootView, expandView, optionTextView,
          rootLayout);
    }
    // id holds the child lookup that returned null; rootLayout never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
