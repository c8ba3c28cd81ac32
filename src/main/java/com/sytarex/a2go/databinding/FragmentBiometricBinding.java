/*
 * Binds the fragment_biometric layout to five typed view fields under a ConstraintLayout root.
 * Either inflate overload inflates the layout without attaching it, attaches it only on request,
 * then passes the root to bind. bind finds each child by id, returns a binding only when none is
 * missing, and otherwise throws a NullPointerException naming the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentBiometricBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fingerprintImageView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView passcodeMessageTextView;

  @NonNull
  public final ImageView successImageView;

  /**
   * Private, so instances come only from bind, after it has checked each view for null.
   */
  private FragmentBiometricBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fingerprintImageView, @NonNull ImageView imageView5,
      @NonNull TextView messageTextView, @NonNull TextView passcodeMessageTextView,
      @NonNull ImageView successImageView) {
    this.rootView = rootView;
    this.fingerprintImageView = fingerprintImageView;
    this.imageView5 = imageView5;
    this.messageTextView = messageTextView;
    this.passcodeMessageTextView = passcodeMessageTextView;
    this.successImageView = successImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the layout root, which bind needs. The
    // parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in declaration order, and id records the current one. If
    // passcodeMessageTextView is absent, three lookups succeed, the fourth breaks, and
    // successImageView is never checked.
    missingId: {
      id = R.id.fingerprintImageView;
      // The result is cast to ImageView on assignment, so a same-id view of another class throws
      // ClassCastException here.
      ImageView fingerprintImageView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintImageView == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.passcodeMessageTextView;
      TextView passcodeMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeMessageTextView == null) {
        break missingId;
      }

      id = R.id.successImageView;
      ImageView successImageView = ViewBindings.findChildViewById(rootView, id);
      if (successImageView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after all
      // five children are found.
      return new FragmentBiometricBinding((ConstraintLayout) rootView, fingerprintImageView,
          imageView5, messageTextView, passcodeMessageTextView, successImageView);
    }
    // getResourceName yields a name of the form package:id/entry for the id left by the break, and
    // that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
