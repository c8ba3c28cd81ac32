/*
 * Binds the courier-sender layout to typed view references. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up every required child by id and hands
 * them all to the private constructor, which stores each one in a final field for callers to use
 * directly. If a layout lacks any required id, bind throws an exception naming that id instead of
 * leaving a null field. getRoot returns the top-level NestedScrollView that the rest of the tree
 * hangs from.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.sytarex.a2go.main.features.ACAlertNotificationView;

public final class FragmentCourierSenderBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this field
   * instead of finding a child.
   */
  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final LinearLayoutCompat containerTextLocation;

  @NonNull
  public final ACEditText firstNameEditText;

  @NonNull
  public final ACEditText instructionsEditText;

  @NonNull
  public final ACEditText lastNameEditText;

  @NonNull
  public final LinearLayoutCompat location;

  /**
   * Held as a LinearLayoutCompat, so code using it gets that type's API.
   */
  @NonNull
  public final LinearLayoutCompat mainConstraintLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ACAlertNotificationView notificationView;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final ACEditText phoneNumberEditText;

  @NonNull
  public final Spinner phonePrefixSpinner;

  @NonNull
  public final TextView phonePrefixTextView;

  @NonNull
  public final ConstraintLayout pickUpLocationConstraintLayout;

  @NonNull
  public final TextView pickupAddressTextView;

  @NonNull
  public final TextView pickupCityTextView;

  @NonNull
  public final ImageView pickupLocationImageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * no child argument is null.
   */
  private FragmentCourierSenderBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView container, @NonNull LinearLayoutCompat containerTextLocation,
      @NonNull ACEditText firstNameEditText, @NonNull ACEditText instructionsEditText,
      @NonNull ACEditText lastNameEditText, @NonNull LinearLayoutCompat location,
      @NonNull LinearLayoutCompat mainConstraintLayout, @NonNull Button nextButton,
      @NonNull ACAlertNotificationView notificationView, @NonNull ConstraintLayout phoneLayout,
      @NonNull ACEditText phoneNumberEditText, @NonNull Spinner phonePrefixSpinner,
      @NonNull TextView phonePrefixTextView,
      @NonNull ConstraintLayout pickUpLocationConstraintLayout,
      @NonNull TextView pickupAddressTextView, @NonNull TextView pickupCityTextView,
      @NonNull ImageView pickupLocationImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.containerTextLocation = containerTextLocation;
    this.firstNameEditText = firstNameEditText;
    this.instructionsEditText = instructionsEditText;
    this.lastNameEditText = lastNameEditText;
    this.location = location;
    this.mainConstraintLayout = mainConstraintLayout;
    this.nextButton = nextButton;
    this.notificationView = notificationView;
    this.phoneLayout = phoneLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phonePrefixSpinner = phonePrefixSpinner;
    this.phonePrefixTextView = phonePrefixTextView;
    this.pickUpLocationConstraintLayout = pickUpLocationConstraintLayout;
    this.pickupAddressTextView = pickupAddressTextView;
    this.pickupCityTextView = pickupCityTextView;
    this.pickupLocationImageView = pickupLocationImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentCourierSenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourierSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Passing parent still lets the inflater build layout params from
    // it, and bind needs the inflated root, which an attaching inflate would not return because it
    // returns the parent instead.
    View root = inflater.inflate(R.layout.fragment_courier_sender, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCourierSenderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The root is cast rather than looked up. A root that is not a NestedScrollView therefore
      // throws ClassCastException here, before any child lookup runs.
      NestedScrollView containerNestedScrollView = (NestedScrollView) rootView;

      id = R.id.containerTextLocation;
      // Each lookup result is cast to the local's declared type. A view with the right id but a
      // different class throws ClassCastException instead of taking the break.
      LinearLayoutCompat containerTextLocation = ViewBindings.findChildViewById(rootView, id);
      if (containerTextLocation == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      ACEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.instructionsEditText;
      ACEditText instructionsEditText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsEditText == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      ACEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.location;
      LinearLayoutCompat location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.mainConstraintLayout;
      LinearLayoutCompat mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.notificationView;
      ACAlertNotificationView notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      ConstraintLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      ACEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phonePrefixSpinner;
      Spinner phonePrefixSpinner = ViewBindings.findChildViewById(rootView, id);
      if (phonePrefixSpinner == null) {
        break missingId;
      }

      id = R.id.phonePrefixTextView;
      TextView phonePrefixTextView = ViewBindings.findChildViewById(rootView, id);
      if (phonePrefixTextView == null) {
        break missingId;
      }

      id = R.id.pickUpLocationConstraintLayout;
      ConstraintLayout pickUpLocationConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLocationConstraintLayout == null) {
        break missingId;
      }

      id = R.id.pickupAddressTextView;
      TextView pickupAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupAddressTextView == null) {
        break missingId;
      }

      id = R.id.pickupCityTextView;
      TextView pickupCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupCityTextView == null) {
        break missingId;
      }

      id = R.id.pickupLocationImageView;
      ImageView pickupLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. rootView is cast again for the private
      // root field, so it is the same object as containerNestedScrollView.
      return new FragmentCourierSenderBinding((NestedScrollView) rootView, containerNestedScrollView,
          containerTextLocation, firstNameEditText, instructionsEditText, lastNameEditText,
          location, mainConstraintLayout, nextButton, notificationView, phoneLayout,
          phoneNumberEditText, phonePrefixSpinner, phonePrefixTextView,
          pickUpLocationConstraintLayout, pickupAddressTextView, pickupCityTextView,
          pickupLocationImageView, progressBar);
    }
    // id still holds the value set just before the failed lookup, so it names the first missing
    // view. For example, if firstNameEditText is absent, getResourceName yields a name of the form
    // package:id/firstNameEditText.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that full resource name. The exception type is
    // NullPointerException, even though nothing was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
