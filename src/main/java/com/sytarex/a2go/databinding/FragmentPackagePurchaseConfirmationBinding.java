/*
 * Binds the fragment_package_purchase_confirmation layout to typed fields: a close button and a
 * package name text under a ConstraintLayout root. inflate builds the tree and hands it to bind.
 * bind finds both children or throws a NullPointerException naming the first one missing.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentPackagePurchaseConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final TextView packageNameTextView;

  /**
   * Private, so only bind creates instances, after both views have been found.
   */
  private FragmentPackagePurchaseConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton closeButton, @NonNull TextView packageNameTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.packageNameTextView = packageNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackagePurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackagePurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, since attaching is done by the addView below.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_package_purchase_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackagePurchaseConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // closeButton is looked up before packageNameTextView, so if both are missing, closeButton is
    // the one reported.
    missingId: {
      id = R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.packageNameTextView;
      TextView packageNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageNameTextView == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; another type throws ClassCastException.
      return new FragmentPackagePurchaseConfirmationBinding((ConstraintLayout) rootView, closeButton,
          packageNameTextView);
    }
    // Reached only through a break; the resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
