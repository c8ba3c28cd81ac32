/*
 * Binds the layout_user_info_view layout: a ConstraintLayout root with a FrameLayout and a
 * LinearLayout container, a Guideline, an image view and a text view. inflate turns the resource
 * into a view tree, and bind collects the five children by ID, so the fields are ready as soon as
 * an instance exists. If any of them is missing, bind throws, so every constructed binding has all
 * of its fields set.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutUserInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerIcon;

  @NonNull
  public final LinearLayout containerInfo;

  /**
   * Guideline is a ConstraintLayout helper view. It is bound like any other child and must exist
   * in the layout for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  private LayoutUserInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerIcon, @NonNull LinearLayout containerInfo,
      @NonNull Guideline guideline, @NonNull ImageView iconImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.containerIcon = containerIcon;
    this.containerInfo = containerInfo;
    this.guideline = guideline;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters at inflation time. Attaching is a separate addView
   * call, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static LayoutUserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserInfoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is containerIcon, containerInfo, guideline, iconImageView, titleTextView. The
    // first one that is absent stops the block, and it is the one reported.
    missingId: {
      id = R.id.containerIcon;
      FrameLayout containerIcon = ViewBindings.findChildViewById(rootView, id);
      if (containerIcon == null) {
        break missingId;
      }

      id = R.id.containerInfo;
      LinearLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. It runs only after all five children were
      // found, so a wrong root type surfaces as ClassCastException.
      return new LayoutUserInfoViewBinding((ConstraintLayout) rootView, containerIcon,
          containerInfo, guideline, iconImageView, titleTextView);
    }
    // Example: a layout with every child except titleTextView passes four lookups, breaks on the
    // fifth, and throws with titleTextView's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
