/*
 * Binds the input-view layout, a ConstraintLayout root with a button and two text views, to an
 * object exposing them as fields. Both inflate overloads build the tree and hand it to bind. bind
 * checks the button, the content text and the hint text in that order. It throws a
 * NullPointerException naming the first missing id and otherwise returns a fully filled binding.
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

public final class LayoutInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires the view with this id to be an AppCompatButton. A view of another type throws a
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView hintTextView;

  private LayoutInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull TextView contentTextView,
      @NonNull TextView hintTextView) {
    this.rootView = rootView;
    this.button = button;
    this.contentTextView = contentTextView;
    this.hintTextView = hintTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and lacks container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout parameters here, and attaching is left to the check
    // below. A true attachToParent with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.layout_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout.
      return new LayoutInputViewBinding((ConstraintLayout) rootView, button, contentTextView,
          hintTextView);
    }
    // Reached only by a break, so id names the lookup that failed, for example
    // R.id.contentTextView when only the content text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
