/*
 * Exposes the views of the activity_rent_location_details layout as typed fields: a toolbar, text
 * views for a location's name, address, city and open status, a call button, and two LinearLayouts
 * for work days and hours. inflate builds the view tree and passes it to bind. bind looks up all
 * eight children in a fixed order and either builds the binding or throws for the first one
 * absent. Fields are written once in the private constructor, so a returned binding never holds a
 * null view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.activity_rent_location_details, with a ConstraintLayout root.
 */
public final class ActivityRentLocationDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final AppCompatButton callButton;

  @NonNull
  public final TextView cityTextView;

  @NonNull
  public final TextView nameOfLocationTextView;

  @NonNull
  public final TextView textViewStatusOpened;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout workDayLinearLayout;

  @NonNull
  public final LinearLayout workHoursLinearLayout;

  /**
   * Private, so each instance comes from bind after every argument was checked for null.
   */
  private ActivityRentLocationDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTextView, @NonNull AppCompatButton callButton,
      @NonNull TextView cityTextView, @NonNull TextView nameOfLocationTextView,
      @NonNull TextView textViewStatusOpened, @NonNull Toolbar toolbar,
      @NonNull LinearLayout workDayLinearLayout, @NonNull LinearLayout workHoursLinearLayout) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.callButton = callButton;
    this.cityTextView = cityTextView;
    this.nameOfLocationTextView = nameOfLocationTextView;
    this.textViewStatusOpened = textViewStatusOpened;
    this.toolbar = toolbar;
    this.workDayLinearLayout = workDayLinearLayout;
    this.workHoursLinearLayout = workHoursLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and its XML layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRentLocationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than parent; the manual addView
    // then attaches it when asked.
    View root = inflater.inflate(R.layout.activity_rent_location_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRentLocationDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id on the absent view. Example: if
      // cityTextView is missing, the first two lookups pass and id becomes R.id.cityTextView. The
      // break then skips the remaining five lookups, and the message names cityTextView.
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.callButton;
      AppCompatButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.cityTextView;
      TextView cityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityTextView == null) {
        break missingId;
      }

      id = R.id.nameOfLocationTextView;
      TextView nameOfLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameOfLocationTextView == null) {
        break missingId;
      }

      id = R.id.textViewStatusOpened;
      TextView textViewStatusOpened = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatusOpened == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.workDayLinearLayout;
      LinearLayout workDayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (workDayLinearLayout == null) {
        break missingId;
      }

      id = R.id.workHoursLinearLayout;
      LinearLayout workHoursLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (workHoursLinearLayout == null) {
        break missingId;
      }

      // All eight children were found; the root must still be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new ActivityRentLocationDetailsBinding((ConstraintLayout) rootView, addressTextView,
          callButton, cityTextView, nameOfLocationTextView, textViewStatusOpened, toolbar,
          workDayLinearLayout, workHoursLinearLayout);
    }
    // The label and this local share a name legally, since Java keeps labels in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
