/*
 * Binds the food item details layout by inflating it or taking an already inflated root, finding
 * each of its twenty-one required child views by id and handing them to a private constructor that
 * stores them in public final fields. Both inflate overloads end in bind, so every instance holds
 * views found under a CoordinatorLayout root. Lookups run in a fixed order and stop at the first
 * absent view, which is reported by its resource name in a NullPointerException.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;
import com.sytarex.a2go.main.features.gallery.view.ACGalleryView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds view references only; nothing here sets text, images or listeners, so filling the screen
 * is left to whoever holds the instance.
 */
public final class FragmentFoodItemDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as CoordinatorLayout rather
   * than plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView alcoholTextView;

  @NonNull
  public final TextView allergensTextView;

  @NonNull
  public final AppBarLayout appBarLayout2;

  @NonNull
  public final TextView brandTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final ACGalleryView galleryView;

  @NonNull
  public final TextView ingredientsTextView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView nutritionTextView;

  @NonNull
  public final TextView originTextView;

  @NonNull
  public final TextView otherTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView sizeWeightTextView;

  @NonNull
  public final TextView storageTextView;

  @NonNull
  public final TextView taxRateTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so callers need a cast to use any widget-specific method on it.
   */
  @NonNull
  public final View view3;

  /**
   * Private so instances come only from bind, which has already rejected every missing view; the
   * constructor itself does no checking.
   */
  private FragmentFoodItemDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView alcoholTextView, @NonNull TextView allergensTextView,
      @NonNull AppBarLayout appBarLayout2, @NonNull TextView brandTextView,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout container,
      @NonNull TextView descriptionTextView, @NonNull ACUiStateView errorView,
      @NonNull ACGalleryView galleryView, @NonNull TextView ingredientsTextView,
      @NonNull ImageView itemImageView, @NonNull TextView nameTextView,
      @NonNull TextView nutritionTextView, @NonNull TextView originTextView,
      @NonNull TextView otherTextView, @NonNull TextView priceTextView,
      @NonNull TextView sizeWeightTextView, @NonNull TextView storageTextView,
      @NonNull TextView taxRateTextView, @NonNull Toolbar toolbar, @NonNull View view3) {
    this.rootView = rootView;
    this.alcoholTextView = alcoholTextView;
    this.allergensTextView = allergensTextView;
    this.appBarLayout2 = appBarLayout2;
    this.brandTextView = brandTextView;
    this.constraintLayout = constraintLayout;
    this.container = container;
    this.descriptionTextView = descriptionTextView;
    this.errorView = errorView;
    this.galleryView = galleryView;
    this.ingredientsTextView = ingredientsTextView;
    this.itemImageView = itemImageView;
    this.nameTextView = nameTextView;
    this.nutritionTextView = nutritionTextView;
    this.originTextView = originTextView;
    this.otherTextView = otherTextView;
    this.priceTextView = priceTextView;
    this.sizeWeightTextView = sizeWeightTextView;
    this.storageTextView = storageTextView;
    this.taxRateTextView = taxRateTextView;
    this.toolbar = toolbar;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the very view bind received, not a copy, so changes made through it appear in the
    // live hierarchy.
    return rootView;
  }

  @NonNull
  public static FragmentFoodItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root rather than the
    // parent; the parent, when given, still supplies layout parameters, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_food_item_details, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    // bind runs after attaching, so if a lookup fails the root has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFoodItemDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the id names, so when several views are absent
      // the error names the earliest; with both nameTextView and toolbar missing, the message
      // names nameTextView.
      id = R.id.alcoholTextView;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with ClassCastException instead of counting as missing.
      TextView alcoholTextView = ViewBindings.findChildViewById(rootView, id);
      if (alcoholTextView == null) {
        break missingId;
      }

      id = R.id.allergensTextView;
      TextView allergensTextView = ViewBindings.findChildViewById(rootView, id);
      if (allergensTextView == null) {
        break missingId;
      }

      id = R.id.appBarLayout2;
      AppBarLayout appBarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout2 == null) {
        break missingId;
      }

      id = R.id.brandTextView;
      TextView brandTextView = ViewBindings.findChildViewById(rootView, id);
      if (brandTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.galleryView;
      ACGalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.ingredientsTextView;
      TextView ingredientsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsTextView == null) {
        break missingId;
      }

      id = R.id.itemImageView;
      ImageView itemImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nutritionTextView;
      TextView nutritionTextView = ViewBindings.findChildViewById(rootView, id);
      if (nutritionTextView == null) {
        break missingId;
      }

      id = R.id.originTextView;
      TextView originTextView = ViewBindings.findChildViewById(rootView, id);
      if (originTextView == null) {
        break missingId;
      }

      id = R.id.otherTextView;
      TextView otherTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.sizeWeightTextView;
      TextView sizeWeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeWeightTextView == null) {
        break missingId;
      }

      id = R.id.storageTextView;
      TextView storageTextView = ViewBindings.findChildViewById(rootView, id);
      if (storageTextView == null) {
        break missingId;
      }

      id = R.id.taxRateTextView;
      TextView taxRateTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxRateTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view.
      return new FragmentFoodItemDetailsBinding((CoordinatorLayout) rootView, alcoholTextView,
          allergensTextView, appBarLayout2, brandTextView, constraintLayout, container,
          descriptionTextView, errorView, galleryView, ingredientsTextView, itemImageView,
          nameTextView, nutritionTextView, originTextView, otherTextView, priceTextView,
          sizeWeightTextView, storageTextView, taxRateTextView, toolbar, view3);
    }
    // id still holds the id that failed; getResourceName gives it in package:type/entry form, so a
    // missing priceTextView yields a message ending in id/priceTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
