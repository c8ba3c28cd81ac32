/*
 * Binds item_filter_model: a ConstraintLayout root with a car image and model text, four inner
 * ConstraintLayouts, two Guidelines, an ACCheckBox, and image-and-text pairs for bags, doors,
 * seats and shift type. inflate produces the view tree and delegates to bind. bind resolves
 * seventeen children by id, reuses the root as rootLayout, and only then calls the private
 * constructor with all nineteen views. The constructor's argument order must match its parameter
 * list exactly, because several parameters share a type, so a swap would compile but bind the
 * wrong view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACCheckBox;

public final class ItemFilterModelBinding implements ViewBinding {
  /**
   * The same object is also stored as rootLayout, so rootView and rootLayout always refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bagsImageView;

  @NonNull
  public final TextView bagsTextView;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView carModelText;

  /**
   * The four numbered ConstraintLayouts are distinct descendants found by id, unlike rootLayout,
   * which is the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ImageView doorsImageView;

  @NonNull
  public final TextView doorsTextView;

  /**
   * Typed as the app's ACCheckBox, so the view with this id must be that class or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ACCheckBox expandView;

  /**
   * The Guidelines are looked up like any other child, so a layout that drops one fails bind, even
   * though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView seatsImageView;

  @NonNull
  public final TextView seatsTextView;

  @NonNull
  public final ImageView shiftTypeImageView;

  @NonNull
  public final TextView shiftTypeTextView;

  /**
   * Stores each view as given and does no checks, since bind has already rejected every null
   * before calling it.
   */
  private ItemFilterModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bagsImageView, @NonNull TextView bagsTextView,
      @NonNull ImageView carImageView, @NonNull TextView carModelText,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout constraintLayout5,
      @NonNull ConstraintLayout constraintLayout6, @NonNull ConstraintLayout constraintLayout7,
      @NonNull ImageView doorsImageView, @NonNull TextView doorsTextView,
      @NonNull ACCheckBox expandView, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView seatsImageView,
      @NonNull TextView seatsTextView, @NonNull ImageView shiftTypeImageView,
      @NonNull TextView shiftTypeTextView) {
    this.rootView = rootView;
    this.bagsImageView = bagsImageView;
    this.bagsTextView = bagsTextView;
    this.carImageView = carImageView;
    this.carModelText = carModelText;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.doorsImageView = doorsImageView;
    this.doorsTextView = doorsTextView;
    this.expandView = expandView;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.rootLayout = rootLayout;
    this.seatsImageView = seatsImageView;
    this.seatsTextView = seatsTextView;
    this.shiftTypeImageView = shiftTypeImageView;
    this.shiftTypeTextView = shiftTypeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterModelBinding bind(@NonNull View rootView) {
    int id;
    // The seventeen lookups run in field order, and the first null stops the rest, so a layout
    // missing several views reports only the earliest. For example, a layout missing doorsTextView
    // and shiftTypeTextView reports doorsTextView.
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

      id = R.id.carImageView;
      ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.carModelText;
      TextView carModelText = ViewBindings.findChildViewById(rootView, id);
      if (carModelText == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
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

      id = R.id.expandView;
      ACCheckBox expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      // rootLayout comes from casting the root rather than from a lookup, so id is left unchanged.
      // If the root is not a ConstraintLayout, this throws ClassCastException before the seats and
      // shift-type views are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      // Arguments follow the constructor's parameter order. guideline2 and guideline3, and the
      // four numbered layouts, share types, so only their positions tell them apart.
      return new ItemFilterModelBinding((ConstraintLayout) rootView, bagsImageView, bagsTextView,
          carImageView, carModelText, constraintLayout4, constraintLayout5, constraintLayout6,
          constraintLayout7, doorsImageView, doorsTextView, expandView, guideline2, guideline3,
          rootLayout, seatsImageView, seatsTextView, shiftTypeImageView, shiftTypeTextView);
    }
    // Only a missing child among the seventeen looked up can reach here; getResourceName gives its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
