/*
 * Holds typed references to the views of the fragment_address_picker layout so callers can reach
 * them without their own id lookups. An instance comes from either inflate method, which inflates
 * the layout and passes its root to bind, or from bind called directly on a view that is already
 * inflated. bind looks up thirteen child views in a fixed order and creates the object only once
 * every lookup has succeeded. Every field therefore holds a non-null view for as long as the
 * binding exists.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.sytarex.a2go.main.features.addressPicker.bottom_sheet.ACFavoritePlacesBottomSheet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentAddressPickerBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, whose return type narrows the interface's
   * View to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final View backgroundSearch;

  @NonNull
  public final ACFavoritePlacesBottomSheet bottomSheet;

  @NonNull
  public final FrameLayout containerSearch;

  @NonNull
  public final CheckBox favouriteCheckbox;

  @NonNull
  public final FloatingActionButton mapActionButton;

  @NonNull
  public final ImageView marker;

  /**
   * Looked up with the resource id marker_dot, the one field here whose id is not spelled the same
   * as the field.
   */
  @NonNull
  public final View markerDot;

  @NonNull
  public final ConstraintLayout markerWindow;

  @NonNull
  public final LinearLayoutCompat noResultsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ACEditText searchView;

  @NonNull
  public final TextView selectAddressTextView;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked for null.
   */
  private FragmentAddressPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addressTextView, @NonNull View backgroundSearch,
      @NonNull ACFavoritePlacesBottomSheet bottomSheet, @NonNull FrameLayout containerSearch,
      @NonNull CheckBox favouriteCheckbox, @NonNull FloatingActionButton mapActionButton,
      @NonNull ImageView marker, @NonNull View markerDot, @NonNull ConstraintLayout markerWindow,
      @NonNull LinearLayoutCompat noResultsView, @NonNull RecyclerView recyclerView,
      @NonNull ACEditText searchView, @NonNull TextView selectAddressTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.backgroundSearch = backgroundSearch;
    this.bottomSheet = bottomSheet;
    this.containerSearch = containerSearch;
    this.favouriteCheckbox = favouriteCheckbox;
    this.mapActionButton = mapActionButton;
    this.marker = marker;
    this.markerDot = markerDot;
    this.markerWindow = markerWindow;
    this.noResultsView = noResultsView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.selectAddressTextView = selectAddressTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no parent-built layout params, and the caller has to
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because with true LayoutInflater
    // would return the parent rather than the layout root and bind would search the wrong view.
    // The parent is still passed so the root gets layout params of the parent's type.
    View root = inflater.inflate(R.layout.fragment_address_picker, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so any break leaves id at the first view not found, and
    // later views are never looked up. For example, if marker is absent, the first six lookups
    // pass, id becomes R.id.marker, and the error names marker even if markerDot is also missing.
    missingId: {
      id = R.id.addressTextView;
      // The lookup searches below rootView, not rootView itself. Its result is cast to the
      // declared type, so a view with this id but another class throws ClassCastException here
      // instead of breaking.
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.backgroundSearch;
      View backgroundSearch = ViewBindings.findChildViewById(rootView, id);
      if (backgroundSearch == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      ACFavoritePlacesBottomSheet bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.containerSearch;
      FrameLayout containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.favouriteCheckbox;
      CheckBox favouriteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (favouriteCheckbox == null) {
        break missingId;
      }

      id = R.id.mapActionButton;
      FloatingActionButton mapActionButton = ViewBindings.findChildViewById(rootView, id);
      if (mapActionButton == null) {
        break missingId;
      }

      id = R.id.marker;
      ImageView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.marker_dot;
      View markerDot = ViewBindings.findChildViewById(rootView, id);
      if (markerDot == null) {
        break missingId;
      }

      id = R.id.markerWindow;
      ConstraintLayout markerWindow = ViewBindings.findChildViewById(rootView, id);
      if (markerWindow == null) {
        break missingId;
      }

      id = R.id.noResultsView;
      LinearLayoutCompat noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      ACEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.selectAddressTextView;
      TextView selectAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectAddressTextView == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException.
      return new FragmentAddressPickerBinding((CoordinatorLayout) rootView, addressTextView,
          backgroundSearch, bottomSheet, containerSearch, favouriteCheckbox, mapActionButton,
          marker, markerDot, markerWindow, noResultsView, recyclerView, searchView,
          selectAddressTextView);
    }
    // Reached only by a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, such as package:id/searchView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
