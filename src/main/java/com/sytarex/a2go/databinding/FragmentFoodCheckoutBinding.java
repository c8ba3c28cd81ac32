/*
 * Holds typed references to the fifteen child views of the fragment_food_checkout layout and to
 * its ScrollView root, so callers reach them without doing their own id lookups. Both inflate
 * overloads end in bind. bind resolves every view by id and only then calls the private
 * constructor, so no instance exists with a view missing. The one-argument inflate passes no
 * parent to the three-argument form. Every field is final and set once, so an instance keeps
 * pointing at the view tree it was bound to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;
import com.sytarex.a2go.main.common.views.ACSelectPaymentMethodView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentFoodCheckoutBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot; bind casts the view it receives to ScrollView, so the layout
   * root must be of that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView cityAndZipTextView;

  @NonNull
  public final TextView deliveryCostTextView;

  /**
   * The layout must declare ACEditText at each of these four ids, because bind assigns each lookup
   * result to an ACEditText local and a view of another class fails that assignment.
   */
  @NonNull
  public final ACEditText emailEditText;

  @NonNull
  public final ACEditText firstNameEditText;

  @NonNull
  public final ACEditText lastNameEditText;

  @NonNull
  public final ACEditText noteEditText;

  @NonNull
  public final TextView packagesCostTextView;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final ACEditText phoneNumberEditText;

  @NonNull
  public final Spinner phonePrefixSpinner;

  @NonNull
  public final TextView phonePrefixTextView;

  @NonNull
  public final AppCompatButton purchaseButton;

  @NonNull
  public final ACSelectPaymentMethodView selectPaymentMethodView;

  @NonNull
  public final TextView totalCostTextView;

  private FragmentFoodCheckoutBinding(@NonNull ScrollView rootView, @NonNull TextView addressTextView,
      @NonNull TextView cityAndZipTextView, @NonNull TextView deliveryCostTextView,
      @NonNull ACEditText emailEditText, @NonNull ACEditText firstNameEditText,
      @NonNull ACEditText lastNameEditText, @NonNull ACEditText noteEditText,
      @NonNull TextView packagesCostTextView, @NonNull ConstraintLayout phoneLayout,
      @NonNull ACEditText phoneNumberEditText, @NonNull Spinner phonePrefixSpinner,
      @NonNull TextView phonePrefixTextView, @NonNull AppCompatButton purchaseButton,
      @NonNull ACSelectPaymentMethodView selectPaymentMethodView,
      @NonNull TextView totalCostTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.cityAndZipTextView = cityAndZipTextView;
    this.deliveryCostTextView = deliveryCostTextView;
    this.emailEditText = emailEditText;
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.noteEditText = noteEditText;
    this.packagesCostTextView = packagesCostTextView;
    this.phoneLayout = phoneLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phonePrefixSpinner = phonePrefixSpinner;
    this.phonePrefixTextView = phonePrefixTextView;
    this.purchaseButton = purchaseButton;
    this.selectPaymentMethodView = selectPaymentMethodView;
    this.totalCostTextView = totalCostTextView;
  }

  /**
   * Returns the same ScrollView that was passed to bind, typed more narrowly than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere;
   * the caller must add getRoot() to the hierarchy itself.
   */
  @NonNull
  public static FragmentFoodCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false, because with true LayoutInflater returns the parent
   * rather than the layout root, and bind needs the root; parent still supplies layout params.
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentFoodCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_food_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are checked in alphabetical order, addressTextView first and totalCostTextView last,
   * so when several are missing only the earliest in that order is reported.
   */
  @NonNull
  public static FragmentFoodCheckoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so a break leaves id naming exactly the view
      // that failed.
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.cityAndZipTextView;
      TextView cityAndZipTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityAndZipTextView == null) {
        break missingId;
      }

      id = R.id.deliveryCostTextView;
      TextView deliveryCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCostTextView == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      ACEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      ACEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      ACEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      ACEditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.packagesCostTextView;
      TextView packagesCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (packagesCostTextView == null) {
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

      id = R.id.purchaseButton;
      AppCompatButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodView;
      ACSelectPaymentMethodView selectPaymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodView == null) {
        break missingId;
      }

      id = R.id.totalCostTextView;
      TextView totalCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCostTextView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a ScrollView, even though every child was found.
      return new FragmentFoodCheckoutBinding((ScrollView) rootView, addressTextView,
          cityAndZipTextView, deliveryCostTextView, emailEditText, firstNameEditText,
          lastNameEditText, noteEditText, packagesCostTextView, phoneLayout, phoneNumberEditText,
          phonePrefixSpinner, phonePrefixTextView, purchaseButton, selectPaymentMethodView,
          totalCostTextView);
    }
    // For example, if every view up to deliveryCostTextView is found but emailEditText is not, id
    // still holds R.id.emailEditText here, and the message ends with that id's resource name in
    // the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
