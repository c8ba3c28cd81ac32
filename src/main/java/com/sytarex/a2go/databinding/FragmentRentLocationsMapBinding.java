/*
 * Gives the map fragment for rent locations a typed reference to its single floating action
 * button. inflate builds the layout and hands the root to bind, which finds the button under the
 * root and throws, naming the id, if the button is absent.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentRentLocationsMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view this binding holds; bind returns an instance only when this view is found.
   */
  @NonNull
  public final FloatingActionButton mapActionButton;

  private FragmentRentLocationsMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton mapActionButton) {
    this.rootView = rootView;
    this.mapActionButton = mapActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentLocationsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentLocationsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout root, not the parent, is passed to bind; attaching to the
    // parent happens below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_rent_locations_map, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentLocationsMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A single lookup is made, so a failure here always reports mapActionButton.
    missingId: {
      id = R.id.mapActionButton;
      FloatingActionButton mapActionButton = ViewBindings.findChildViewById(rootView, id);
      if (mapActionButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new FragmentRentLocationsMapBinding((ConstraintLayout) rootView, mapActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
