/*
 * Binds the language radio row layout to typed view fields so callers skip manual lookups. Callers
 * either call inflate, which inflates the layout and hands the root to bind, or pass an existing
 * view straight to bind. bind looks up each required child by id and throws if any is absent, so a
 * returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACCheckBox;

public final class LayoutLanguageRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACCheckBox checkBox;

  /**
   * This is the same object as rootView, because bind casts the root itself rather than looking it
   * up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageViewRadioButton;

  @NonNull
  public final TextView secondaryTextRadioButton;

  @NonNull
  public final TextView textRadioButton;

  @NonNull
  public final View view;

  private LayoutLanguageRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACCheckBox checkBox, @NonNull ConstraintLayout container,
      @NonNull ImageView imageViewRadioButton, @NonNull TextView secondaryTextRadioButton,
      @NonNull TextView textRadioButton, @NonNull View view) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.imageViewRadioButton = imageViewRadioButton;
    this.secondaryTextRadioButton = secondaryTextRadioButton;
    this.textRadioButton = textRadioButton;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLanguageRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLanguageRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterward makes root the layout's own root;
    // passing true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_language_radio, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLanguageRadioBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path can name the view that was missing.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only a full set of views
    // reaches the return.
    missingId: {
      id = R.id.checkBox;
      ACCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imageViewRadioButton;
      ImageView imageViewRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRadioButton == null) {
        break missingId;
      }

      id = R.id.secondaryTextRadioButton;
      TextView secondaryTextRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTextRadioButton == null) {
        break missingId;
      }

      id = R.id.textRadioButton;
      TextView textRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (textRadioButton == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new LayoutLanguageRadioBinding((ConstraintLayout) rootView, checkBox, container,
          imageViewRadioButton, secondaryTextRadioButton, textRadioButton, view);
    }
    // Turns the numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
