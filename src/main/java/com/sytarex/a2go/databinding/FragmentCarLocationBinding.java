package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentCarLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up: bind assigns the root itself, so container and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton directionsButton;

  /**
   * Held as a binding rather than a view, so the header's own children are reached through this
   * object.
   */
  @NonNull
  public final LayoutBottomSheetHeaderBinding headerView;

  private FragmentCarLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton directionsButton,
      @NonNull LayoutBottomSheetHeaderBinding headerView) {
    this.rootView = rootView;
    this.container = container;
    this.directionsButton = directionsButton;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent; attaching follows only when
    // asked, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_car_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.directionsButton;
      AppCompatButton directionsButton = ViewBindings.findChildViewById(rootView, id);
      if (directionsButton == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Runs only after headerView is found; any exception this nested bind throws for the
      // header's own children propagates unchanged and does not use the missing-ID message below.
      LayoutBottomSheetHeaderBinding binding_headerView = LayoutBottomSheetHeaderBinding.bind(headerView);

      return new FragmentCarLocationBinding((ConstraintLayout) rootView, container, directionsButton,
          binding_headerView);
    }
    // id holds the ID whose lookup failed; a missing directionsButton is reported before
    // headerView is ever checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
