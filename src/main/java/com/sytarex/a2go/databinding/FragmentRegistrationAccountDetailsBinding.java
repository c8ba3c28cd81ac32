/*
 * Binds the fragment_registration_account_details layout, rooted in a ScrollView, to final fields
 * for email, password, confirm-password and referral-code inputs, two password strength views, a
 * provider picker, an icon, a next button and the referral text. bind looks up eleven ids under
 * the root in a fixed order and stops at the first missing one with a NullPointerException that
 * names it. The twelfth field, scrollView, is not looked up at all: it is the root itself, so
 * scrollView and getRoot() always return the same object.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.sytarex.a2go.main.common.views.ACProviderPickerView;

public final class FragmentRegistrationAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ACEditText confirmPasswordEditText;

  /**
   * Typed as plain View, so callers reach only View members, such as background or visibility,
   * without a cast.
   */
  @NonNull
  public final View confirmPasswordStrengthView;

  @NonNull
  public final FrameLayout containerReferral;

  @NonNull
  public final ACEditText emailEditText;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ACEditText passwordEditText;

  @NonNull
  public final View passwordStrengthView;

  @NonNull
  public final ACProviderPickerView providerPicker;

  @NonNull
  public final ACEditText referralCodeEditText;

  @NonNull
  public final TextView referralCodeTextView;

  /**
   * Same reference as rootView, set from the root rather than from a child lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Private. bind passes the root twice, once as rootView and once as scrollView, so both fields
   * hold one object.
   */
  private FragmentRegistrationAccountDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ACEditText confirmPasswordEditText, @NonNull View confirmPasswordStrengthView,
      @NonNull FrameLayout containerReferral, @NonNull ACEditText emailEditText,
      @NonNull ImageView iconImageView, @NonNull AppCompatButton nextButton,
      @NonNull ACEditText passwordEditText, @NonNull View passwordStrengthView,
      @NonNull ACProviderPickerView providerPicker, @NonNull ACEditText referralCodeEditText,
      @NonNull TextView referralCodeTextView, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordStrengthView = confirmPasswordStrengthView;
    this.containerReferral = containerReferral;
    this.emailEditText = emailEditText;
    this.iconImageView = iconImageView;
    this.nextButton = nextButton;
    this.passwordEditText = passwordEditText;
    this.passwordStrengthView = passwordStrengthView;
    this.providerPicker = providerPicker;
    this.referralCodeEditText = referralCodeEditText;
    this.referralCodeTextView = referralCodeTextView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. parent only informs layout parameters here, and
    // when attachToParent is true it must be non-null because addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_registration_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationAccountDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The eleven lookups run in alphabetical order of id name. For example, if emailEditText and
    // nextButton are both missing, the break fires at emailEditText and nextButton is never
    // searched.
    missingId: {
      id = R.id.confirmPasswordEditText;
      ACEditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordStrengthView;
      View confirmPasswordStrengthView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordStrengthView == null) {
        break missingId;
      }

      id = R.id.containerReferral;
      FrameLayout containerReferral = ViewBindings.findChildViewById(rootView, id);
      if (containerReferral == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      ACEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      ACEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordStrengthView;
      View passwordStrengthView = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthView == null) {
        break missingId;
      }

      id = R.id.providerPicker;
      ACProviderPickerView providerPicker = ViewBindings.findChildViewById(rootView, id);
      if (providerPicker == null) {
        break missingId;
      }

      id = R.id.referralCodeEditText;
      ACEditText referralCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (referralCodeEditText == null) {
        break missingId;
      }

      id = R.id.referralCodeTextView;
      TextView referralCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (referralCodeTextView == null) {
        break missingId;
      }

      // No lookup and no null check: the root is the scroll view, so this cast cannot produce the
      // missing-view error. A root that is not a ScrollView fails here with ClassCastException
      // before the constructor runs.
      ScrollView scrollView = (ScrollView) rootView;

      return new FragmentRegistrationAccountDetailsBinding((ScrollView) rootView,
          confirmPasswordEditText, confirmPasswordStrengthView, containerReferral, emailEditText,
          iconImageView, nextButton, passwordEditText, passwordStrengthView, providerPicker,
          referralCodeEditText, referralCodeTextView, scrollView);
    }
    // id still names the failed lookup. scrollView can never be the reported id because it is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
