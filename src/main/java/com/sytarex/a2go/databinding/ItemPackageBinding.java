/*
 * Inflates or wraps the package-item layout and keeps typed references to its buy button,
 * description LinearLayout, image, ACSpecialTagView and title text. rootLayout is the
 * ConstraintLayout root itself. bind resolves the five children by id in a fixed order and throws
 * with the resource name of the first one absent. A returned binding has every field non-null.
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
import com.sytarex.a2go.main.common.views.ACSpecialTagView;

/**
 * Binding for R.layout.item_package, with a ConstraintLayout root.
 */
public final class ItemPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final LinearLayout descriptionLinearLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ACSpecialTagView specialTagView;

  @NonNull
  public final TextView titleTextView;

  private ItemPackageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton buyButton,
      @NonNull LinearLayout descriptionLinearLayout, @NonNull ImageView imageView,
      @NonNull ConstraintLayout rootLayout, @NonNull ACSpecialTagView specialTagView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.descriptionLinearLayout = descriptionLinearLayout;
    this.imageView = imageView;
    this.rootLayout = rootLayout;
    this.specialTagView = specialTagView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several children are absent the message names buyButton
      // before any later id.
      id = R.id.buyButton;
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.descriptionLinearLayout;
      LinearLayout descriptionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLinearLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // rootLayout is the root view cast, not a looked-up child, so it has no null check and is
      // the same object getRoot() returns.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.specialTagView;
      ACSpecialTagView specialTagView = ViewBindings.findChildViewById(rootView, id);
      if (specialTagView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same view, and the cast throws ClassCastException if
      // that root is not a ConstraintLayout.
      return new ItemPackageBinding((ConstraintLayout) rootView, buyButton, descriptionLinearLayout,
          imageView, rootLayout, specialTagView, titleTextView);
    }
    // Only a break reaches here; getResourceName turns id into a package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
