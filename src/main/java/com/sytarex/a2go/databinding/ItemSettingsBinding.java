/*
 * Binds a settings row layout made of a caption, a title, an image and a plain view inside a
 * ConstraintLayout root. inflate builds R.layout.item_settings and passes it to bind. bind finds
 * the four children by ID, reuses the root as the container field, and throws at the first child
 * that is absent.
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

public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionTextView;

  /**
   * Not a separate child: bind fills this with rootView cast to ConstraintLayout, so container and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View view;

  private ItemSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionTextView, @NonNull ConstraintLayout container,
      @NonNull ImageView imageView, @NonNull TextView titleTextView, @NonNull View view) {
    this.rootView = rootView;
    this.captionTextView = captionTextView;
    this.container = container;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    missingId: {
      id = R.id.captionTextView;
      TextView captionTextView = ViewBindings.findChildViewById(rootView, id);
      if (captionTextView == null) {
        break missingId;
      }

      // No lookup and no null check for the container; the root itself is reused. id still holds
      // captionTextView's ID at this point, but no break follows before it is overwritten.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The lookups after the container keep their order; if imageView and view are both absent,
      // only imageView's ID is reported.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout a second time for the root field; the earlier cast
      // would already have thrown for any other root type.
      return new ItemSettingsBinding((ConstraintLayout) rootView, captionTextView, container,
          imageView, titleTextView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
