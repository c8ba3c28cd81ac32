/*
 * Binds the view_registration_progress layout, a LinearLayout root holding a line view and two
 * image views. bind looks up firstLineView, oneImageView and twoImageView by id and throws a
 * NullPointerException naming the first one that is missing. rootLayout is not looked up: it is
 * the root itself cast to LinearLayout, so rootLayout and getRoot refer to the same object. Both
 * inflate overloads finish by calling bind on the fresh root.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ViewRegistrationProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View firstLineView;

  @NonNull
  public final ImageView oneImageView;

  /**
   * Alias of rootView, filled from the root rather than from a child id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView twoImageView;

  private ViewRegistrationProgressBinding(@NonNull LinearLayout rootView,
      @NonNull View firstLineView, @NonNull ImageView oneImageView,
      @NonNull LinearLayout rootLayout, @NonNull ImageView twoImageView) {
    this.rootView = rootView;
    this.firstLineView = firstLineView;
    this.oneImageView = oneImageView;
    this.rootLayout = rootLayout;
    this.twoImageView = twoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRegistrationProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRegistrationProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_registration_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRegistrationProgressBinding bind(@NonNull View rootView) {
    // Records the id under lookup so the error after the block can name it.
    int id;
    missingId: {
      id = R.id.firstLineView;
      View firstLineView = ViewBindings.findChildViewById(rootView, id);
      if (firstLineView == null) {
        break missingId;
      }

      id = R.id.oneImageView;
      ImageView oneImageView = ViewBindings.findChildViewById(rootView, id);
      if (oneImageView == null) {
        break missingId;
      }

      // No id is assigned for this step, so id still holds oneImageView's id. The cast cannot
      // break out of the block; it can only throw ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.twoImageView;
      ImageView twoImageView = ViewBindings.findChildViewById(rootView, id);
      if (twoImageView == null) {
        break missingId;
      }

      return new ViewRegistrationProgressBinding((LinearLayout) rootView, firstLineView,
          oneImageView, rootLayout, twoImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
