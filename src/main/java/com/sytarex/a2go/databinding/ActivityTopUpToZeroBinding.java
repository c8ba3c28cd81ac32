/*
 * Binds activity_top_up_to_zero under a ConstraintLayout root, with typed fields for a confirm
 * AppCompatButton, a negativeBalanceTextView TextView, an ACSelectPaymentMethodView and a Toolbar.
 * The inflate overloads build the tree and pass its root to bind. bind looks up the four children
 * in order and builds the binding only when all exist, otherwise throwing with the first missing
 * ID. No click handling or text is set here; the binding only holds the views.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACSelectPaymentMethodView;

/**
 * Binding for R.layout.activity_top_up_to_zero, with a ConstraintLayout root.
 */
public final class ActivityTopUpToZeroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final TextView negativeBalanceTextView;

  @NonNull
  public final ACSelectPaymentMethodView selectPaymentMethodView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so callers cannot build a binding from views of their own choosing; bind supplies all
   * four after checking them.
   */
  private ActivityTopUpToZeroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton confirmButton, @NonNull TextView negativeBalanceTextView,
      @NonNull ACSelectPaymentMethodView selectPaymentMethodView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.negativeBalanceTextView = negativeBalanceTextView;
    this.selectPaymentMethodView = selectPaymentMethodView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopUpToZeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopUpToZeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so inflate returns its root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_top_up_to_zero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopUpToZeroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Trace: with confirmButton found but negativeBalanceTextView absent, id is
      // R.id.negativeBalanceTextView when the break fires, and the last two lookups never run.
      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.negativeBalanceTextView;
      TextView negativeBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (negativeBalanceTextView == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodView;
      ACSelectPaymentMethodView selectPaymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; a different root type fails only
      // after all four lookups.
      return new ActivityTopUpToZeroBinding((ConstraintLayout) rootView, confirmButton,
          negativeBalanceTextView, selectPaymentMethodView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
