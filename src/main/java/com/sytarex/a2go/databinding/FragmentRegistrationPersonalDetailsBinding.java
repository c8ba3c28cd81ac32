/*
 * Gives fragment code direct, typed references to every view in the personal-details registration
 * form: name, address, city, zip and phone fields, the birthday input, the citizenship, country,
 * gender and phone-prefix spinners, the terms and marketing checkboxes, and the next button. An
 * instance comes either from one of the inflate methods, which build the layout and pass its root
 * to bind, or from bind called on a root inflated elsewhere. bind looks up each required view
 * under the root in a fixed order. It creates the binding only when every lookup succeeds, and
 * otherwise throws an error naming the first id it could not find. The root is a ScrollView,
 * reachable both through getRoot and through the scrollView field.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.sytarex.a2go.main.common.views.ACInputView;

public final class FragmentRegistrationPersonalDetailsBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to ScrollView; it is the same object that the
   * public scrollView field holds.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ACEditText addressEditText;

  @NonNull
  public final ACInputView birthdayInputView;

  @NonNull
  public final ConstraintLayout citizenshipLayout;

  @NonNull
  public final Spinner citizenshipSpinner;

  @NonNull
  public final ACEditText cityEditText;

  @NonNull
  public final ConstraintLayout countryLayout;

  @NonNull
  public final Spinner countryOfResidenceSpinner;

  @NonNull
  public final ACEditText firstNameEditText;

  @NonNull
  public final ConstraintLayout genderLayout;

  @NonNull
  public final Spinner genderSpinner;

  @NonNull
  public final ACEditText lastNameEditText;

  @NonNull
  public final AppCompatCheckBox marketingCheckBox;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final ACEditText phoneNumberEditText;

  @NonNull
  public final Spinner phonePrefixSpinner;

  @NonNull
  public final TextView phonePrefixTextView;

  /**
   * This field is not found by id: it is the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatCheckBox termsCheckBox;

  @NonNull
  public final TextView termsExplanationTextView;

  @NonNull
  public final TextView termsTextView;

  @NonNull
  public final ACEditText zipEditText;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each field is
   * non-null as its annotation states; the fields are final and never change after construction.
   */
  private FragmentRegistrationPersonalDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ACEditText addressEditText, @NonNull ACInputView birthdayInputView,
      @NonNull ConstraintLayout citizenshipLayout, @NonNull Spinner citizenshipSpinner,
      @NonNull ACEditText cityEditText, @NonNull ConstraintLayout countryLayout,
      @NonNull Spinner countryOfResidenceSpinner, @NonNull ACEditText firstNameEditText,
      @NonNull ConstraintLayout genderLayout, @NonNull Spinner genderSpinner,
      @NonNull ACEditText lastNameEditText, @NonNull AppCompatCheckBox marketingCheckBox,
      @NonNull AppCompatButton nextButton, @NonNull ConstraintLayout phoneLayout,
      @NonNull ACEditText phoneNumberEditText, @NonNull Spinner phonePrefixSpinner,
      @NonNull TextView phonePrefixTextView, @NonNull ScrollView scrollView,
      @NonNull AppCompatCheckBox termsCheckBox, @NonNull TextView termsExplanationTextView,
      @NonNull TextView termsTextView, @NonNull ACEditText zipEditText) {
    this.rootView = rootView;
    this.addressEditText = addressEditText;
    this.birthdayInputView = birthdayInputView;
    this.citizenshipLayout = citizenshipLayout;
    this.citizenshipSpinner = citizenshipSpinner;
    this.cityEditText = cityEditText;
    this.countryLayout = countryLayout;
    this.countryOfResidenceSpinner = countryOfResidenceSpinner;
    this.firstNameEditText = firstNameEditText;
    this.genderLayout = genderLayout;
    this.genderSpinner = genderSpinner;
    this.lastNameEditText = lastNameEditText;
    this.marketingCheckBox = marketingCheckBox;
    this.nextButton = nextButton;
    this.phoneLayout = phoneLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phonePrefixSpinner = phonePrefixSpinner;
    this.phonePrefixTextView = phonePrefixTextView;
    this.scrollView = scrollView;
    this.termsCheckBox = termsCheckBox;
    this.termsExplanationTextView = termsExplanationTextView;
    this.termsTextView = termsTextView;
    this.zipEditText = zipEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the top of the inflated tree, which the caller places into its own hierarchy; the
    // child fields all point at views under it.
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationPersonalDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to create layout params from, so the root's
    // layout attributes take effect only once the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationPersonalDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params are built for it, but attach is false: inflating
    // with attach true would return the parent instead of the layout root, and bind needs the
    // root.
    View root = inflater.inflate(R.layout.fragment_registration_personal_details, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationPersonalDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block while id still holds the id that
    // failed, so the code after the block can name it; success returns from inside the block, so
    // reaching the code after it always means a view was missing.
    missingId: {
      // Lookups follow this fixed order and stop at the first failure, so only one missing view is
      // reported; for example, if both addressEditText and zipEditText are absent, the error names
      // addressEditText.
      id = R.id.addressEditText;
      // findChildViewById searches the views below rootView and returns null when none has the id;
      // the result is assigned to the declared type, so a view with the right id but a different
      // class causes a ClassCastException rather than a break.
      ACEditText addressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.birthdayInputView;
      ACInputView birthdayInputView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayInputView == null) {
        break missingId;
      }

      id = R.id.citizenshipLayout;
      ConstraintLayout citizenshipLayout = ViewBindings.findChildViewById(rootView, id);
      if (citizenshipLayout == null) {
        break missingId;
      }

      id = R.id.citizenshipSpinner;
      Spinner citizenshipSpinner = ViewBindings.findChildViewById(rootView, id);
      if (citizenshipSpinner == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      ACEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.countryLayout;
      ConstraintLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.countryOfResidenceSpinner;
      Spinner countryOfResidenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidenceSpinner == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      ACEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.genderLayout;
      ConstraintLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.genderSpinner;
      Spinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      ACEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.marketingCheckBox;
      AppCompatCheckBox marketingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckBox == null) {
        break missingId;
      }

      id = R.id.nextButton;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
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

      // No lookup happens here, so there is no null check and id keeps the previous value; a root
      // that is not a ScrollView fails with a ClassCastException at this line.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.termsCheckBox;
      AppCompatCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.termsExplanationTextView;
      TextView termsExplanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsExplanationTextView == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      TextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.zipEditText;
      ACEditText zipEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText == null) {
        break missingId;
      }

      // The same root object fills both the rootView parameter and the scrollView parameter.
      return new FragmentRegistrationPersonalDetailsBinding((ScrollView) rootView, addressEditText,
          birthdayInputView, citizenshipLayout, citizenshipSpinner, cityEditText, countryLayout,
          countryOfResidenceSpinner, firstNameEditText, genderLayout, genderSpinner, lastNameEditText,
          marketingCheckBox, nextButton, phoneLayout, phoneNumberEditText, phonePrefixSpinner,
          phonePrefixTextView, scrollView, termsCheckBox, termsExplanationTextView, termsTextView,
          zipEditText);
    }
    // Turns the numeric id into its full resource name, for example
    // com.sytarex.a2go:id/zipEditText, so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor the inflate methods declare it; a
    // layout that lacks a view fails here, when the binding is created, rather than later when a
    // field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
