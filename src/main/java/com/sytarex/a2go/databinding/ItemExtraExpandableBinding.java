/*
 * Gives typed access to the views of the item_extra_expandable layout: a ConstraintLayout root
 * holding a name text, a price text, an expand image, a button layout, three buttons and a
 * dividing view. Callers can inflate the layout through either inflate method, or pass an already
 * inflated view to bind. Both paths end in bind, which looks up every child by id and calls the
 * private constructor only after all eight are found. The fields are final, so each one refers to
 * the same view for as long as the binding is kept.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemExtraExpandableBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as
   * ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsNumberLayout;

  @NonNull
  public final ImageView expandView;

  @NonNull
  public final TextView extraNameTextView;

  @NonNull
  public final TextView extraPriceTextView;

  @NonNull
  public final View lineSplitting;

  @NonNull
  public final AppCompatButton oneButton;

  @NonNull
  public final AppCompatButton threeButton;

  @NonNull
  public final AppCompatButton twoButton;

  private ItemExtraExpandableBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsNumberLayout, @NonNull ImageView expandView,
      @NonNull TextView extraNameTextView, @NonNull TextView extraPriceTextView,
      @NonNull View lineSplitting, @NonNull AppCompatButton oneButton,
      @NonNull AppCompatButton threeButton, @NonNull AppCompatButton twoButton) {
    this.rootView = rootView;
    this.buttonsNumberLayout = buttonsNumberLayout;
    this.expandView = expandView;
    this.extraNameTextView = extraNameTextView;
    this.extraPriceTextView = extraPriceTextView;
    this.lineSplitting = lineSplitting;
    this.oneButton = oneButton;
    this.threeButton = threeButton;
    this.twoButton = twoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtraExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtraExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attaching is always off here and is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_extra_expandable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtraExpandableBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup breaks out of the labelled block, id still
    // holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.buttonsNumberLayout;
      LinearLayout buttonsNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsNumberLayout == null) {
        break missingId;
      }

      id = R.id.expandView;
      ImageView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.extraNameTextView;
      TextView extraNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraNameTextView == null) {
        break missingId;
      }

      id = R.id.extraPriceTextView;
      TextView extraPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraPriceTextView == null) {
        break missingId;
      }

      id = R.id.lineSplitting;
      View lineSplitting = ViewBindings.findChildViewById(rootView, id);
      if (lineSplitting == null) {
        break missingId;
      }

      id = R.id.oneButton;
      AppCompatButton oneButton = ViewBindings.findChildViewById(rootView, id);
      if (oneButton == null) {
        break missingId;
      }

      id = R.id.threeButton;
      AppCompatButton threeButton = ViewBindings.findChildViewById(rootView, id);
      if (threeButton == null) {
        break missingId;
      }

      id = R.id.twoButton;
      AppCompatButton twoButton = ViewBindings.findChildViewById(rootView, id);
      if (twoButton == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root class fails here
      // with a ClassCastException, even when every child is present.
      return new ItemExtraExpandableBinding((ConstraintLayout) rootView, buttonsNumberLayout,
          expandView, extraNameTextView, extraPriceTextView, lineSplitting, oneButton, threeButton,
          twoButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message names the first missing view in the order checked above. For example, a
    // layout that lacks twoButton but has the other seven views reports twoButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
