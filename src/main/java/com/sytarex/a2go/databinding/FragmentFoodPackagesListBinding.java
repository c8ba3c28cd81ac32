/*
 * Holds typed references to the food packages list screen. Its CoordinatorLayout root contains an
 * app bar, a collapsing toolbar, a toolbar, a merchant logo and name, a gallery view, a
 * swipe-to-refresh container, the packages RecyclerView and an error state view. inflate only
 * creates the view tree; bind does all id lookups, checking nine children in a fixed order and
 * stopping at the first missing one. The constructor is private and only bind calls it, so every
 * public field in a returned binding is non-null and comes from the same inflated tree. Callers
 * read the fields directly, and the class holds no other state.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;
import com.sytarex.a2go.main.features.gallery.view.ACGalleryView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding for R.layout.fragment_food_packages_list, with a CoordinatorLayout root.
 */
public final class FragmentFoodPackagesListBinding implements ViewBinding {
  /**
   * Private, so callers reach the root through getRoot, which returns it typed as
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A project-defined state view; the binding only locates it and does not configure it.
   */
  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView foodPackagesRecyclerView;

  /**
   * Also project-defined and located by id like the other children.
   */
  @NonNull
  public final ACGalleryView galleryView;

  @NonNull
  public final ImageView logoMerchantImageView;

  @NonNull
  public final TextView nameFoodMerchantTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Found by its own id, separately from toolbar, so a missing instance of either one makes bind
   * fail.
   */
  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentFoodPackagesListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ACUiStateView errorView,
      @NonNull RecyclerView foodPackagesRecyclerView, @NonNull ACGalleryView galleryView,
      @NonNull ImageView logoMerchantImageView, @NonNull TextView nameFoodMerchantTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.errorView = errorView;
    this.foodPackagesRecyclerView = foodPackagesRecyclerView;
    this.galleryView = galleryView;
    this.logoMerchantImageView = logoMerchantImageView;
    this.nameFoodMerchantTextView = nameFoodMerchantTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodPackagesListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent layout params until something adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodPackagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that bind always receives the inflated root. Attaching is done
    // below only when requested, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_food_packages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodPackagesListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup a single exit. Each step sets id first, so a
    // break leaves id on the view that failed. For example, if appBarLayout is found but errorView
    // is not, id is R.id.errorView and the remaining seven lookups are skipped.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.foodPackagesRecyclerView;
      RecyclerView foodPackagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (foodPackagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.galleryView;
      ACGalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.logoMerchantImageView;
      ImageView logoMerchantImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoMerchantImageView == null) {
        break missingId;
      }

      id = R.id.nameFoodMerchantTextView;
      TextView nameFoodMerchantTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameFoodMerchantTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout. The arguments
      // must stay in the same order as the constructor's parameters.
      return new FragmentFoodPackagesListBinding((CoordinatorLayout) rootView, appBarLayout,
          errorView, foodPackagesRecyclerView, galleryView, logoMerchantImageView,
          nameFoodMerchantTextView, swipeRefreshLayout, toolbar, toolbarLayout);
    }
    // Reached only through a break; converts the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
