/*
 * Binds the views of the layout_checklist_item layout: an ACCheckBox, a TextView, a plain View and
 * the root ConstraintLayout itself. Both inflate methods inflate the layout and pass its root to
 * bind. bind looks up the three children by ID and reuses the root for rootLayout. It throws a
 * NullPointerException naming the first child that cannot be found.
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

public final class LayoutChecklistItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACCheckBox expandView;

  @NonNull
  public final TextView mainTextView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View view;

  private LayoutChecklistItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACCheckBox expandView, @NonNull TextView mainTextView,
      @NonNull ConstraintLayout rootLayout, @NonNull View view) {
    this.rootView = rootView;
    this.expandView = expandView;
    this.mainTextView = mainTextView;
    this.rootLayout = rootLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChecklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; attaching happens through addView, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_checklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChecklistItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the latest lookup. For example, if mainTextView is missing, expandView is found,
    // the mainTextView lookup returns null, and the exception names mainTextView without searching
    // for view.
    missingId: {
      id = R.id.expandView;
      // A view with this ID that is not an ACCheckBox throws ClassCastException on assignment.
      ACCheckBox expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.mainTextView;
      TextView mainTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTextView == null) {
        break missingId;
      }

      // rootLayout is the root itself, cast directly instead of looked up, so it needs no null
      // check; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new LayoutChecklistItemBinding((ConstraintLayout) rootView, expandView, mainTextView,
          rootLayout, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
