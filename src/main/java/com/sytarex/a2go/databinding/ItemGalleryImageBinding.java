/*
 * Inflates or wraps the gallery-image layout, whose FrameLayout root holds one full-screen
 * PhotoView. The inflate overloads hand the inflated root to bind. bind looks up the PhotoView by
 * id and throws with that id's resource name if it is absent.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binding for R.layout.item_gallery_image, with a FrameLayout root.
 */
public final class ItemGalleryImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView fullScreenImageView;

  private ItemGalleryImageBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView fullScreenImageView) {
    this.rootView = rootView;
    this.fullScreenImageView = fullScreenImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout root itself; parent, if given, only
    // supplies layout params until addView below.
    View root = inflater.inflate(R.layout.item_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fullScreenImageView;
      PhotoView fullScreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemGalleryImageBinding((FrameLayout) rootView, fullScreenImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
