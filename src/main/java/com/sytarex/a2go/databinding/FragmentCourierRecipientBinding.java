/*
 * Gives typed access to the views of the courier recipient layout: name and instruction fields, a
 * phone prefix spinner and a phone number field, drop-off location views, a progress bar and a
 * next button. Either inflate overload inflates the layout, optionally adds it to a parent, and
 * then calls bind. bind looks up each of the 19 required child views in a fixed order and builds
 * the binding, or throws a NullPointerException naming the first id it could not find. Ids such as
 * toolbar, nextButton and appBarLayout3 are shared with the payment binding, but each lookup
 * searches only under its own root, so the two never mix.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The constructor is private, so instances come only from bind; each field holds the live view
 * found under the root, not a copy.
 */
public final class FragmentCourierRecipientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields from here to toolbar are in alphabetical order, matching the constructor parameters
   * and the lookups in bind; keep all three in step when a view is added.
   */
  @NonNull
  public final AppBarLayout appBarLayout3;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final LinearLayoutCompat containerDropTextLocation;

  @NonNull
  public final TextView dropOffAddressTextView;

  @NonNull
  public final TextView dropOffCityTextView;

  /**
   * A ConstraintLayout inside the root, separate from rootView; it is found by its own id like any
   * other child.
   */
  @NonNull
  public final ConstraintLayout dropOffLocationConstraintLayout;

  @NonNull
  public final ImageView dropOffLocationImageView;

  @NonNull
  public final ACEditText firstNameEditText;

  @NonNull
  public final ACEditText instructionsEditText;

  @NonNull
  public final ACEditText lastNameEditText;

  @NonNull
  public final LinearLayoutCompat location;

  /**
   * bind looks this id up as a LinearLayoutCompat; the field's declared type, not its name, is
   * what the lookup casts to.
   */
  @NonNull
  public final LinearLayoutCompat mainConstraintLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final ACEditText phoneNumberEditText;

  @NonNull
  public final Spinner phonePrefixSpinner;

  @NonNull
  public final TextView phonePrefixTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores references without checking them; bind has already rejected every null before calling
   * here.
   */
  private FragmentCourierRecipientBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout3, @NonNull NestedScrollView container,
      @NonNull LinearLayoutCompat containerDropTextLocation,
      @NonNull TextView dropOffAddressTextView, @NonNull TextView dropOffCityTextView,
      @NonNull ConstraintLayout dropOffLocationConstraintLayout,
      @NonNull ImageView dropOffLocationImageView, @NonNull ACEditText firstNameEditText,
      @NonNull ACEditText instructionsEditText, @NonNull ACEditText lastNameEditText,
      @NonNull LinearLayoutCompat location, @NonNull LinearLayoutCompat mainConstraintLayout,
      @NonNull Button nextButton, @NonNull ConstraintLayout phoneLayout,
      @NonNull ACEditText phoneNumberEditText, @NonNull Spinner phonePrefixSpinner,
      @NonNull TextView phonePrefixTextView, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout3 = appBarLayout3;
    this.container = container;
    this.containerDropTextLocation = containerDropTextLocation;
    this.dropOffAddressTextView = dropOffAddressTextView;
    this.dropOffCityTextView = dropOffCityTextView;
    this.dropOffLocationConstraintLayout = dropOffLocationConstraintLayout;
    this.dropOffLocationImageView = dropOffLocationImageView;
    this.firstNameEditText = firstNameEditText;
    this.instructionsEditText = instructionsEditText;
    this.lastNameEditText = lastNameEditText;
    this.location = location;
    this.mainConstraintLayout = mainConstraintLayout;
    this.nextButton = nextButton;
    this.phoneLayout = phoneLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phonePrefixSpinner = phonePrefixSpinner;
    this.phonePrefixTextView = phonePrefixTextView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  /**
   * Returns the outermost view, the same object passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourierRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have nothing to build LayoutParams
    // from, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentCourierRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root instead of parent, while parent
    // still supplies the LayoutParams; the addView below performs the attach.
    View root = inflater.inflate(R.layout.fragment_courier_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, bind throws after the root has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast comes only after all 19 lookups succeed, so a
   * missing id is reported before a wrong root type.
   */
  @NonNull
  public static FragmentCourierRecipientBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Only the first missing view is reported; for example, with both progressBar and toolbar
      // absent, the message names progressBar because it is checked first.
      id = R.id.appBarLayout3;
      AppBarLayout appBarLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout3 == null) {
        break missingId;
      }

      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerDropTextLocation;
      LinearLayoutCompat containerDropTextLocation = ViewBindings.findChildViewById(rootView, id);
      if (containerDropTextLocation == null) {
        break missingId;
      }

      id = R.id.dropOffAddressTextView;
      TextView dropOffAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffAddressTextView == null) {
        break missingId;
      }

      id = R.id.dropOffCityTextView;
      TextView dropOffCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffCityTextView == null) {
        break missingId;
      }

      id = R.id.dropOffLocationConstraintLayout;
      ConstraintLayout dropOffLocationConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationConstraintLayout == null) {
        break missingId;
      }

      id = R.id.dropOffLocationImageView;
      ImageView dropOffLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationImageView == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      // The cast to ACEditText happens at this assignment, so a different view class under this id
      // throws a ClassCastException instead of failing the null check.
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every one of the 19 lookups returned a view.
      return new FragmentCourierRecipientBinding((ConstraintLayout) rootView, appBarLayout3,
          container, containerDropTextLocation, dropOffAddressTextView, dropOffCityTextView,
          dropOffLocationConstraintLayout, dropOffLocationImageView, firstNameEditText,
          instructionsEditText, lastNameEditText, location, mainConstraintLayout, nextButton,
          phoneLayout, phoneNumberEditText, phonePrefixSpinner, phonePrefixTextView, progressBar,
          toolbar);
    }
    // The last id assigned is the one whose lookup returned null. getResourceName turns it into
    // "package:type/name", for example "com.sytarex.a2go:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means inflate and bind never return a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
