/*
 * Binds the location card layout, whose root is a CardView, to an object with typed fields for its
 * address, company, name, distance, charger, car and parking-space views, a picture, an inner
 * ConstraintLayout with a guideline, and a special tag view. The inflate overloads build the tree
 * and pass it to bind. bind looks up sixteen children in alphabetical id order and stops at the
 * first one missing. rootLayout is not looked up: it is the root itself, so rootLayout and
 * getRoot() return the same CardView.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACSpecialTagView;

public final class LayoutLocationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView carNumberTextView;

  @NonNull
  public final ImageView carsIcon;

  @NonNull
  public final ImageView chargersIcon;

  @NonNull
  public final TextView chargersTextView;

  @NonNull
  public final TextView cityPostalTextView;

  @NonNull
  public final TextView companyTextView;

  /**
   * This is a descendant found by id, separate from the CardView root. The guideline and other
   * children may sit inside it, but bind searches for them from the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceTextView;

  /**
   * The Guideline is a required lookup like the visible views, so a layout without it fails to
   * bind.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView locationPicture;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView parkingSpacesIcon;

  @NonNull
  public final TextView parkingSpacesTextView;

  /**
   * This is the same object as rootView; bind assigns it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final CardView rootLayout;

  /**
   * This field is typed as the app's ACSpecialTagView, so the view with this id must be of that
   * class or the lookup's assignment throws a ClassCastException.
   */
  @NonNull
  public final ACSpecialTagView specialTagView;

  private LayoutLocationBinding(@NonNull CardView rootView, @NonNull TextView addressTextView,
      @NonNull TextView carNumberTextView, @NonNull ImageView carsIcon,
      @NonNull ImageView chargersIcon, @NonNull TextView chargersTextView,
      @NonNull TextView cityPostalTextView, @NonNull TextView companyTextView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView distanceIcon,
      @NonNull TextView distanceTextView, @NonNull Guideline guideline4,
      @NonNull ImageView locationPicture, @NonNull TextView nameTextView,
      @NonNull ImageView parkingSpacesIcon, @NonNull TextView parkingSpacesTextView,
      @NonNull CardView rootLayout, @NonNull ACSpecialTagView specialTagView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.carNumberTextView = carNumberTextView;
    this.carsIcon = carsIcon;
    this.chargersIcon = chargersIcon;
    this.chargersTextView = chargersTextView;
    this.cityPostalTextView = cityPostalTextView;
    this.companyTextView = companyTextView;
    this.constraintLayout = constraintLayout;
    this.distanceIcon = distanceIcon;
    this.distanceTextView = distanceTextView;
    this.guideline4 = guideline4;
    this.locationPicture = locationPicture;
    this.nameTextView = nameTextView;
    this.parkingSpacesIcon = parkingSpacesIcon;
    this.parkingSpacesTextView = parkingSpacesTextView;
    this.rootLayout = rootLayout;
    this.specialTagView = specialTagView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the card is returned detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent, when present, only lets it build matching
    // layout parameters for the card.
    View root = inflater.inflate(R.layout.layout_location, parent, false);
    if (attachToParent) {
      // Attaching happens here only on request, and a true attachToParent with a null parent
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookups run in the order the constructor takes its arguments. id is reassigned before
      // each one so that a break leaves the failing id behind for the message below.
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.carsIcon;
      ImageView carsIcon = ViewBindings.findChildViewById(rootView, id);
      if (carsIcon == null) {
        break missingId;
      }

      id = R.id.chargersIcon;
      ImageView chargersIcon = ViewBindings.findChildViewById(rootView, id);
      if (chargersIcon == null) {
        break missingId;
      }

      id = R.id.chargersTextView;
      TextView chargersTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargersTextView == null) {
        break missingId;
      }

      id = R.id.cityPostalTextView;
      TextView cityPostalTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityPostalTextView == null) {
        break missingId;
      }

      id = R.id.companyTextView;
      TextView companyTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      // A view carrying this id that is not a ConstraintLayout throws a ClassCastException on
      // assignment rather than breaking out.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.distanceIcon;
      ImageView distanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.locationPicture;
      ImageView locationPicture = ViewBindings.findChildViewById(rootView, id);
      if (locationPicture == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.parkingSpacesIcon;
      ImageView parkingSpacesIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingSpacesIcon == null) {
        break missingId;
      }

      id = R.id.parkingSpacesTextView;
      TextView parkingSpacesTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingSpacesTextView == null) {
        break missingId;
      }

      // There is no lookup here, so this step cannot break out. The cast fails with a
      // ClassCastException if the root is not a CardView, and the same cast is repeated when the
      // binding is built below.
      CardView rootLayout = (CardView) rootView;

      id = R.id.specialTagView;
      ACSpecialTagView specialTagView = ViewBindings.findChildViewById(rootView, id);
      if (specialTagView == null) {
        break missingId;
      }

      // This is only reached after all sixteen lookups succeed, so every constructor argument is
      // non-null.
      return new LayoutLocationBinding((CardView) rootView, addressTextView, carNumberTextView,
          carsIcon, chargersIcon, chargersTextView, cityPostalTextView, companyTextView,
          constraintLayout, distanceIcon, distanceTextView, guideline4, locationPicture, nameTextView,
          parkingSpacesIcon, parkingSpacesTextView, rootLayout, specialTagView);
    }
    // id names the failed lookup, e.g. "com.sytarex.a2go:id/specialTagView" when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
