/*
 * Binds the layout_select_payment_method layout, a ConstraintLayout root that holds a
 * LinearLayout, an image view and a text view, into one object with direct field access. inflate
 * builds the tree from the resource and hands it to bind. bind finds the three children by ID and
 * then either returns a complete binding or throws, so a returned binding never has a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutSelectPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout changeLinearLayout;

  @NonNull
  public final ImageView paymentMethodImageView;

  @NonNull
  public final TextView paymentMethodTextView;

  private LayoutSelectPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout changeLinearLayout, @NonNull ImageView paymentMethodImageView,
      @NonNull TextView paymentMethodTextView) {
    this.rootView = rootView;
    this.changeLinearLayout = changeLinearLayout;
    this.paymentMethodImageView = paymentMethodImageView;
    this.paymentMethodTextView = paymentMethodTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters during inflation. The view is attached afterwards with
   * addView so that bind still receives the layout root. When attachToParent is true, parent must
   * be non-null.
   */
  @NonNull
  public static LayoutSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_select_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectPaymentMethodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in field order, and id always holds the one last attempted, so a break
    // reports exactly the view that was absent.
    missingId: {
      id = R.id.changeLinearLayout;
      LinearLayout changeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeLinearLayout == null) {
        break missingId;
      }

      id = R.id.paymentMethodImageView;
      ImageView paymentMethodImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodImageView == null) {
        break missingId;
      }

      id = R.id.paymentMethodTextView;
      TextView paymentMethodTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all the children were found.
      return new LayoutSelectPaymentMethodBinding((ConstraintLayout) rootView, changeLinearLayout,
          paymentMethodImageView, paymentMethodTextView);
    }
    // Example: if changeLinearLayout is present and paymentMethodImageView is missing, the third
    // lookup never runs and the exception names paymentMethodImageView's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
