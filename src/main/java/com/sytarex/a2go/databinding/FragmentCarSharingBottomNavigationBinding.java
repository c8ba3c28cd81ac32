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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.divider.MaterialDivider;

public final class FragmentCarSharingBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider bottomDivider;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  /**
   * Holds the FragmentContainerView itself; the binding keeps no reference to anything later
   * placed inside it.
   */
  @NonNull
  public final FragmentContainerView navHost;

  private FragmentCarSharingBottomNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider bottomDivider, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull FragmentContainerView navHost) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomNavigationView = bottomNavigationView;
    this.navHost = navHost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarSharingBottomNavigationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarSharingBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false, so inflate returns the layout root for bind; attaching, if requested, is done
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_car_sharing_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarSharingBottomNavigationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so the code after the block can name the view that was
    // missing; with only navHost absent, the first two lookups pass and id ends as R.id.navHost.
    missingId: {
      id = R.id.bottomDivider;
      MaterialDivider bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.navHost;
      FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
      if (navHost == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException, and only
      // after all three lookups have passed.
      return new FragmentCarSharingBottomNavigationBinding((ConstraintLayout) rootView,
          bottomDivider, bottomNavigationView, navHost);
    }
    // Converts the failing numeric ID into its resource name so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
