/*
 * Inflates or wraps the add-image layout, whose FrameLayout root holds one ConstraintLayout
 * container. The inflate overloads pass the inflated root to bind. bind finds the container by id
 * and throws with that id's resource name if it is absent.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.item_image_add, with a FrameLayout root.
 */
public final class ItemImageAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout containerAddImage;

  private ItemImageAddBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout containerAddImage) {
    this.rootView = rootView;
    this.containerAddImage = containerAddImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerAddImage;
      // The search looks below rootView, so the container must be a descendant of the root, not
      // the root itself.
      ConstraintLayout containerAddImage = ViewBindings.findChildViewById(rootView, id);
      if (containerAddImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemImageAddBinding((FrameLayout) rootView, containerAddImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
