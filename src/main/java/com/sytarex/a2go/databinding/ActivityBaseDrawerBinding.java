/*
 * Binds the base drawer layout, whose root is a DrawerLayout holding a toolbar, a FrameLayout, a
 * NavigationView, a LinearLayout and a navigation header. Unlike the other children, the header is
 * wrapped in its own NavHeaderBinding, so callers reach it through that nested binding. inflate
 * builds R.layout.activity_base_drawer and passes the tree to bind. bind checks each child in
 * order and throws on the first missing ID.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityBaseDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the same object as rootView, because bind takes it from the root itself instead of
   * looking it up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavHeaderBinding navigationHeaderView;

  @NonNull
  public final LinearLayout navigationLinearLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final FrameLayout reservationFrameLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBaseDrawerBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavHeaderBinding navigationHeaderView,
      @NonNull LinearLayout navigationLinearLayout, @NonNull NavigationView navigationView,
      @NonNull FrameLayout reservationFrameLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationHeaderView = navigationHeaderView;
    this.navigationLinearLayout = navigationLinearLayout;
    this.navigationView = navigationView;
    this.reservationFrameLayout = reservationFrameLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the drawerLayout, and findChildViewById searches only below the root,
      // so the root is cast directly. This step cannot fail with a missing ID, only with
      // ClassCastException if the root is of another class.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigationHeaderView;
      View navigationHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderView == null) {
        break missingId;
      }
      // Runs only after the header view is found, so NavHeaderBinding.bind always gets a non-null
      // view. The constructor stores the resulting nested binding, not the raw View.
      NavHeaderBinding binding_navigationHeaderView = NavHeaderBinding.bind(navigationHeaderView);

      id = R.id.navigationLinearLayout;
      LinearLayout navigationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLinearLayout == null) {
        break missingId;
      }

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.reservationFrameLayout;
      FrameLayout reservationFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (reservationFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here and passed alongside drawerLayout, so both fields
      // refer to the same DrawerLayout.
      return new ActivityBaseDrawerBinding((DrawerLayout) rootView, drawerLayout,
          binding_navigationHeaderView, navigationLinearLayout, navigationView,
          reservationFrameLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
