/*
 * Binds the item_rent_offer layout, rooted in a ConstraintLayout, to ten required children: one
 * ImageView, one Guideline and eight TextViews. The two inflate overloads inflate the layout and
 * pass its root to bind. bind finds every child by ID in a fixed order and returns a filled
 * instance, or throws with the first ID it cannot find. The children match those in
 * ItemRentCarBinding, but the root type here is ConstraintLayout rather than CardView.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemRentOfferBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. No public field refers to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView carNameTextView;

  @NonNull
  public final TextView doorsTextView;

  /**
   * A Guideline child found by ID. It is required just like the text and image views.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final TextView orSimilarTextView;

  @NonNull
  public final TextView pricePrefixTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView seatsTextView;

  @NonNull
  public final TextView shiftTypeTextView;

  @NonNull
  public final TextView totalTextView;

  /**
   * Private, so every instance comes from bind, and only after all ten children were found.
   */
  private ItemRentOfferBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView carImageView,
      @NonNull TextView carNameTextView, @NonNull TextView doorsTextView,
      @NonNull Guideline guideline5, @NonNull TextView orSimilarTextView,
      @NonNull TextView pricePrefixTextView, @NonNull TextView priceTextView,
      @NonNull TextView seatsTextView, @NonNull TextView shiftTypeTextView,
      @NonNull TextView totalTextView) {
    this.rootView = rootView;
    this.carImageView = carImageView;
    this.carNameTextView = carNameTextView;
    this.doorsTextView = doorsTextView;
    this.guideline5 = guideline5;
    this.orSimilarTextView = orSimilarTextView;
    this.pricePrefixTextView = pricePrefixTextView;
    this.priceTextView = priceTextView;
    this.seatsTextView = seatsTextView;
    this.shiftTypeTextView = shiftTypeTextView;
    this.totalTextView = totalTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRentOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view gets no parent layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout params for that container, while false keeps
    // it detached. addView then attaches it when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_rent_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRentOfferBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each of the ten lookups stores its ID in id first, so a break leaves id on the first absent
    // view. For example, if only totalTextView is missing, nine lookups succeed and the message
    // names totalTextView.
    missingId: {
      id = R.id.carImageView;
      ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.carNameTextView;
      TextView carNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNameTextView == null) {
        break missingId;
      }

      id = R.id.doorsTextView;
      TextView doorsTextView = ViewBindings.findChildViewById(rootView, id);
      if (doorsTextView == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.orSimilarTextView;
      TextView orSimilarTextView = ViewBindings.findChildViewById(rootView, id);
      if (orSimilarTextView == null) {
        break missingId;
      }

      id = R.id.pricePrefixTextView;
      TextView pricePrefixTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricePrefixTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.seatsTextView;
      TextView seatsTextView = ViewBindings.findChildViewById(rootView, id);
      if (seatsTextView == null) {
        break missingId;
      }

      id = R.id.shiftTypeTextView;
      TextView shiftTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (shiftTypeTextView == null) {
        break missingId;
      }

      id = R.id.totalTextView;
      TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup succeeds. Any other
      // root type throws ClassCastException.
      return new ItemRentOfferBinding((ConstraintLayout) rootView, carImageView, carNameTextView,
          doorsTextView, guideline5, orSimilarTextView, pricePrefixTextView, priceTextView,
          seatsTextView, shiftTypeTextView, totalTextView);
    }
    // Reached only through a break. The numeric id becomes its resource name so that the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
