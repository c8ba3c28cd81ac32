/*
 * Binds the fragment_user_profile layout: three LinearLayout containers, a gender image and four
 * user text views under a ConstraintLayout root. Inflation always goes through bind, which
 * resolves each child by id in a fixed order. bind either returns a binding with every field set
 * or throws naming the first missing id. The container field is not a child lookup but the root
 * itself.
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

/**
 * Binding for R.layout.fragment_user_profile, with a ConstraintLayout root.
 */
public final class FragmentUserProfileBinding implements ViewBinding {
  /**
   * Holds the same object as container; both are the view bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not resolved by id: bind assigns the root view itself, so container and getRoot() always refer
   * to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerBusinessViews;

  @NonNull
  public final LinearLayout containerInfoViews;

  @NonNull
  public final LinearLayout containerInsuranceViews;

  @NonNull
  public final ImageView genderImageView;

  @NonNull
  public final TextView userAddressView;

  @NonNull
  public final TextView userEmailView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userPhoneView;

  /**
   * Private constructor; bind is the only caller and passes the root twice, as rootView and as
   * container.
   */
  private FragmentUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout containerBusinessViews,
      @NonNull LinearLayout containerInfoViews, @NonNull LinearLayout containerInsuranceViews,
      @NonNull ImageView genderImageView, @NonNull TextView userAddressView,
      @NonNull TextView userEmailView, @NonNull TextView userNameTextView,
      @NonNull TextView userPhoneView) {
    this.rootView = rootView;
    this.container = container;
    this.containerBusinessViews = containerBusinessViews;
    this.containerInfoViews = containerInfoViews;
    this.containerInsuranceViews = containerInsuranceViews;
    this.genderImageView = genderImageView;
    this.userAddressView = userAddressView;
    this.userEmailView = userEmailView;
    this.userNameTextView = userNameTextView;
    this.userPhoneView = userPhoneView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the view that was not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // rather than the missing-view exception. Because the container is the root, it needs no
      // null check.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups follow the fixed order containerBusinessViews to userPhoneView; the first null
      // breaks out. For example, if only userEmailView is absent, the five lookups before it
      // succeed and the exception names userEmailView.
      id = R.id.containerBusinessViews;
      LinearLayout containerBusinessViews = ViewBindings.findChildViewById(rootView, id);
      if (containerBusinessViews == null) {
        break missingId;
      }

      id = R.id.containerInfoViews;
      LinearLayout containerInfoViews = ViewBindings.findChildViewById(rootView, id);
      if (containerInfoViews == null) {
        break missingId;
      }

      id = R.id.containerInsuranceViews;
      LinearLayout containerInsuranceViews = ViewBindings.findChildViewById(rootView, id);
      if (containerInsuranceViews == null) {
        break missingId;
      }

      id = R.id.genderImageView;
      ImageView genderImageView = ViewBindings.findChildViewById(rootView, id);
      if (genderImageView == null) {
        break missingId;
      }

      id = R.id.userAddressView;
      TextView userAddressView = ViewBindings.findChildViewById(rootView, id);
      if (userAddressView == null) {
        break missingId;
      }

      id = R.id.userEmailView;
      TextView userEmailView = ViewBindings.findChildViewById(rootView, id);
      if (userEmailView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.userPhoneView;
      TextView userPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneView == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, since the one at the top of the block
      // already succeeded.
      return new FragmentUserProfileBinding((ConstraintLayout) rootView, container,
          containerBusinessViews, containerInfoViews, containerInsuranceViews, genderImageView,
          userAddressView, userEmailView, userNameTextView, userPhoneView);
    }
    // getResourceName turns the stored id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
