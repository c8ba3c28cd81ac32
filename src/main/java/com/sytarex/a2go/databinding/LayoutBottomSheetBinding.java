/*
 * Gives typed access to layout_bottom_sheet, whose LinearLayout root also serves as container,
 * plus a header wrapped by LayoutBottomSheetHeaderBinding. bind finds the header view by id and
 * then delegates to the header binding's own bind, so one call resolves both levels.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * A nested binding rather than a View; the header's root is reached through
   * headerView.getRoot().
   */
  @NonNull
  public final LayoutBottomSheetHeaderBinding headerView;

  private LayoutBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LayoutBottomSheetHeaderBinding headerView) {
    this.rootView = rootView;
    this.container = container;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching, when asked, happens through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // container is the root itself, obtained by cast, so it and getRoot return the same
      // LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.headerView;
      // Found as a plain View, since its type is checked only by the nested bind below.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // If the header lacks closeImageView or titleTextView, the exception comes from this nested
      // bind and names that child, not headerView.
      LayoutBottomSheetHeaderBinding binding_headerView = LayoutBottomSheetHeaderBinding.bind(headerView);

      return new LayoutBottomSheetBinding((LinearLayout) rootView, container, binding_headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
