/*
 * Gives typed access to layout_bottom_sheet_favourite_places: a LinearLayout root and a
 * RecyclerView inside it. The inflate overloads create the layout and call bind. bind can also
 * wrap an existing view. bind casts the root, finds the RecyclerView by id and builds the
 * instance.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutBottomSheetFavouritePlacesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root: bind fills it by casting rootView, so it and getRoot are
   * interchangeable.
   */
  @NonNull
  public final LinearLayout containerBottomSheet;

  @NonNull
  public final RecyclerView recyclerViewFavourites;

  private LayoutBottomSheetFavouritePlacesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerBottomSheet,
      @NonNull RecyclerView recyclerViewFavourites) {
    this.rootView = rootView;
    this.containerBottomSheet = containerBottomSheet;
    this.recyclerViewFavourites = recyclerViewFavourites;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetFavouritePlacesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetFavouritePlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters, and attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_favourite_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetFavouritePlacesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a LinearLayout, before the RecyclerView is
      // searched for.
      LinearLayout containerBottomSheet = (LinearLayout) rootView;

      id = R.id.recyclerViewFavourites;
      // The only lookup; if it returns null, id still holds R.id.recyclerViewFavourites and the
      // message names it.
      RecyclerView recyclerViewFavourites = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFavourites == null) {
        break missingId;
      }

      return new LayoutBottomSheetFavouritePlacesBinding((LinearLayout) rootView,
          containerBottomSheet, recyclerViewFavourites);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
