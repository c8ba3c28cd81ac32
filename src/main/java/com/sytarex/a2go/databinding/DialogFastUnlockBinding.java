/*
 * Binds the fast-unlock dialog layout: a ConstraintLayout root with a Lottie animation view and
 * two TextViews, one for status and one for animating dots. inflate delegates to bind, which looks
 * up the three children in a fixed order and only builds the binding when all are present. The
 * fields are final and set once, so they stay tied to the view tree that was bound.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for R.layout.dialog_fast_unlock, with a ConstraintLayout root.
 */
public final class DialogFastUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView animatingDots;

  /**
   * A Lottie library view; this class only locates it and does not set up its animation.
   */
  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView statusTextView;

  private DialogFastUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView animatingDots, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.animatingDots = animatingDots;
    this.lottieAnimationView = lottieAnimationView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFastUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFastUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned root equal to the
    // dialog layout, even when a parent is supplied.
    View root = inflater.inflate(R.layout.dialog_fast_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFastUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Checks run animatingDots, then lottieAnimationView, then statusTextView. For example, if
    // only statusTextView is missing, the first two checks succeed, id ends as
    // R.id.statusTextView, and the message names it.
    missingId: {
      id = R.id.animatingDots;
      TextView animatingDots = ViewBindings.findChildViewById(rootView, id);
      if (animatingDots == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogFastUnlockBinding((ConstraintLayout) rootView, animatingDots,
          lottieAnimationView, statusTextView);
    }
    // getResourceName turns the int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
