/*
 * Binds the view_notification_staging layout, whose root view is itself an ACFloatPanelTextView,
 * with no child lookups. Both inflate overloads end in bind, which null-checks the root and casts
 * it, so getRoot and stagingFloatView always return the same object.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACFloatPanelTextView;

public final class ViewNotificationStagingBinding implements ViewBinding {
  @NonNull
  private final ACFloatPanelTextView rootView;

  /**
   * Same instance as rootView, because the layout has no separate child for it.
   */
  @NonNull
  public final ACFloatPanelTextView stagingFloatView;

  private ViewNotificationStagingBinding(@NonNull ACFloatPanelTextView rootView,
      @NonNull ACFloatPanelTextView stagingFloatView) {
    this.rootView = rootView;
    this.stagingFloatView = stagingFloatView;
  }

  @Override
  @NonNull
  public ACFloatPanelTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationStagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationStagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_notification_staging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationStagingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    ACFloatPanelTextView stagingFloatView = (ACFloatPanelTextView) rootView;

    return new ViewNotificationStagingBinding((ACFloatPanelTextView) rootView, stagingFloatView);
  }
}
