/*
 * Binds the edit-text layout, rooted at a ConstraintLayout, to an object with typed fields for the
 * edit field, the hint label, three image views and a frame holding buttons. The inflate overloads
 * build the tree and hand it to bind. bind checks the six looked-up children in a fixed order and
 * builds the instance only when all of them are present. The container field is not looked up: it
 * is the root itself, so container and getRoot() refer to the same view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearTextButton;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout containerButtons;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView showPasswordImageView;

  private LayoutEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clearTextButton, @NonNull ConstraintLayout container,
      @NonNull FrameLayout containerButtons, @NonNull EditText editText,
      @NonNull TextView hintTextView, @NonNull ImageView imageView,
      @NonNull ImageView showPasswordImageView) {
    this.rootView = rootView;
    this.clearTextButton = clearTextButton;
    this.container = container;
    this.containerButtons = containerButtons;
    this.editText = editText;
    this.hintTextView = hintTextView;
    this.imageView = imageView;
    this.showPasswordImageView = showPasswordImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout parameters until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater give the root layout parameters suited
    // to that parent without adding it. Adding happens separately below, and only when asked.
    View root = inflater.inflate(R.layout.layout_edit_text, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.clearTextButton;
      ImageView clearTextButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTextButton == null) {
        break missingId;
      }

      // There is no lookup here, so this step can never break out of the block. The cast throws a
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.containerButtons;
      FrameLayout containerButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.editText;
      // Each lookup is generic, so the found view is cast to the declared type when it is
      // assigned. A view with this id that is not an EditText throws a ClassCastException instead
      // of breaking out.
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.showPasswordImageView;
      ImageView showPasswordImageView = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordImageView == null) {
        break missingId;
      }

      return new LayoutEditTextBinding((ConstraintLayout) rootView, clearTextButton, container,
          containerButtons, editText, hintTextView, imageView, showPasswordImageView);
    }
    // This is only reached through a break, and id still holds the last lookup tried. For a
    // missing editText, the message names a resource such as "com.sytarex.a2go:id/editText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
