/*
 * Binds the activity_food_delivery layout: a cart group with price and quantity texts, plus a
 * frame for content, under a ConstraintLayout root. inflate creates the tree and hands it to bind.
 * bind resolves the four ids in order and stops at the first one it cannot find, turning that id
 * into a resource name for the exception message. A binding exists only when all four views were
 * found, so its final fields are never null.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.activity_food_delivery, with a ConstraintLayout root.
 */
public final class ActivityFoodDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cart group; its price and quantity texts are held separately in the two fields below.
   */
  @NonNull
  public final ConstraintLayout cartLayout;

  @NonNull
  public final TextView cartPriceTextView;

  @NonNull
  public final TextView cartQuantityTextView;

  @NonNull
  public final FrameLayout foodDeliveryFrameLayout;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private ActivityFoodDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cartLayout, @NonNull TextView cartPriceTextView,
      @NonNull TextView cartQuantityTextView, @NonNull FrameLayout foodDeliveryFrameLayout) {
    this.rootView = rootView;
    this.cartLayout = cartLayout;
    this.cartPriceTextView = cartPriceTextView;
    this.cartQuantityTextView = cartQuantityTextView;
    this.foodDeliveryFrameLayout = foodDeliveryFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the value it returns is the layout's own root. The optional
    // attach follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_food_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodDeliveryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so that a failed lookup leaves id pointing at the view
      // that is absent.
      id = R.id.cartLayout;
      ConstraintLayout cartLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartLayout == null) {
        break missingId;
      }

      id = R.id.cartPriceTextView;
      TextView cartPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartPriceTextView == null) {
        break missingId;
      }

      id = R.id.cartQuantityTextView;
      TextView cartQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartQuantityTextView == null) {
        break missingId;
      }

      // Last lookup. Once it passes, all four views exist and the binding is built.
      id = R.id.foodDeliveryFrameLayout;
      FrameLayout foodDeliveryFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (foodDeliveryFrameLayout == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, which throws ClassCastException if the layout's top
      // element is of another type.
      return new ActivityFoodDeliveryBinding((ConstraintLayout) rootView, cartLayout,
          cartPriceTextView, cartQuantityTextView, foodDeliveryFrameLayout);
    }
    // The labelled block is left early only by a break, so this line runs just when a lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
