/*
 * Binds the item_food_history_package layout under a ConstraintLayout root: two plain views, title
 * and quantity text views, an arrow image and a RecyclerView. The inflate overloads feed into
 * bind. bind resolves the seven children by id in a fixed order and constructs the binding only
 * when all are found, otherwise throwing with the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.item_food_history_package, with a ConstraintLayout root.
 */
public final class ItemFoodHistoryPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final TextView foodPackageTitleTextView;

  /**
   * Declared as a plain View, not RecyclerView, so callers can use only View methods on it without
   * casting.
   */
  @NonNull
  public final View gradientRecyclerView;

  @NonNull
  public final ImageView imageArrowItems;

  @NonNull
  public final TextView quantityPackagesTextView;

  @NonNull
  public final TextView quantityTextView;

  /**
   * The only RecyclerView in this binding; the lookup requires the view with this id to be
   * assignable to RecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerViewFood;

  private ItemFoodHistoryPackageBinding(@NonNull ConstraintLayout rootView, @NonNull View dummyView,
      @NonNull TextView foodPackageTitleTextView, @NonNull View gradientRecyclerView,
      @NonNull ImageView imageArrowItems, @NonNull TextView quantityPackagesTextView,
      @NonNull TextView quantityTextView, @NonNull RecyclerView recyclerViewFood) {
    this.rootView = rootView;
    this.dummyView = dummyView;
    this.foodPackageTitleTextView = foodPackageTitleTextView;
    this.gradientRecyclerView = gradientRecyclerView;
    this.imageArrowItems = imageArrowItems;
    this.quantityPackagesTextView = quantityPackagesTextView;
    this.quantityTextView = quantityTextView;
    this.recyclerViewFood = recyclerViewFood;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodHistoryPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodHistoryPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches when asked and requires parent
    // to be non-null in that case.
    View root = inflater.inflate(R.layout.item_food_history_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodHistoryPackageBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved so the throw can report which view was missing.
    int id;
    // Each of the seven lookups breaks out on null, in order from dummyView to recyclerViewFood.
    // For example, if imageArrowItems and recyclerViewFood are both absent, the message names
    // imageArrowItems.
    missingId: {
      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.foodPackageTitleTextView;
      TextView foodPackageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (foodPackageTitleTextView == null) {
        break missingId;
      }

      id = R.id.gradientRecyclerView;
      View gradientRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gradientRecyclerView == null) {
        break missingId;
      }

      id = R.id.imageArrowItems;
      ImageView imageArrowItems = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowItems == null) {
        break missingId;
      }

      id = R.id.quantityPackagesTextView;
      TextView quantityPackagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityPackagesTextView == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.recyclerViewFood;
      RecyclerView recyclerViewFood = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFood == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException after every
      // lookup has succeeded.
      return new ItemFoodHistoryPackageBinding((ConstraintLayout) rootView, dummyView,
          foodPackageTitleTextView, gradientRecyclerView, imageArrowItems, quantityPackagesTextView,
          quantityTextView, recyclerViewFood);
    }
    // getResourceName yields a package:type/entry name for the stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
