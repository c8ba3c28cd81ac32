/*
 * Gives typed, non-null access to the views of the item_car_damage layout, whose root is a
 * CardView. inflate builds the tree and hands the root to bind. bind looks up the view for each of
 * the nine public fields by id, in declaration order, and constructs the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemCarDamageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView damageImageView;

  @NonNull
  public final TextView damageNumberTextView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * A Guideline is a view in the tree too, so it is required like the others and its absence makes
   * bind fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewFixed;

  @NonNull
  public final TextView textViewVerified;

  /**
   * The argument order in bind must match this parameter list, since swapping two of the TextView
   * arguments would still compile.
   */
  private ItemCarDamageBinding(@NonNull CardView rootView, @NonNull ImageView damageImageView,
      @NonNull TextView damageNumberTextView, @NonNull TextView descriptionTextView,
      @NonNull Guideline guideline, @NonNull TextView textView1, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textViewFixed,
      @NonNull TextView textViewVerified) {
    this.rootView = rootView;
    this.damageImageView = damageImageView;
    this.damageNumberTextView = damageNumberTextView;
    this.descriptionTextView = descriptionTextView;
    this.guideline = guideline;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textViewFixed = textViewFixed;
    this.textViewVerified = textViewVerified;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarDamageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root has no parent and no layout params
    // built from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarDamageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_damage, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarDamageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on a break id names the view that was not
    // found. With damageImageView present and damageNumberTextView absent, id is
    // R.id.damageNumberTextView.
    missingId: {
      id = R.id.damageImageView;
      ImageView damageImageView = ViewBindings.findChildViewById(rootView, id);
      if (damageImageView == null) {
        break missingId;
      }

      id = R.id.damageNumberTextView;
      TextView damageNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (damageNumberTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textViewFixed;
      TextView textViewFixed = ViewBindings.findChildViewById(rootView, id);
      if (textViewFixed == null) {
        break missingId;
      }

      id = R.id.textViewVerified;
      TextView textViewVerified = ViewBindings.findChildViewById(rootView, id);
      if (textViewVerified == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException even after all lookups
      // have passed.
      return new ItemCarDamageBinding((CardView) rootView, damageImageView, damageNumberTextView,
          descriptionTextView, guideline, textView1, textView3, textView4, textViewFixed,
          textViewVerified);
    }
    // getResourceName converts the int id into its package:type/entry name so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
