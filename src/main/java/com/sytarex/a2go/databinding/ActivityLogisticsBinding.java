/*
 * Binds the logistics screen layout to its CoordinatorLayout root, a FrameLayout named container
 * and a Toolbar. The root is exposed twice, through getRoot and through the public
 * activityContainer field, and both refer to the same object. bind checks container and then
 * toolbar by id, and throws a NullPointerException naming the first one missing.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ActivityLogisticsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root itself rather than from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout activityContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLogisticsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityContainer, @NonNull FrameLayout container,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens below through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_logistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogisticsBinding bind(@NonNull View rootView) {
    // The lookup helper searches only below the root, so the root's own role is filled by a direct
    // cast. The cast runs before any id check, so a root of another type fails with
    // ClassCastException even when both children exist.
    CoordinatorLayout activityContainer = (CoordinatorLayout) rootView;

    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Reached only after container is found; if both were absent, only container would be named.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLogisticsBinding((CoordinatorLayout) rootView, activityContainer,
          container, toolbar);
    }
    // Converts the id left by the last lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
