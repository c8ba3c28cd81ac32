/*
 * Binds the map screen layout, whose root is a CoordinatorLayout, to three typed views: a
 * FrameLayout, a FloatingActionButton and a Toolbar. inflate builds the root and defers to bind,
 * which looks up the three views by id. The binding is built only if all three are present;
 * otherwise bind throws a NullPointerException naming the first missing id.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityGoogleMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FloatingActionButton mapActionButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGoogleMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull FloatingActionButton mapActionButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.mapActionButton = mapActionButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout parameters but never attaches through the inflater;
    // addView below does that when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_google_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleMapBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that came back null.
    int id;
    missingId: {
      // The order is frameLayout, then mapActionButton, then toolbar; if mapActionButton and
      // toolbar were both absent, only mapActionButton would be reported.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.mapActionButton;
      FloatingActionButton mapActionButton = ViewBindings.findChildViewById(rootView, id);
      if (mapActionButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a CoordinatorLayout, even when all
      // three children were found.
      return new ActivityGoogleMapBinding((CoordinatorLayout) rootView, frameLayout,
          mapActionButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
