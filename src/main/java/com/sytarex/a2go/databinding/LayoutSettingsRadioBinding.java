/*
 * Binds the layout_settings_radio layout: a ConstraintLayout root containing an ACCheckBox, an
 * image view, two text views and a plain view. inflate creates the tree and passes it to bind, or
 * a caller runs bind directly on an existing tree. bind resolves the children once by ID, so
 * callers use fields instead of searching repeatedly. A tree that lacks any of them is rejected
 * with an exception instead of producing a partly filled binding.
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

public final class LayoutSettingsRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACCheckBox checkBox;

  /**
   * This is the same object as the root returned by getRoot; bind casts the root instead of
   * looking up an ID for it.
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

  private LayoutSettingsRadioBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutSettingsRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the returned root is the layout's own view. Attaching happens
   * only through addView, and it needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static LayoutSettingsRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_settings_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsRadioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each of the five child lookups stores its ID in id first, so leaving the block by break
    // keeps the failing ID for the error message.
    missingId: {
      id = R.id.checkBox;
      // The result is cast to ACCheckBox, so a view with this ID but of another class fails with
      // ClassCastException.
      ACCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root itself is cast here, among the lookups. When the root is not a ConstraintLayout,
      // this fails with ClassCastException, not with the missing-view error.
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

      // rootView appears twice, as the private root and as container.
      return new LayoutSettingsRadioBinding((ConstraintLayout) rootView, checkBox, container,
          imageViewRadioButton, secondaryTextRadioButton, textRadioButton, view);
    }
    // Example: if checkBox is absent, the block breaks at the first lookup with id still
    // R.id.checkBox, and none of the later views are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
