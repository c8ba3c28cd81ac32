/*
 * Binds the views of the layout_car_features layout to typed fields: four ImageView and TextView
 * pairs plus a LinearLayout. Both inflate methods inflate the layout and pass its root to bind.
 * bind looks up the nine children by ID in field order. The first lookup that returns null ends
 * the search, and a NullPointerException is thrown with that ID's resource name. When every lookup
 * succeeds, the private constructor stores the views in final fields, so a returned binding never
 * holds a null view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutCarFeaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bagsImageView;

  @NonNull
  public final TextView bagsTextView;

  @NonNull
  public final LinearLayout childBoosterLayout;

  @NonNull
  public final ImageView doorsImageView;

  @NonNull
  public final TextView doorsTextView;

  @NonNull
  public final ImageView seatsImageView;

  @NonNull
  public final TextView seatsTextView;

  @NonNull
  public final ImageView shiftTypeImageView;

  @NonNull
  public final TextView shiftTypeTextView;

  private LayoutCarFeaturesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bagsImageView, @NonNull TextView bagsTextView,
      @NonNull LinearLayout childBoosterLayout, @NonNull ImageView doorsImageView,
      @NonNull TextView doorsTextView, @NonNull ImageView seatsImageView,
      @NonNull TextView seatsTextView, @NonNull ImageView shiftTypeImageView,
      @NonNull TextView shiftTypeTextView) {
    this.rootView = rootView;
    this.bagsImageView = bagsImageView;
    this.bagsTextView = bagsTextView;
    this.childBoosterLayout = childBoosterLayout;
    this.doorsImageView = doorsImageView;
    this.doorsTextView = doorsTextView;
    this.seatsImageView = seatsImageView;
    this.seatsTextView = seatsTextView;
    this.shiftTypeImageView = shiftTypeImageView;
    this.shiftTypeTextView = shiftTypeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attachToRoot is false makes the inflater build layout params from it
    // without adding the view; the view is added by the next lines only on request.
    View root = inflater.inflate(R.layout.layout_car_features, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarFeaturesBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so on a break it names the view that was missing.
    // For example, if shiftTypeImageView is absent, seven lookups succeed, the eighth returns
    // null, the exception names shiftTypeImageView, and shiftTypeTextView is not searched.
    missingId: {
      id = R.id.bagsImageView;
      ImageView bagsImageView = ViewBindings.findChildViewById(rootView, id);
      if (bagsImageView == null) {
        break missingId;
      }

      id = R.id.bagsTextView;
      TextView bagsTextView = ViewBindings.findChildViewById(rootView, id);
      if (bagsTextView == null) {
        break missingId;
      }

      id = R.id.childBoosterLayout;
      // The lookup result is cast to LinearLayout, so a view with this ID but of another class
      // throws ClassCastException rather than being reported as missing.
      LinearLayout childBoosterLayout = ViewBindings.findChildViewById(rootView, id);
      if (childBoosterLayout == null) {
        break missingId;
      }

      id = R.id.doorsImageView;
      ImageView doorsImageView = ViewBindings.findChildViewById(rootView, id);
      if (doorsImageView == null) {
        break missingId;
      }

      id = R.id.doorsTextView;
      TextView doorsTextView = ViewBindings.findChildViewById(rootView, id);
      if (doorsTextView == null) {
        break missingId;
      }

      id = R.id.seatsImageView;
      ImageView seatsImageView = ViewBindings.findChildViewById(rootView, id);
      if (seatsImageView == null) {
        break missingId;
      }

      id = R.id.seatsTextView;
      TextView seatsTextView = ViewBindings.findChildViewById(rootView, id);
      if (seatsTextView == null) {
        break missingId;
      }

      id = R.id.shiftTypeImageView;
      ImageView shiftTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (shiftTypeImageView == null) {
        break missingId;
      }

      id = R.id.shiftTypeTextView;
      TextView shiftTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (shiftTypeTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind receives a view that is not a
      // LinearLayout.
      return new LayoutCarFeaturesBinding((LinearLayout) rootView, bagsImageView, bagsTextView,
          childBoosterLayout, doorsImageView, doorsTextView, seatsImageView, seatsTextView,
          shiftTypeImageView, shiftTypeTextView);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no entry in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
