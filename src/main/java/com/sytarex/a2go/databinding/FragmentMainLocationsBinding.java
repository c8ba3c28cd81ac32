/*
 * Holds the main locations screen views. Its CoordinatorLayout root contains a TabLayout, a
 * ViewPager, a project notification view and two floating action buttons, one for filters and one
 * for the map action. Both inflate overloads end in bind, which checks five children in a fixed
 * order and throws on the first missing id. A returned binding therefore has every field set, all
 * from one inflated tree, and keeps no other state.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.features.ACAlertNotificationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for R.layout.fragment_main_locations, with a CoordinatorLayout root.
 */
public final class FragmentMainLocationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Both buttons have the FloatingActionButton type; only their ids tell them apart.
   */
  @NonNull
  public final FloatingActionButton filtersFab;

  @NonNull
  public final FloatingActionButton mapActionFab;

  /**
   * A project-defined view found by id; its behavior lives in its own class.
   */
  @NonNull
  public final ACAlertNotificationView notificationView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentMainLocationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton filtersFab, @NonNull FloatingActionButton mapActionFab,
      @NonNull ACAlertNotificationView notificationView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.filtersFab = filtersFab;
    this.mapActionFab = mapActionFab;
    this.notificationView = notificationView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned binding rooted at this layout. The optional
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainLocationsBinding bind(@NonNull View rootView) {
    int id;
    // The search order is filtersFab, mapActionFab, notificationView, tabLayout, viewPager. For
    // example, if notificationView is absent, the two buttons are found and id becomes
    // R.id.notificationView. The break then skips tabLayout and viewPager, and the exception names
    // notificationView.
    missingId: {
      id = R.id.filtersFab;
      FloatingActionButton filtersFab = ViewBindings.findChildViewById(rootView, id);
      if (filtersFab == null) {
        break missingId;
      }

      id = R.id.mapActionFab;
      FloatingActionButton mapActionFab = ViewBindings.findChildViewById(rootView, id);
      if (mapActionFab == null) {
        break missingId;
      }

      id = R.id.notificationView;
      ACAlertNotificationView notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a CoordinatorLayout.
      return new FragmentMainLocationsBinding((CoordinatorLayout) rootView, filtersFab,
          mapActionFab, notificationView, tabLayout, viewPager);
    }
    // id still holds whichever lookup failed when the block was left by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
