/*
 * Gives typed access to the views of layout_alert_notification: the alert text, an arrow image, a
 * constraint Group named arrowGroupView and a plain View named dummyView. The inflate overloads
 * create the layout and pass it to bind, which resolves the children and builds the instance.
 * alertContainer is not looked up: it is the root itself, so it and getRoot return the same
 * object.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutAlertNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout alertContainer;

  @NonNull
  public final TextView alertTextView;

  @NonNull
  public final Group arrowGroupView;

  @NonNull
  public final ImageView arrowImageView;

  /**
   * Kept as a plain View, so bind needs no cast for it and any view type under this id is
   * accepted.
   */
  @NonNull
  public final View dummyView;

  private LayoutAlertNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alertContainer, @NonNull TextView alertTextView,
      @NonNull Group arrowGroupView, @NonNull ImageView arrowImageView, @NonNull View dummyView) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.alertTextView = alertTextView;
    this.arrowGroupView = arrowGroupView;
    this.arrowImageView = arrowImageView;
    this.dummyView = dummyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_alert_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-view check.
      ConstraintLayout alertContainer = (ConstraintLayout) rootView;

      id = R.id.alertTextView;
      TextView alertTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertTextView == null) {
        break missingId;
      }

      id = R.id.arrowGroupView;
      // Group is a ConstraintLayout helper that applies visibility and similar changes to the
      // views it references.
      Group arrowGroupView = (Group) ViewBindings.findChildViewById(rootView, id);
      if (arrowGroupView == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      return new LayoutAlertNotificationBinding((ConstraintLayout) rootView, alertContainer,
          alertTextView, arrowGroupView, arrowImageView, dummyView);
    }
    // id holds the last lookup attempted, for example R.id.arrowImageView when alertTextView and
    // arrowGroupView were found but the arrow image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
