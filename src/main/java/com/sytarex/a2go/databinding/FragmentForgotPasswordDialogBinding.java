/*
 * Binds the forgot-password dialog layout, exposing its LinearLayout root, an email input of the
 * project's ACEditText type and a reset button. inflate builds the view tree and passes the root
 * to bind. bind resolves both children by id and throws, naming the first one it cannot find. A
 * binding therefore only exists when both fields refer to views in the tree.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;

/**
 * Binding for R.layout.fragment_forgot_password_dialog, with a LinearLayout root.
 */
public final class FragmentForgotPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ACEditText is a project type; the binding only locates it and does not configure it.
   */
  @NonNull
  public final ACEditText emailEditText;

  @NonNull
  public final AppCompatButton resetPasswordButton;

  private FragmentForgotPasswordDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ACEditText emailEditText, @NonNull AppCompatButton resetPasswordButton) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.resetPasswordButton = resetPasswordButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the dialog content without a parent, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params during inflation. attachToParent true needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_forgot_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordDialogBinding bind(@NonNull View rootView) {
    int id;
    // emailEditText is checked before resetPasswordButton, so when both are missing the message
    // names emailEditText.
    missingId: {
      id = R.id.emailEditText;
      ACEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      AppCompatButton resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentForgotPasswordDialogBinding((LinearLayout) rootView, emailEditText,
          resetPasswordButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
