/*
 * Holds typed references to the views of the R.layout.fragment_rent_offer_details layout, so
 * callers reach each view without repeated ID lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind resolves forty-five child IDs under that root in a fixed
 * order and passes them, with the root, to the private constructor. Every reference is final and
 * set once, so a binding never changes after it is built. If any ID is absent, bind throws instead
 * of returning a partial binding, and a root that is not a CoordinatorLayout fails the cast in
 * bind.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.carRental.features.offerDetails.ACRentOrderPriceView;
import com.sytarex.a2go.main.common.views.ACSelectPaymentMethodView;
import com.sytarex.a2go.main.features.gallery.view.ACGalleryView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Instances come only from bind, because the constructor is private; inflate is a shortcut that
 * inflates first and then calls bind. Implementing ViewBinding lets generic code reach the root
 * through getRoot, while the public fields give direct access to the children.
 */
public final class FragmentRentOfferDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object that was passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView airConditionImageView;

  @NonNull
  public final TextView airConditionTextView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView availabilityText;

  @NonNull
  public final AppCompatButton bookCarButton;

  @NonNull
  public final TextView carNameTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView doorsImageView;

  @NonNull
  public final TextView doorsTextView;

  @NonNull
  public final ImageView dotLine;

  /**
   * dropOffCityTextView and dropoffCityTextView differ only in the case of one letter, and they
   * map to two separate IDs, each looked up on its own in bind. Using the wrong one still compiles
   * but updates a different view.
   */
  @NonNull
  public final TextView dropOffCityTextView;

  @NonNull
  public final ConstraintLayout dropOffLocation;

  @NonNull
  public final TextView dropoffAddressTextView;

  @NonNull
  public final TextView dropoffCityTextView;

  @NonNull
  public final TextView extraTotalPriceTextView;

  @NonNull
  public final RecyclerView extrasIncludedRecyclerView;

  @NonNull
  public final RecyclerView extrasOptionalRecyclerView;

  /**
   * extrasView, subtotalView and totalView share the type ACRentOrderPriceView and are told apart
   * only by their IDs.
   */
  @NonNull
  public final ACRentOrderPriceView extrasView;

  @NonNull
  public final ACGalleryView galleryView;

  @NonNull
  public final ImageView imageIncludedArrow;

  @NonNull
  public final ImageView imageShift;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout limitedDistanceLayout;

  @NonNull
  public final TextView limitedDistanceTextView;

  @NonNull
  public final LinearLayout linearLayoutOrderViews;

  @NonNull
  public final TextView orderTextView;

  @NonNull
  public final ConstraintLayout pickUpLocation;

  /**
   * pickUpLocationTextView spells pickUp with a capital U, while pickupAddressTextView and
   * pickupCityTextView use lower case; each field name matches its own ID exactly.
   */
  @NonNull
  public final TextView pickUpLocationTextView;

  @NonNull
  public final TextView pickupAddressTextView;

  @NonNull
  public final TextView pickupCityTextView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView seatsImageView;

  @NonNull
  public final TextView seatsTextView;

  @NonNull
  public final ACSelectPaymentMethodView selectPaymentMethodView;

  /**
   * separatorLine and view2 are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final TextView shiftTypeTextView;

  @NonNull
  public final TextView similarVehicleTextView;

  @NonNull
  public final ACRentOrderPriceView subtotalView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView topPriceTextView;

  @NonNull
  public final ACRentOrderPriceView totalView;

  @NonNull
  public final View view2;

  @NonNull
  public final ConstraintLayout viewBasePrice;

  /**
   * Stores each argument as given, with no checks, since bind has already rejected any null
   * lookup. Many parameters share a type, for example the TextViews. Swapping two of them in the
   * call in bind still compiles but wires a field to the wrong view, so the parameter order here
   * and the argument order in bind must stay in step.
   */
  private FragmentRentOfferDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView airConditionImageView, @NonNull TextView airConditionTextView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView availabilityText,
      @NonNull AppCompatButton bookCarButton, @NonNull TextView carNameTextView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView doorsImageView,
      @NonNull TextView doorsTextView, @NonNull ImageView dotLine,
      @NonNull TextView dropOffCityTextView, @NonNull ConstraintLayout dropOffLocation,
      @NonNull TextView dropoffAddressTextView, @NonNull TextView dropoffCityTextView,
      @NonNull TextView extraTotalPriceTextView, @NonNull RecyclerView extrasIncludedRecyclerView,
      @NonNull RecyclerView extrasOptionalRecyclerView, @NonNull ACRentOrderPriceView extrasView,
      @NonNull ACGalleryView galleryView, @NonNull ImageView imageIncludedArrow,
      @NonNull ImageView imageShift, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ConstraintLayout limitedDistanceLayout, @NonNull TextView limitedDistanceTextView,
      @NonNull LinearLayout linearLayoutOrderViews, @NonNull TextView orderTextView,
      @NonNull ConstraintLayout pickUpLocation, @NonNull TextView pickUpLocationTextView,
      @NonNull TextView pickupAddressTextView, @NonNull TextView pickupCityTextView,
      @NonNull RelativeLayout relativeLayout, @NonNull ImageView seatsImageView,
      @NonNull TextView seatsTextView, @NonNull ACSelectPaymentMethodView selectPaymentMethodView,
      @NonNull View separatorLine, @NonNull TextView shiftTypeTextView,
      @NonNull TextView similarVehicleTextView, @NonNull ACRentOrderPriceView subtotalView,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull TextView topPriceTextView, @NonNull ACRentOrderPriceView totalView,
      @NonNull View view2, @NonNull ConstraintLayout viewBasePrice) {
    this.rootView = rootView;
    this.airConditionImageView = airConditionImageView;
    this.airConditionTextView = airConditionTextView;
    this.appBarLayout = appBarLayout;
    this.availabilityText = availabilityText;
    this.bookCarButton = bookCarButton;
    this.carNameTextView = carNameTextView;
    this.constraintLayout = constraintLayout;
    this.doorsImageView = doorsImageView;
    this.doorsTextView = doorsTextView;
    this.dotLine = dotLine;
    this.dropOffCityTextView = dropOffCityTextView;
    this.dropOffLocation = dropOffLocation;
    this.dropoffAddressTextView = dropoffAddressTextView;
    this.dropoffCityTextView = dropoffCityTextView;
    this.extraTotalPriceTextView = extraTotalPriceTextView;
    this.extrasIncludedRecyclerView = extrasIncludedRecyclerView;
    this.extrasOptionalRecyclerView = extrasOptionalRecyclerView;
    this.extrasView = extrasView;
    this.galleryView = galleryView;
    this.imageIncludedArrow = imageIncludedArrow;
    this.imageShift = imageShift;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.limitedDistanceLayout = limitedDistanceLayout;
    this.limitedDistanceTextView = limitedDistanceTextView;
    this.linearLayoutOrderViews = linearLayoutOrderViews;
    this.orderTextView = orderTextView;
    this.pickUpLocation = pickUpLocation;
    this.pickUpLocationTextView = pickUpLocationTextView;
    this.pickupAddressTextView = pickupAddressTextView;
    this.pickupCityTextView = pickupCityTextView;
    this.relativeLayout = relativeLayout;
    this.seatsImageView = seatsImageView;
    this.seatsTextView = seatsTextView;
    this.selectPaymentMethodView = selectPaymentMethodView;
    this.separatorLine = separatorLine;
    this.shiftTypeTextView = shiftTypeTextView;
    this.similarVehicleTextView = similarVehicleTextView;
    this.subtotalView = subtotalView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.topPriceTextView = topPriceTextView;
    this.totalView = totalView;
    this.view2 = view2;
    this.viewBasePrice = viewBasePrice;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers need no
   * cast. This root is the view to attach or return as the screen's content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so nothing is attached. Per LayoutInflater, the root's layout_
   * attributes are then not turned into LayoutParams, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentRentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater, because passing true would make it return the parent
    // instead of the inflated root, and bind needs the root. A non-null parent still lets the
    // root's LayoutParams be built from the XML.
    View root = inflater.inflate(R.layout.fragment_rent_offer_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind checks the IDs, so if a view is missing, the root has already
    // been added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a CoordinatorLayout and contains all forty-five IDs, including
   * one inflated elsewhere. ViewBindings.findChildViewById searches the root's descendants, and
   * each call returns a new binding.
   */
  @NonNull
  public static FragmentRentOfferDetailsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported after the block.
    int id;
    // A break leaves the block with id still set to the ID that was just tried, which is how the
    // message after the block names it. Reaching the end of the block means every lookup
    // succeeded, and the return runs.
    missingId: {
      // Each step assigns id before its lookup, and that is what keeps id accurate at a break. A
      // lookup added without this assignment would report the previous ID instead.
      id = R.id.airConditionImageView;
      ImageView airConditionImageView = ViewBindings.findChildViewById(rootView, id);
      if (airConditionImageView == null) {
        break missingId;
      }

      id = R.id.airConditionTextView;
      TextView airConditionTextView = ViewBindings.findChildViewById(rootView, id);
      if (airConditionTextView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.availabilityText;
      TextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.bookCarButton;
      AppCompatButton bookCarButton = ViewBindings.findChildViewById(rootView, id);
      if (bookCarButton == null) {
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

      id = R.id.doorsImageView;
      ImageView doorsImageView = ViewBindings.findChildViewById(rootView, id);
      if (doorsImageView == null) {
        break missingId;
      }

      id = R.id.doorsTextView;
      TextView doorsTextView = ViewBindings.findChildViewById(rootView, id);
      if (doorsTextView == null) {
        break missingId;
      }

      id = R.id.dotLine;
      ImageView dotLine = ViewBindings.findChildViewById(rootView, id);
      if (dotLine == null) {
        break missingId;
      }

      // This lookup and the later one for dropoffCityTextView use two distinct IDs that differ
      // only by letter case.
      id = R.id.dropOffCityTextView;
      TextView dropOffCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffCityTextView == null) {
        break missingId;
      }

      id = R.id.dropOffLocation;
      ConstraintLayout dropOffLocation = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocation == null) {
        break missingId;
      }

      id = R.id.dropoffAddressTextView;
      TextView dropoffAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropoffAddressTextView == null) {
        break missingId;
      }

      id = R.id.dropoffCityTextView;
      TextView dropoffCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropoffCityTextView == null) {
        break missingId;
      }

      id = R.id.extraTotalPriceTextView;
      TextView extraTotalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (extraTotalPriceTextView == null) {
        break missingId;
      }

      id = R.id.extrasIncludedRecyclerView;
      RecyclerView extrasIncludedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (extrasIncludedRecyclerView == null) {
        break missingId;
      }

      id = R.id.extrasOptionalRecyclerView;
      RecyclerView extrasOptionalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (extrasOptionalRecyclerView == null) {
        break missingId;
      }

      id = R.id.extrasView;
      // findChildViewById is generic, so its result is cast to the variable's type. A view with
      // this ID but of another class throws ClassCastException here rather than yielding null.
      ACRentOrderPriceView extrasView = ViewBindings.findChildViewById(rootView, id);
      if (extrasView == null) {
        break missingId;
      }

      id = R.id.galleryView;
      ACGalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.imageIncludedArrow;
      ImageView imageIncludedArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageIncludedArrow == null) {
        break missingId;
      }

      id = R.id.imageShift;
      ImageView imageShift = ViewBindings.findChildViewById(rootView, id);
      if (imageShift == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.limitedDistanceLayout;
      ConstraintLayout limitedDistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitedDistanceLayout == null) {
        break missingId;
      }

      id = R.id.limitedDistanceTextView;
      TextView limitedDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitedDistanceTextView == null) {
        break missingId;
      }

      id = R.id.linearLayoutOrderViews;
      LinearLayout linearLayoutOrderViews = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOrderViews == null) {
        break missingId;
      }

      id = R.id.orderTextView;
      TextView orderTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderTextView == null) {
        break missingId;
      }

      id = R.id.pickUpLocation;
      ConstraintLayout pickUpLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLocation == null) {
        break missingId;
      }

      id = R.id.pickUpLocationTextView;
      TextView pickUpLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLocationTextView == null) {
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

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.seatsImageView;
      ImageView seatsImageView = ViewBindings.findChildViewById(rootView, id);
      if (seatsImageView == null) {
        break missingId;
      }

      id = R.id.seatsTextView;
      TextView seatsTextView = ViewBindings.findChildViewById(rootView, id);
      if (seatsTextView == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodView;
      ACSelectPaymentMethodView selectPaymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodView == null) {
        break missingId;
      }

      id = R.id.separatorLine;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.shiftTypeTextView;
      TextView shiftTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (shiftTypeTextView == null) {
        break missingId;
      }

      id = R.id.similarVehicleTextView;
      TextView similarVehicleTextView = ViewBindings.findChildViewById(rootView, id);
      if (similarVehicleTextView == null) {
        break missingId;
      }

      id = R.id.subtotalView;
      ACRentOrderPriceView subtotalView = ViewBindings.findChildViewById(rootView, id);
      if (subtotalView == null) {
        break missingId;
      }

      // Example: if the layout lacks toolbar but has every ID before it, thirty-nine lookups
      // succeed, this fortieth one returns null, and the exception names toolbar, even if later
      // IDs such as totalView are also missing.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.topPriceTextView;
      TextView topPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (topPriceTextView == null) {
        break missingId;
      }

      id = R.id.totalView;
      ACRentOrderPriceView totalView = ViewBindings.findChildViewById(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.viewBasePrice;
      ConstraintLayout viewBasePrice = ViewBindings.findChildViewById(rootView, id);
      if (viewBasePrice == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a tree with all IDs but a root of
      // another type throws ClassCastException here.
      return new FragmentRentOfferDetailsBinding((CoordinatorLayout) rootView, airConditionImageView,
          airConditionTextView, appBarLayout, availabilityText, bookCarButton, carNameTextView,
          constraintLayout, doorsImageView, doorsTextView, dotLine, dropOffCityTextView,
          dropOffLocation, dropoffAddressTextView, dropoffCityTextView, extraTotalPriceTextView,
          extrasIncludedRecyclerView, extrasOptionalRecyclerView, extrasView, galleryView,
          imageIncludedArrow, imageShift, imageView3, imageView4, limitedDistanceLayout,
          limitedDistanceTextView, linearLayoutOrderViews, orderTextView, pickUpLocation,
          pickUpLocationTextView, pickupAddressTextView, pickupCityTextView, relativeLayout,
          seatsImageView, seatsTextView, selectPaymentMethodView, separatorLine, shiftTypeTextView,
          similarVehicleTextView, subtotalView, toolbar, toolbarLayout, topPriceTextView, totalView,
          view2, viewBasePrice);
    }
    // Turns the numeric ID into its resource name, in the package:type/entry form, so the message
    // is readable. This runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with an unchecked NullPointerException, so a caller that wants
    // to recover has to catch it; no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
