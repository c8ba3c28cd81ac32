/*
 * Binds the activity_login layout to eight child views under a ConstraintLayout root: two
 * ACEditText fields, a provider picker, a button, two texts, a scroll view and a toolbar. The
 * inflate overloads create the tree and pass it to bind. bind resolves the eight ids in a fixed
 * order, building the binding only if all are present. Otherwise it throws a NullPointerException
 * that names the first missing id. The fields are public and final, so callers reach the views
 * directly and the set of views cannot change after binding.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.sytarex.a2go.main.common.views.ACProviderPickerView;

/**
 * Binding for R.layout.activity_login, with a ConstraintLayout root.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's ACEditText, so the layout must use that class for this id.
   */
  @NonNull
  public final ACEditText emailEditText;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final ACEditText passwordEditText;

  /**
   * The app's own picker class, held as declared in the layout.
   */
  @NonNull
  public final ACProviderPickerView providerPicker;

  @NonNull
  public final TextView registerTextView;

  /**
   * Looked up by its own id like the others, so the views inside it are still found by the same
   * search below the root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, with all eight views checked non-null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACEditText emailEditText, @NonNull TextView forgotPasswordTextView,
      @NonNull AppCompatButton loginButton, @NonNull ACEditText passwordEditText,
      @NonNull ACProviderPickerView providerPicker, @NonNull TextView registerTextView,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.providerPicker = providerPicker;
    this.registerTextView = registerTextView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrowed to ConstraintLayout from ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attaching, so the root's XML layout parameters are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. That keeps the returned value as the login layout's root, which
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // An attach is requested only with a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup. When a lookup returns null, the break leaves id
      // holding that view's id.
      id = R.id.emailEditText;
      ACEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTextView;
      TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, not rootView itself, so each of these ids has
      // to be on a child view.
      id = R.id.passwordEditText;
      ACEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.providerPicker;
      ACProviderPickerView providerPicker = ViewBindings.findChildViewById(rootView, id);
      if (providerPicker == null) {
        break missingId;
      }

      id = R.id.registerTextView;
      TextView registerTextView = ViewBindings.findChildViewById(rootView, id);
      if (registerTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The toolbar is checked last. With several views missing, only the earliest in this order
      // is reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameter list. The cast throws if the root
      // is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, emailEditText,
          forgotPasswordTextView, loginButton, passwordEditText, providerPicker, registerTextView,
          scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with no loginButton gives the message followed by that id's full
    // package:type/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
