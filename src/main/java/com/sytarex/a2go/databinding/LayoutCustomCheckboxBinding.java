/*
 * Binds the layout_custom_checkbox layout, exposing its one ImageView child and its root
 * ConstraintLayout. Both inflate methods inflate the layout and pass its root to bind. bind finds
 * the ImageView by ID and throws a NullPointerException with the resource name if it is absent.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutCustomCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final ConstraintLayout rootLayout;

  private LayoutCustomCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkImageView, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView adds the view, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only ID the exception can name is checkImageView.
    missingId: {
      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // rootLayout and rootView are the same object; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new LayoutCustomCheckboxBinding((ConstraintLayout) rootView, checkImageView,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
