/*
 * Gives typed access to the ten required views of the activity_confirm_email layout: two buttons,
 * three text views, three LinearLayouts, a ProgressBar and a Toolbar. inflate builds the layout
 * and passes its root to bind, which looks up every view by id in a fixed order. bind builds the
 * binding only if all ten are found; otherwise it throws. Callers then read the public final
 * fields directly and reach the root through getRoot.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ActivityConfirmEmailBinding implements ViewBinding {
  /**
   * The layout's root, held as a ConstraintLayout because bind casts the view it receives to that
   * type; it is not among the ten looked-up fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final AppCompatButton emailButton;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView emailTextViewConfirm;

  @NonNull
  public final LinearLayout linearLayoutConfirmationReceived;

  @NonNull
  public final LinearLayout linearLayoutResendEmail;

  @NonNull
  public final LinearLayout linearLayoutWaitingForEmail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resendEmailTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind with ten non-null views, so every field below is safe to dereference
   * without a null check.
   */
  private ActivityConfirmEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton continueButton, @NonNull AppCompatButton emailButton,
      @NonNull TextView emailTextView, @NonNull TextView emailTextViewConfirm,
      @NonNull LinearLayout linearLayoutConfirmationReceived,
      @NonNull LinearLayout linearLayoutResendEmail,
      @NonNull LinearLayout linearLayoutWaitingForEmail, @NonNull ProgressBar progressBar,
      @NonNull TextView resendEmailTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.emailButton = emailButton;
    this.emailTextView = emailTextView;
    this.emailTextViewConfirm = emailTextViewConfirm;
    this.linearLayoutConfirmationReceived = linearLayoutConfirmationReceived;
    this.linearLayoutResendEmail = linearLayoutResendEmail;
    this.linearLayoutWaitingForEmail = linearLayoutWaitingForEmail;
    this.progressBar = progressBar;
    this.resendEmailTextView = resendEmailTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the returned root carries no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach keeps the inflater's return value the layout's own root. A non-null
    // parent still provides layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_confirm_email, parent, false);
    if (attachToParent) {
      // Happens before bind runs, so a missing required view still throws after the root has been
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break carries the id of the view that failed. Checks
    // stop at the first null, so at most one missing view is reported. For example, if progressBar
    // and toolbar are both absent, only progressBar is named.
    missingId: {
      id = R.id.continueButton;
      // findChildViewById gives null, not an exception, when no view under rootView has this id;
      // that null is what triggers the break.
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailButton;
      AppCompatButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.emailTextViewConfirm;
      TextView emailTextViewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (emailTextViewConfirm == null) {
        break missingId;
      }

      id = R.id.linearLayoutConfirmationReceived;
      LinearLayout linearLayoutConfirmationReceived = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutConfirmationReceived == null) {
        break missingId;
      }

      id = R.id.linearLayoutResendEmail;
      LinearLayout linearLayoutResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutResendEmail == null) {
        break missingId;
      }

      id = R.id.linearLayoutWaitingForEmail;
      LinearLayout linearLayoutWaitingForEmail = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutWaitingForEmail == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resendEmailTextView;
      TextView resendEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendEmailTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the view given to bind to
      // be a ConstraintLayout.
      return new ActivityConfirmEmailBinding((ConstraintLayout) rootView, continueButton,
          emailButton, emailTextView, emailTextViewConfirm, linearLayoutConfirmationReceived,
          linearLayoutResendEmail, linearLayoutWaitingForEmail, progressBar, resendEmailTextView,
          toolbar);
    }
    // Only reached through a break: getResourceName expands the stored id into its
    // package:type/entry form, so the message ends with, for example, id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
