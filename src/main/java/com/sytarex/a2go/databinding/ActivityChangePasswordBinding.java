/*
 * Gives typed access to the seven required views of the activity_change_password layout. The
 * inflate overloads build the layout and pass its root to bind, which looks up each view by id.
 * The binding is constructed only when all seven are present; a missing view makes bind throw
 * instead. The root stays private and is reached through getRoot.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Must be the layout's root and a ConstraintLayout, since bind casts the view it is given to
   * this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton changePasswordButton;

  @NonNull
  public final ACEditText confirmNewPasswordEditText;

  /**
   * Held as a plain View, so any view class under this id passes the lookup; only its absence
   * stops bind. The same holds for passwordStrengthView.
   */
  @NonNull
  public final View confirmPasswordStrengthView;

  @NonNull
  public final ACEditText newPasswordEditText;

  @NonNull
  public final ACEditText oldPasswordEditText;

  @NonNull
  public final View passwordStrengthView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind once every lookup has succeeded, so none of these fields is ever null.
   */
  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton changePasswordButton,
      @NonNull ACEditText confirmNewPasswordEditText, @NonNull View confirmPasswordStrengthView,
      @NonNull ACEditText newPasswordEditText, @NonNull ACEditText oldPasswordEditText,
      @NonNull View passwordStrengthView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.confirmNewPasswordEditText = confirmNewPasswordEditText;
    this.confirmPasswordStrengthView = confirmPasswordStrengthView;
    this.newPasswordEditText = newPasswordEditText;
    this.oldPasswordEditText = oldPasswordEditText;
    this.passwordStrengthView = passwordStrengthView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and a given parent only lends layout params. The
    // addView below does the attaching, so bind gets this layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order below and stop at the first null, leaving id set to that view's id,
    // so only one missing view is reported per call. For example, if both oldPasswordEditText and
    // toolbar are absent, the message names oldPasswordEditText.
    missingId: {
      id = R.id.changePasswordButton;
      AppCompatButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordEditText;
      ACEditText confirmNewPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordStrengthView;
      View confirmPasswordStrengthView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordStrengthView == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      ACEditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.oldPasswordEditText;
      ACEditText oldPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordEditText == null) {
        break missingId;
      }

      id = R.id.passwordStrengthView;
      View passwordStrengthView = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast fails unless the view passed to
      // bind is a ConstraintLayout.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, changePasswordButton,
          confirmNewPasswordEditText, confirmPasswordStrengthView, newPasswordEditText,
          oldPasswordEditText, passwordStrengthView, toolbar);
    }
    // The id left by the break is turned into its full resource name, so the exception says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
