/*
 * Binds the food package items layout, a CoordinatorLayout screen with a collapsing toolbar,
 * gallery, package text and image, a recycler view, a quantity picker and two buttons. Either
 * inflate overload produces the view tree and finishes in bind, which finds the fifteen required
 * children in alphabetical order of their ids and passes them to a private constructor. The
 * resulting instance only holds references. Any absent id stops the lookup and is reported by name
 * in a NullPointerException.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.delivery.features.orderFlow.ACDeliveryQuantityPicker;
import com.sytarex.a2go.main.features.gallery.view.ACGalleryView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentFoodPackageItemsListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as AppCompatButton, so a view under this id that is not an AppCompatButton makes bind
   * throw ClassCastException rather than report it as missing.
   */
  @NonNull
  public final AppCompatButton addToBasketButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ACGalleryView galleryView;

  @NonNull
  public final TextView outOfStockTextView;

  @NonNull
  public final TextView packageDescriptionTextView;

  @NonNull
  public final ImageView packageImageView;

  @NonNull
  public final TextView packageTitleTextView;

  /**
   * bind's typed lookup requires the view under R.id.quantityPicker to be this custom picker
   * class.
   */
  @NonNull
  public final ACDeliveryQuantityPicker quantityPicker;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final View view3;

  /**
   * Private so instances come only from bind, which has already confirmed that each argument was
   * found; no checks are repeated here.
   */
  private FragmentFoodPackageItemsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton addToBasketButton, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout bottomLayout, @NonNull AppCompatButton buyButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull ACGalleryView galleryView,
      @NonNull TextView outOfStockTextView, @NonNull TextView packageDescriptionTextView,
      @NonNull ImageView packageImageView, @NonNull TextView packageTitleTextView,
      @NonNull ACDeliveryQuantityPicker quantityPicker, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull View view3) {
    this.rootView = rootView;
    this.addToBasketButton = addToBasketButton;
    this.appBarLayout = appBarLayout;
    this.bottomLayout = bottomLayout;
    this.buyButton = buyButton;
    this.constraintLayout = constraintLayout;
    this.galleryView = galleryView;
    this.outOfStockTextView = outOfStockTextView;
    this.packageDescriptionTextView = packageDescriptionTextView;
    this.packageImageView = packageImageView;
    this.packageTitleTextView = packageTitleTextView;
    this.quantityPicker = quantityPicker;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view bind received, so attaching or removing it moves all fifteen bound
    // children with it.
    return rootView;
  }

  @NonNull
  public static FragmentFoodPackageItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root takes no layout parameters from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodPackageItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout's own root, which bind needs;
    // with true it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_food_package_items_list, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    // Called after attaching, so a failed lookup leaves the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFoodPackageItemsListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order is alphabetical by id name; with both buyButton and toolbar absent, the loop stops
      // at buyButton and the message names it.
      id = R.id.addToBasketButton;
      AppCompatButton addToBasketButton = ViewBindings.findChildViewById(rootView, id);
      if (addToBasketButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.buyButton;
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.galleryView;
      ACGalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.outOfStockTextView;
      TextView outOfStockTextView = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockTextView == null) {
        break missingId;
      }

      id = R.id.packageDescriptionTextView;
      TextView packageDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.packageImageView;
      ImageView packageImageView = ViewBindings.findChildViewById(rootView, id);
      if (packageImageView == null) {
        break missingId;
      }

      id = R.id.packageTitleTextView;
      TextView packageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageTitleTextView == null) {
        break missingId;
      }

      id = R.id.quantityPicker;
      // The variable's type drives the inferred cast, so a different view class under this id
      // throws ClassCastException instead of breaking out.
      ACDeliveryQuantityPicker quantityPicker = ViewBindings.findChildViewById(rootView, id);
      if (quantityPicker == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new FragmentFoodPackageItemsListBinding((CoordinatorLayout) rootView,
          addToBasketButton, appBarLayout, bottomLayout, buyButton, constraintLayout, galleryView,
          outOfStockTextView, packageDescriptionTextView, packageImageView, packageTitleTextView,
          quantityPicker, recyclerView, toolbar, toolbarLayout, view3);
    }
    // id holds the id that failed; getResourceName returns it as package:type/entry, so a missing
    // quantityPicker gives a message ending in id/quantityPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
