/*
 * Binds a layout whose root is a RelativeLayout and whose only required child is a TextView,
 * fscvTitle, found under the id fscv_title. inflate defers to bind. bind returns a binding when
 * that view exists and otherwise throws a NullPointerException naming the id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FancyShowcaseViewLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fscvTitle;

  private FancyShowcaseViewLayoutTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fscvTitle) {
    this.rootView = rootView;
    this.fscvTitle = fscvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FancyShowcaseViewLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FancyShowcaseViewLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is left to addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fancy_showcase_view_layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FancyShowcaseViewLayoutTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is spelled fscv_title while the field is fscvTitle; a search for one name will not
      // find the other.
      id = R.id.fscv_title;
      TextView fscvTitle = ViewBindings.findChildViewById(rootView, id);
      if (fscvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even though the title was
      // found.
      return new FancyShowcaseViewLayoutTitleBinding((RelativeLayout) rootView, fscvTitle);
    }
    // Reached only when fscv_title is missing, the single way out of the block other than the
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
