/*
 * Binds the shopping cart layout: a ConstraintLayout root with a RecyclerView for the items, a
 * TextView for the total cost and a purchase button. Both inflate overloads end in bind, which
 * finds the three children by id in order and throws if any of them is absent. Callers then use
 * the final public fields; the class holds no other state.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.fragment_food_shopping_cart, with a ConstraintLayout root.
 */
public final class FragmentFoodShoppingCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with this id must be an AppCompatButton or a subclass of it, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton purchaseButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView totalCostTextView;

  private FragmentFoodShoppingCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton purchaseButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView totalCostTextView) {
    this.rootView = rootView;
    this.purchaseButton = purchaseButton;
    this.recyclerView = recyclerView;
    this.totalCostTextView = totalCostTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, which the caller must place in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after inflation keeps the returned binding rooted at the cart layout. A
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_food_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodShoppingCartBinding bind(@NonNull View rootView) {
    int id;
    // The order is purchaseButton, recyclerView, totalCostTextView, and the first null ends the
    // checks. For example, a missing recyclerView leaves id at R.id.recyclerView, and
    // totalCostTextView is never searched.
    missingId: {
      id = R.id.purchaseButton;
      AppCompatButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.totalCostTextView;
      TextView totalCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCostTextView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, otherwise the cast throws ClassCastException.
      return new FragmentFoodShoppingCartBinding((ConstraintLayout) rootView, purchaseButton,
          recyclerView, totalCostTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
