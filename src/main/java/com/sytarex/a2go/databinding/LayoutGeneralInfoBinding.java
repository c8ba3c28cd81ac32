/*
 * Binds the general-info layout, a ConstraintLayout root with three text views (a badge, a title
 * and content), to an object exposing them as fields. Either inflate overload builds the tree and
 * delegates to bind. bind looks up the badge, the content and the title in that order and throws
 * on the first one missing. The instance is created only when all three are found, so its fields
 * are never null.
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

public final class LayoutGeneralInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertBadge;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView titleTextView;

  private LayoutGeneralInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertBadge, @NonNull TextView contentTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.alertBadge = alertBadge;
    this.contentTextView = contentTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGeneralInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a container, so it gets no parent layout parameters and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGeneralInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout parameters here. Attachment is done below
    // so that bind always receives the same detached root.
    View root = inflater.inflate(R.layout.layout_general_info, parent, false);
    if (attachToParent) {
      // A true attachToParent combined with a null parent throws a NullPointerException on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGeneralInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.alertBadge;
      TextView alertBadge = ViewBindings.findChildViewById(rootView, id);
      if (alertBadge == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the bound tree's root is not a ConstraintLayout.
      return new LayoutGeneralInfoBinding((ConstraintLayout) rootView, alertBadge, contentTextView,
          titleTextView);
    }
    // id holds the failed lookup, giving a name such as "com.sytarex.a2go:id/alertBadge".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
