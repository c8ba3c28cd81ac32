/*
 * Binds the user-documents screen, whose root is a ScrollView, to twelve typed fields. These are a
 * toolbar, images for both sides of a driving licence and a selfie, a country spinner inside its
 * own ConstraintLayout, text inputs for licence number and tax number, a validity input, an
 * information text, a LinearLayout and a submit button. inflate creates the tree from
 * R.layout.activity_add_user_documents and passes it to bind. bind resolves the children one at a
 * time in field order. The first absent ID stops the search and is reported in a
 * NullPointerException; otherwise a fully populated binding is returned.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.sytarex.a2go.main.common.views.ACInputView;

public final class ActivityAddUserDocumentsBinding implements ViewBinding {
  /**
   * Typed as ScrollView because the layout's top element is a scroll container. getRoot returns
   * this same object, and bind casts the root to this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout drivingCountryLayout;

  @NonNull
  public final ImageView drivingLicenseBackImageView;

  @NonNull
  public final Spinner drivingLicenseCountrySpinner;

  @NonNull
  public final ImageView drivingLicenseFrontImageView;

  /**
   * ACEditText and ACInputView are app classes. The lookup's result is assigned to these types, so
   * a view of another class under the same ID makes bind fail with ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final ACEditText drivingLicenseNumberEditText;

  @NonNull
  public final ACInputView drivingLicenseValidityInputView;

  @NonNull
  public final TextView identificationInformationTextView;

  /**
   * Bound from R.id.linearLayout. If that ID appears more than once in the tree, the first match
   * the search meets is the one stored.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView selfieImageView;

  @NonNull
  public final AppCompatButton submitAndSignDigitallyButton;

  @NonNull
  public final ACEditText taxNumberEditText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so bind is its only caller and every argument has already been
   * checked for null.
   */
  private ActivityAddUserDocumentsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout drivingCountryLayout,
      @NonNull ImageView drivingLicenseBackImageView,
      @NonNull Spinner drivingLicenseCountrySpinner,
      @NonNull ImageView drivingLicenseFrontImageView,
      @NonNull ACEditText drivingLicenseNumberEditText,
      @NonNull ACInputView drivingLicenseValidityInputView,
      @NonNull TextView identificationInformationTextView, @NonNull LinearLayout linearLayout,
      @NonNull ImageView selfieImageView, @NonNull AppCompatButton submitAndSignDigitallyButton,
      @NonNull ACEditText taxNumberEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drivingCountryLayout = drivingCountryLayout;
    this.drivingLicenseBackImageView = drivingLicenseBackImageView;
    this.drivingLicenseCountrySpinner = drivingLicenseCountrySpinner;
    this.drivingLicenseFrontImageView = drivingLicenseFrontImageView;
    this.drivingLicenseNumberEditText = drivingLicenseNumberEditText;
    this.drivingLicenseValidityInputView = drivingLicenseValidityInputView;
    this.identificationInformationTextView = identificationInformationTextView;
    this.linearLayout = linearLayout;
    this.selfieImageView = selfieImageView;
    this.submitAndSignDigitallyButton = submitAndSignDigitallyButton;
    this.taxNumberEditText = taxNumberEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddUserDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddUserDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the tree detached, then attaches it with addView only when asked. Passing
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_add_user_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddUserDocumentsBinding bind(@NonNull View rootView) {
    int id;
    // With twelve lookups the order matters for diagnosis, because only the first missing view is
    // named. A layout missing both selfieImageView and toolbar reports selfieImageView, since it
    // is looked up earlier.
    missingId: {
      id = R.id.drivingCountryLayout;
      ConstraintLayout drivingCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (drivingCountryLayout == null) {
        break missingId;
      }

      id = R.id.drivingLicenseBackImageView;
      ImageView drivingLicenseBackImageView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseBackImageView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseCountrySpinner;
      Spinner drivingLicenseCountrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseCountrySpinner == null) {
        break missingId;
      }

      id = R.id.drivingLicenseFrontImageView;
      ImageView drivingLicenseFrontImageView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseFrontImageView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseNumberEditText;
      ACEditText drivingLicenseNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseNumberEditText == null) {
        break missingId;
      }

      id = R.id.drivingLicenseValidityInputView;
      ACInputView drivingLicenseValidityInputView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseValidityInputView == null) {
        break missingId;
      }

      id = R.id.identificationInformationTextView;
      TextView identificationInformationTextView = ViewBindings.findChildViewById(rootView, id);
      if (identificationInformationTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.selfieImageView;
      ImageView selfieImageView = ViewBindings.findChildViewById(rootView, id);
      if (selfieImageView == null) {
        break missingId;
      }

      id = R.id.submitAndSignDigitallyButton;
      AppCompatButton submitAndSignDigitallyButton = ViewBindings.findChildViewById(rootView, id);
      if (submitAndSignDigitallyButton == null) {
        break missingId;
      }

      id = R.id.taxNumberEditText;
      ACEditText taxNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (taxNumberEditText == null) {
        break missingId;
      }

      // The toolbar is checked last, so reaching this step means the eleven views before it were
      // all found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by field name.
      // Swapping two of the same type, such as the three ImageViews, would still compile but bind
      // the wrong views.
      return new ActivityAddUserDocumentsBinding((ScrollView) rootView, drivingCountryLayout,
          drivingLicenseBackImageView, drivingLicenseCountrySpinner, drivingLicenseFrontImageView,
          drivingLicenseNumberEditText, drivingLicenseValidityInputView,
          identificationInformationTextView, linearLayout, selfieImageView,
          submitAndSignDigitallyButton, taxNumberEditText, toolbar);
    }
    // getResourceName yields the full package:type/name form of the ID, so the message identifies
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
