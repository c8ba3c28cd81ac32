/*
 * Binds the fragment_package_purchase layout to typed fields under a ConstraintLayout root. The
 * fields are a description layout, an error state view, a package name text, a payment frame
 * layout, a purchase button and two title texts. Both inflate methods build the view tree and pass
 * it to bind. bind resolves the seven children in a fixed order and stops at the first one absent,
 * throwing a NullPointerException with its resource name. Otherwise it returns a binding whose
 * fields are all non-null. Callers use getRoot() as the fragment view, and the frame layout is
 * exposed as a plain container for whatever the caller places inside it.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentPackagePurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout descriptionLinearLayout;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final TextView packageNameTextView;

  @NonNull
  public final FrameLayout paymentFrameLayout;

  @NonNull
  public final AppCompatButton purchaseButton;

  @NonNull
  public final TextView titlePaymentTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after all seven
   * lookups have succeeded.
   */
  private FragmentPackagePurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout descriptionLinearLayout, @NonNull ACUiStateView errorView,
      @NonNull TextView packageNameTextView, @NonNull FrameLayout paymentFrameLayout,
      @NonNull AppCompatButton purchaseButton, @NonNull TextView titlePaymentTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionLinearLayout = descriptionLinearLayout;
    this.errorView = errorView;
    this.packageNameTextView = packageNameTextView;
    this.paymentFrameLayout = paymentFrameLayout;
    this.purchaseButton = purchaseButton;
    this.titlePaymentTextView = titlePaymentTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackagePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent container is given, so the root gets no layout params from one and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackagePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent contributes layout params only. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_package_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackagePurchaseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups follow field order, and the first missing view is the one reported. For example,
    // with both purchaseButton and titleTextView absent, the message names purchaseButton, because
    // it is tried first.
    missingId: {
      id = R.id.descriptionLinearLayout;
      LinearLayout descriptionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLinearLayout == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.packageNameTextView;
      TextView packageNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageNameTextView == null) {
        break missingId;
      }

      id = R.id.paymentFrameLayout;
      FrameLayout paymentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentFrameLayout == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      // The assignment casts to AppCompatButton. A view of another class under this id throws
      // ClassCastException instead of taking the break path.
      AppCompatButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.titlePaymentTextView;
      TextView titlePaymentTextView = ViewBindings.findChildViewById(rootView, id);
      if (titlePaymentTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new FragmentPackagePurchaseBinding((ConstraintLayout) rootView,
          descriptionLinearLayout, errorView, packageNameTextView, paymentFrameLayout,
          purchaseButton, titlePaymentTextView, titleTextView);
    }
    // Runs only after a break; id still holds the failed lookup, and its resource name is added to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
