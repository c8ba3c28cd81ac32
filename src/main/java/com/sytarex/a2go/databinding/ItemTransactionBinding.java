/*
 * Gives typed access to the views of the item_transaction layout: six text views, a guideline and
 * two linear layouts under a ConstraintLayout root. Both inflate overloads create the layout and
 * pass its root to bind. bind can also wrap a view that was inflated elsewhere. bind looks up each
 * required child by id in a fixed order, then builds the instance through the private constructor.
 * Every field is final once built, and mainLayout is the same object that getRoot returns.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemTransactionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot, while each child view is a
   * public final field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTextView;

  @NonNull
  public final TextView costTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * bind fills this by casting the root rather than by a child lookup, so it always refers to the
   * same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView typePaymentTextView;

  private ItemTransactionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardTextView,
      @NonNull TextView costTextView, @NonNull TextView dateTextView,
      @NonNull Guideline guideline8, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView numberTextView, @NonNull TextView statusTextView,
      @NonNull TextView typePaymentTextView) {
    this.rootView = rootView;
    this.cardTextView = cardTextView;
    this.costTextView = costTextView;
    this.dateTextView = dateTextView;
    this.guideline8 = guideline8;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.mainLayout = mainLayout;
    this.numberTextView = numberTextView;
    this.statusTextView = statusTextView;
    this.typePaymentTextView = typePaymentTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent from which to build the root's layout
    // parameters, and its layout_ attributes are not applied; use the three-argument overload when
    // they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the parent only supplies layout parameters, and
    // attaching happens separately below. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup must succeed before the constructor runs; the first null breaks out of the
    // labeled block with id still holding that view's id. For example, if cardTextView and
    // costTextView are found but dateTextView is not, id is R.id.dateTextView and the error names
    // dateTextView.
    missingId: {
      id = R.id.cardTextView;
      TextView cardTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardTextView == null) {
        break missingId;
      }

      id = R.id.costTextView;
      TextView costTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (costTextView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of another type throws ClassCastException
      // here, after the first six lookups have passed.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.numberTextView;
      TextView numberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.typePaymentTextView;
      TextView typePaymentTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (typePaymentTextView == null) {
        break missingId;
      }

      return new ItemTransactionBinding((ConstraintLayout) rootView, cardTextView, costTextView,
          dateTextView, guideline8, linearLayout5, linearLayout6, mainLayout, numberTextView,
          statusTextView, typePaymentTextView);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
