/*
 * Binds the nav_header layout, a ConstraintLayout root holding four text and image views, a
 * LinearLayout container and the switchAccountsButton image view. inflate creates the tree and
 * passes it to bind, and bind looks up all six children by ID in field order. Either every field
 * is filled and the binding is returned, or the first missing ID is reported in an exception. Once
 * built, the binding is a fixed set of references into that single tree; nothing else in the class
 * changes them.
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

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final LinearLayout providerContainer;

  @NonNull
  public final ImageView providerImageView;

  @NonNull
  public final TextView providerTextView;

  /**
   * Bound as an ImageView, so the layout's view with this ID must be an ImageView or a subclass,
   * or the lookup's cast fails.
   */
  @NonNull
  public final ImageView switchAccountsButton;

  @NonNull
  public final TextView userNameTextView;

  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emailTextView,
      @NonNull LinearLayout providerContainer, @NonNull ImageView providerImageView,
      @NonNull TextView providerTextView, @NonNull ImageView switchAccountsButton,
      @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.emailTextView = emailTextView;
    this.providerContainer = providerContainer;
    this.providerImageView = providerImageView;
    this.providerTextView = providerTextView;
    this.switchAccountsButton = switchAccountsButton;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false so that bind gets the header root and not the parent.
   * attachToParent true adds the view afterwards and requires a non-null parent.
   */
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from any lookup jumps to the throw below, and id still holds the ID that was being
    // searched for.
    missingId: {
      id = R.id.emailTextView;
      // The search covers views below rootView, and the result is cast to TextView; a view with
      // this ID but of a different type throws ClassCastException.
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.providerContainer;
      LinearLayout providerContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerContainer == null) {
        break missingId;
      }

      id = R.id.providerImageView;
      ImageView providerImageView = ViewBindings.findChildViewById(rootView, id);
      if (providerImageView == null) {
        break missingId;
      }

      id = R.id.providerTextView;
      TextView providerTextView = ViewBindings.findChildViewById(rootView, id);
      if (providerTextView == null) {
        break missingId;
      }

      id = R.id.switchAccountsButton;
      ImageView switchAccountsButton = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountsButton == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root is cast without any lookup, so a tree whose root is not a ConstraintLayout fails
      // here with ClassCastException.
      return new NavHeaderBinding((ConstraintLayout) rootView, emailTextView, providerContainer,
          providerImageView, providerTextView, switchAccountsButton, userNameTextView);
    }
    // Example: if emailTextView, providerContainer and providerImageView are found but
    // providerTextView is not, id is R.id.providerTextView, and the message names that entry even
    // if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
