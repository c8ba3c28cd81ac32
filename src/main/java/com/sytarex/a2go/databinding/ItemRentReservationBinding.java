/*
 * Wraps the reservation card layout so callers read its views from fields instead of calling
 * findViewById. inflate builds the tree from R.layout.item_rent_reservation and passes the root to
 * bind. bind looks up each required child by ID, wraps the nested rent-car section in an
 * ItemRentOfferBinding, and hands everything to the private constructor. A binding therefore only
 * comes out of bind, and bind throws instead of returning one with a null field.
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

public final class ItemRentReservationBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; bind casts it to CardView, so binding a root of
   * any other type throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final View bottomBackground;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView dropOffAddressTextView;

  @NonNull
  public final TextView dropOffCityTextView;

  @NonNull
  public final TextView dropOffDateTextView;

  @NonNull
  public final TextView dropOffLocationLabel;

  @NonNull
  public final TextView dropOffTimeLabel;

  @NonNull
  public final TextView dropOffTimeTextView;

  /**
   * ConstraintLayout guidelines draw nothing, yet bind still requires both, so removing either
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ConstraintLayout layoutPickup;

  /**
   * Holds a nested binding rather than a view: the child with ID layout_rent_car is wrapped by
   * ItemRentOfferBinding, and that layout's own views are reached through this field's members.
   */
  @NonNull
  public final ItemRentOfferBinding layoutRentCar;

  @NonNull
  public final TextView pickupAddressTextView;

  @NonNull
  public final TextView pickupCityTextView;

  @NonNull
  public final TextView pickupDateTextView;

  @NonNull
  public final TextView pickupLocationLabel;

  @NonNull
  public final TextView pickupTimeLabel;

  @NonNull
  public final TextView pickupTimeTextView;

  @NonNull
  public final TextView statusTextView;

  /**
   * Takes views that bind has already null-checked, in the same order as the fields; nothing is
   * checked again here.
   */
  private ItemRentReservationBinding(@NonNull CardView rootView, @NonNull ImageView arrowImageView,
      @NonNull View bottomBackground, @NonNull View divider, @NonNull TextView dropOffAddressTextView,
      @NonNull TextView dropOffCityTextView, @NonNull TextView dropOffDateTextView,
      @NonNull TextView dropOffLocationLabel, @NonNull TextView dropOffTimeLabel,
      @NonNull TextView dropOffTimeTextView, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull ConstraintLayout layoutPickup,
      @NonNull ItemRentOfferBinding layoutRentCar, @NonNull TextView pickupAddressTextView,
      @NonNull TextView pickupCityTextView, @NonNull TextView pickupDateTextView,
      @NonNull TextView pickupLocationLabel, @NonNull TextView pickupTimeLabel,
      @NonNull TextView pickupTimeTextView, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomBackground = bottomBackground;
    this.divider = divider;
    this.dropOffAddressTextView = dropOffAddressTextView;
    this.dropOffCityTextView = dropOffCityTextView;
    this.dropOffDateTextView = dropOffDateTextView;
    this.dropOffLocationLabel = dropOffLocationLabel;
    this.dropOffTimeLabel = dropOffTimeLabel;
    this.dropOffTimeTextView = dropOffTimeTextView;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.layoutPickup = layoutPickup;
    this.layoutRentCar = layoutRentCar;
    this.pickupAddressTextView = pickupAddressTextView;
    this.pickupCityTextView = pickupCityTextView;
    this.pickupDateTextView = pickupDateTextView;
    this.pickupLocationLabel = pickupLocationLabel;
    this.pickupTimeLabel = pickupTimeLabel;
    this.pickupTimeTextView = pickupTimeTextView;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout attributes of the root are not resolved against any
   * container; use the three-argument form when the view will sit inside a ViewGroup.
   */
  @NonNull
  public static ItemRentReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater with attachToRoot false, so the root's layout attributes are
   * resolved against parent without adding the view; the view is added afterwards only if
   * attachToParent is true.
   */
  @NonNull
  public static ItemRentReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rent_reservation, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 20 required children in field order and wraps layout_rent_car in its own binding
   * before building the result.
   */
  @NonNull
  public static ItemRentReservationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    // id is overwritten just before each lookup, so after a break it still holds the ID that
    // failed; if divider and statusTextView are both absent, the block breaks at divider and only
    // divider's ID reaches the message.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.bottomBackground;
      View bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.dropOffDateTextView;
      TextView dropOffDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffDateTextView == null) {
        break missingId;
      }

      id = R.id.dropOffLocationLabel;
      TextView dropOffLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationLabel == null) {
        break missingId;
      }

      id = R.id.dropOffTimeLabel;
      TextView dropOffTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimeLabel == null) {
        break missingId;
      }

      id = R.id.dropOffTimeTextView;
      TextView dropOffTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimeTextView == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.layoutPickup;
      ConstraintLayout layoutPickup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickup == null) {
        break missingId;
      }

      id = R.id.layout_rent_car;
      // Found as a plain View because only the nested binding is kept; the null check runs first
      // so ItemRentOfferBinding.bind never receives null.
      View layoutRentCar = ViewBindings.findChildViewById(rootView, id);
      if (layoutRentCar == null) {
        break missingId;
      }
      // Runs before the pickup views are looked up, so any exception thrown inside
      // ItemRentOfferBinding.bind ends this method before those checks.
      ItemRentOfferBinding binding_layoutRentCar = ItemRentOfferBinding.bind(layoutRentCar);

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

      id = R.id.pickupDateTextView;
      TextView pickupDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateTextView == null) {
        break missingId;
      }

      id = R.id.pickupLocationLabel;
      TextView pickupLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationLabel == null) {
        break missingId;
      }

      id = R.id.pickupTimeLabel;
      TextView pickupTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeLabel == null) {
        break missingId;
      }

      id = R.id.pickupTimeTextView;
      TextView pickupTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the CardView cast is unchecked and
      // throws ClassCastException for any other root type.
      return new ItemRentReservationBinding((CardView) rootView, arrowImageView, bottomBackground,
          divider, dropOffAddressTextView, dropOffCityTextView, dropOffDateTextView,
          dropOffLocationLabel, dropOffTimeLabel, dropOffTimeTextView, guideline6, guideline7,
          layoutPickup, binding_layoutRentCar, pickupAddressTextView, pickupCityTextView,
          pickupDateTextView, pickupLocationLabel, pickupTimeLabel, pickupTimeTextView,
          statusTextView);
    }
    // getResourceName turns the numeric ID into its full resource name, such as one ending in
    // id/statusTextView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
