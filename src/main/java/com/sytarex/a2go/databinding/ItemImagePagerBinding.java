/*
 * Inflates or wraps the image-pager page layout, which holds a main image and a placeholder image
 * in a FrameLayout root. The inflate overloads hand the root to bind. bind resolves both images by
 * id, main first, and throws naming whichever one is missing first.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.item_image_pager, with a FrameLayout root.
 */
public final class ItemImagePagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mainImageView;

  @NonNull
  public final ImageView placeHolderImageView;

  private ItemImagePagerBinding(@NonNull FrameLayout rootView, @NonNull ImageView mainImageView,
      @NonNull ImageView placeHolderImageView) {
    this.rootView = rootView;
    this.mainImageView = mainImageView;
    this.placeHolderImageView = placeHolderImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePagerBinding bind(@NonNull View rootView) {
    int id;
    // If both images are missing, the message names mainImageView, because it is checked first and
    // the break happens before the second lookup.
    missingId: {
      id = R.id.mainImageView;
      ImageView mainImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainImageView == null) {
        break missingId;
      }

      id = R.id.placeHolderImageView;
      ImageView placeHolderImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderImageView == null) {
        break missingId;
      }

      // The two ImageViews are distinct children; only the FrameLayout is the root, and a root of
      // another type makes this cast throw.
      return new ItemImagePagerBinding((FrameLayout) rootView, mainImageView, placeHolderImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
