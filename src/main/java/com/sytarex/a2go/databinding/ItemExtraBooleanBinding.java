/*
 * Binds the item_extra_boolean row: a custom checkbox, name and price texts, and a view with id
 * lineSplitting. bind finds each of the four children by id, in that order, and builds the holder
 * only when all are present. Otherwise it throws with the resource name of the first absent one.
 * The root ConstraintLayout stays private and is reached through getRoot.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACCheckBox;

public final class ItemExtraBooleanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById returns through a generic cast, so a view of another class under this id
   * fails in bind with ClassCastException, not the missing-view message.
   */
  @NonNull
  public final ACCheckBox checkbox;

  @NonNull
  public final TextView extraNameTextView;

  @NonNull
  public final TextView extraPriceTextView;

  /**
   * Typed only as View, so any widget with id lineSplitting satisfies bind.
   */
  @NonNull
  public final View lineSplitting;

  private ItemExtraBooleanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACCheckBox checkbox, @NonNull TextView extraNameTextView,
      @NonNull TextView extraPriceTextView, @NonNull View lineSplitting) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.extraNameTextView = extraNameTextView;
    this.extraPriceTextView = extraPriceTextView;
    this.lineSplitting = lineSplitting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtraBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtraBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the addView below attaches on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_extra_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtraBooleanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Worked case: with extraPriceTextView absent, the first two lookups pass, id becomes
    // R.id.extraPriceTextView, and the break skips the lineSplitting check, so only that id is
    // reported.
    missingId: {
      id = R.id.checkbox;
      ACCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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

      // A root that is not a ConstraintLayout throws ClassCastException here after all four
      // children were found.
      return new ItemExtraBooleanBinding((ConstraintLayout) rootView, checkbox, extraNameTextView,
          extraPriceTextView, lineSplitting);
    }
    // getResourceName yields the full package:type/entry name for the failing id, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
