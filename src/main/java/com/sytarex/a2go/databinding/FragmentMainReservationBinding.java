/*
 * Binds the fragment_main_reservation layout so callers get its views as typed fields. inflate
 * builds the tree from the layout and passes it to bind. bind looks up the debug view container,
 * the error layout and the frame layout inside the RelativeLayout root. It keeps that root twice:
 * once as the value of getRoot() and once as rootLayout. If any of the three children is absent,
 * binding stops with a NullPointerException that names the missing view's resource id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentMainReservationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bluetoothDebugViewContainer;

  @NonNull
  public final ACUiStateView errorLayout;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds the same object as rootView, exposed under the layout's own id name so callers can use
   * it by that name.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Private, so only bind creates instances, and only after every child lookup has succeeded.
   */
  private FragmentMainReservationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bluetoothDebugViewContainer, @NonNull ACUiStateView errorLayout,
      @NonNull FrameLayout frameLayout, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.bluetoothDebugViewContainer = bluetoothDebugViewContainer;
    this.errorLayout = errorLayout;
    this.frameLayout = frameLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params because attachment is done separately below.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_main_reservation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainReservationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so when several views are missing, the first in this order is
    // reported. For example, with errorLayout and frameLayout both absent, the message names
    // errorLayout.
    missingId: {
      id = R.id.bluetoothDebugViewContainer;
      FrameLayout bluetoothDebugViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDebugViewContainer == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      ACUiStateView errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The root's own id is not looked up, because findChildViewById searches only views below
      // rootView. Instead the root is cast and reused, which makes rootLayout and getRoot() the
      // same object.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Both casts require the layout root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new FragmentMainReservationBinding((RelativeLayout) rootView,
          bluetoothDebugViewContainer, errorLayout, frameLayout, rootLayout);
    }
    // id still holds the lookup that failed, and its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
