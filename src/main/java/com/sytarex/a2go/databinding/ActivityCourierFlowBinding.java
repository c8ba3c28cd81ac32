/*
 * Wraps the activity_courier_flow layout, whose only required child is a FragmentContainerView
 * under the id fragment_container. inflate builds the layout and passes its root to bind, which
 * checks that one view and then either builds the binding or throws.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ActivityCourierFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityCourierFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourierFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourierFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root, not the parent, is returned; a non-null parent only supplies
    // layout params before the explicit addView.
    View root = inflater.inflate(R.layout.activity_courier_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourierFlowBinding bind(@NonNull View rootView) {
    // With only one view to check, the lookup is tested directly instead of through a labeled
    // block; the id is spelled with an underscore, unlike the camelCase ids in the other layouts.
    int id = R.id.fragment_container;
    FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast requires the layout root to be a ConstraintLayout.
    return new ActivityCourierFlowBinding((ConstraintLayout) rootView, fragmentContainer);
  }
}
