/*
 * Holds typed references to the views of the fragment_car_info layout, whose root is a
 * CoordinatorLayout. Callers use an inflate overload, which inflates the layout and delegates to
 * bind, or call bind on a view they already have. bind resolves fourteen children in a fixed order
 * and constructs the binding only when all exist. Otherwise it stops at the first missing child
 * and throws with that child's resource name, so every field of a built instance is non-null.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACBatteryView;
import com.sytarex.a2go.main.common.views.ACPriceInfoView;
import com.sytarex.a2go.main.common.views.ACSelectPaymentMethodView;
import com.sytarex.a2go.main.features.gallery.view.ACGalleryView;
import com.sytarex.a2go.main.features.reservationFlow.carInfo.ACCarFeaturesView;

public final class FragmentCarInfoBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as CoordinatorLayout, so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ACBatteryView batteryView;

  @NonNull
  public final ACCarFeaturesView carFeaturesView;

  @NonNull
  public final TextView carNameTextView;

  /**
   * A child view with id constraintLayout, not the root, which is the CoordinatorLayout held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView fuelTypeTextView;

  @NonNull
  public final ACGalleryView galleryView;

  @NonNull
  public final TextView licensePlateTextView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final AppCompatButton pickCarButton;

  @NonNull
  public final ACPriceInfoView priceInfoView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ACSelectPaymentMethodView selectPaymentMethodView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchCompat vouchersSwitch;

  /**
   * Reachable only from bind, which calls it only after every argument has passed its null check.
   */
  private FragmentCarInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ACBatteryView batteryView, @NonNull ACCarFeaturesView carFeaturesView,
      @NonNull TextView carNameTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView fuelTypeTextView, @NonNull ACGalleryView galleryView,
      @NonNull TextView licensePlateTextView, @NonNull TextView locationTextView,
      @NonNull AppCompatButton pickCarButton, @NonNull ACPriceInfoView priceInfoView,
      @NonNull NestedScrollView scrollView,
      @NonNull ACSelectPaymentMethodView selectPaymentMethodView, @NonNull Toolbar toolbar,
      @NonNull SwitchCompat vouchersSwitch) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.carFeaturesView = carFeaturesView;
    this.carNameTextView = carNameTextView;
    this.constraintLayout = constraintLayout;
    this.fuelTypeTextView = fuelTypeTextView;
    this.galleryView = galleryView;
    this.licensePlateTextView = licensePlateTextView;
    this.locationTextView = locationTextView;
    this.pickCarButton = pickCarButton;
    this.priceInfoView = priceInfoView;
    this.scrollView = scrollView;
    this.selectPaymentMethodView = selectPaymentMethodView;
    this.toolbar = toolbar;
    this.vouchersSwitch = vouchersSwitch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the inflated root rather than the parent, which bind
    // depends on. A non-null parent still decides which layout params the root gets.
    View root = inflater.inflate(R.layout.fragment_car_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so the first null exits with id naming that child and skips
    // the rest. For example, with toolbar missing, twelve lookups pass, id becomes R.id.toolbar,
    // and vouchersSwitch is never searched.
    missingId: {
      id = R.id.batteryView;
      // The search covers descendants of rootView but not rootView itself. The result is cast to
      // ACBatteryView on assignment, so a same-id view of another class throws ClassCastException
      // instead of breaking.
      ACBatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.carFeaturesView;
      ACCarFeaturesView carFeaturesView = ViewBindings.findChildViewById(rootView, id);
      if (carFeaturesView == null) {
        break missingId;
      }

      id = R.id.carNameTextView;
      TextView carNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNameTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.fuelTypeTextView;
      TextView fuelTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fuelTypeTextView == null) {
        break missingId;
      }

      id = R.id.galleryView;
      ACGalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.licensePlateTextView;
      TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTextView == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.pickCarButton;
      AppCompatButton pickCarButton = ViewBindings.findChildViewById(rootView, id);
      if (pickCarButton == null) {
        break missingId;
      }

      id = R.id.priceInfoView;
      ACPriceInfoView priceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodView;
      // Typed lookups like this one rely on the layout declaring a view of exactly this class, or
      // a subclass, under this id.
      ACSelectPaymentMethodView selectPaymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vouchersSwitch;
      SwitchCompat vouchersSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vouchersSwitch == null) {
        break missingId;
      }

      // The cast of the root comes after all fourteen lookups, so a root of another class fails
      // here even when every child is present.
      return new FragmentCarInfoBinding((CoordinatorLayout) rootView, batteryView, carFeaturesView,
          carNameTextView, constraintLayout, fuelTypeTextView, galleryView, licensePlateTextView,
          locationTextView, pickCarButton, priceInfoView, scrollView, selectPaymentMethodView,
          toolbar, vouchersSwitch);
    }
    // getResourceName maps the id left by the break to a name such as package:id/toolbar for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
