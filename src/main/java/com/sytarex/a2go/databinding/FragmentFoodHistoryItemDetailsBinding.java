/*
 * Wraps the fragment_food_history_item_details layout: a ScrollView root and sixteen child views.
 * Among them are the order, address and cost text views, a RecyclerView, an ACDeliveryRangeSeekBar
 * and a tracking button. As in the other bindings, inflate produces the root without attaching it
 * during inflation, optionally adds it to parent, and passes it to bind. bind resolves every id in
 * a fixed alphabetical sequence. It either builds the instance through the private constructor or
 * throws a NullPointerException naming the first missing view, so a constructed binding has all
 * sixteen references set.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.delivery.features.ACDeliveryRangeSeekBar;

/**
 * Constructed only through bind; there are no setters and every field is final, so the references
 * stay fixed once bound.
 */
public final class FragmentFoodHistoryItemDetailsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its argument to ScrollView, so the layout root must be of
   * that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout containerOrderNumber;

  @NonNull
  public final TextView deliveryAddressTitleTextView;

  @NonNull
  public final TextView deliveryCostTextView;

  /**
   * linearLayout3 and linearLayout7 are required like every other field: removing either id from
   * the layout makes bind throw, naming that id.
   */
  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView orderNumberTextView;

  @NonNull
  public final TextView packagesCostTextView;

  /**
   * bound as is; nothing here sets an adapter or layout manager, so the caller must supply them
   * before the list can show items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as ACDeliveryRangeSeekBar, so the view at R.id.statusSeekBar must be that class or a
   * subclass for bind's assignment to succeed.
   */
  @NonNull
  public final ACDeliveryRangeSeekBar statusSeekBar;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView totalCostTextView;

  @NonNull
  public final AppCompatButton trackingButton;

  @NonNull
  public final TextView zipAndCityTextView;

  private FragmentFoodHistoryItemDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextView addressTextView, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout containerOrderNumber,
      @NonNull TextView deliveryAddressTitleTextView, @NonNull TextView deliveryCostTextView,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout7,
      @NonNull TextView nameTextView, @NonNull TextView orderNumberTextView,
      @NonNull TextView packagesCostTextView, @NonNull RecyclerView recyclerView,
      @NonNull ACDeliveryRangeSeekBar statusSeekBar, @NonNull TextView textView11,
      @NonNull TextView totalCostTextView, @NonNull AppCompatButton trackingButton,
      @NonNull TextView zipAndCityTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.bottomLayout = bottomLayout;
    this.containerOrderNumber = containerOrderNumber;
    this.deliveryAddressTitleTextView = deliveryAddressTitleTextView;
    this.deliveryCostTextView = deliveryCostTextView;
    this.linearLayout3 = linearLayout3;
    this.linearLayout7 = linearLayout7;
    this.nameTextView = nameTextView;
    this.orderNumberTextView = orderNumberTextView;
    this.packagesCostTextView = packagesCostTextView;
    this.recyclerView = recyclerView;
    this.statusSeekBar = statusSeekBar;
    this.textView11 = textView11;
    this.totalCostTextView = totalCostTextView;
    this.trackingButton = trackingButton;
    this.zipAndCityTextView = zipAndCityTextView;
  }

  /**
   * Returns the ScrollView given to bind, narrowed from the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodHistoryItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that LayoutInflater returns the layout root, not parent,
   * while parent still provides layout params. With attachToParent true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static FragmentFoodHistoryItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_food_history_item_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodHistoryItemDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    // All sixteen lookups run before any instance exists; a layout missing only zipAndCityTextView
    // still passes fifteen lookups and then throws at the last one.
    missingId: {
      id = R.id.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.containerOrderNumber;
      ConstraintLayout containerOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (containerOrderNumber == null) {
        break missingId;
      }

      id = R.id.deliveryAddressTitleTextView;
      TextView deliveryAddressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressTitleTextView == null) {
        break missingId;
      }

      id = R.id.deliveryCostTextView;
      TextView deliveryCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCostTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.orderNumberTextView;
      TextView orderNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextView == null) {
        break missingId;
      }

      id = R.id.packagesCostTextView;
      TextView packagesCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (packagesCostTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusSeekBar;
      ACDeliveryRangeSeekBar statusSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (statusSeekBar == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.totalCostTextView;
      TextView totalCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCostTextView == null) {
        break missingId;
      }

      id = R.id.trackingButton;
      AppCompatButton trackingButton = ViewBindings.findChildViewById(rootView, id);
      if (trackingButton == null) {
        break missingId;
      }

      id = R.id.zipAndCityTextView;
      TextView zipAndCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (zipAndCityTextView == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new FragmentFoodHistoryItemDetailsBinding((ScrollView) rootView, addressTextView,
          bottomLayout, containerOrderNumber, deliveryAddressTitleTextView, deliveryCostTextView,
          linearLayout3, linearLayout7, nameTextView, orderNumberTextView, packagesCostTextView,
          recyclerView, statusSeekBar, textView11, totalCostTextView, trackingButton,
          zipAndCityTextView);
    }
    // Suppose addressTextView and bottomLayout are found but containerOrderNumber is not: the
    // third check breaks, id equals R.id.containerOrderNumber, and getResourceName turns it into
    // the name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
