/*
 * Binds a statistics legend row: a car image and title, distance, percentage and total text views,
 * plus four numbered labels, inside a ConstraintLayout. inflate builds
 * R.layout.item_statistic_legend and passes it to bind. bind looks up eleven children by ID in
 * field order and fills mainConstraintLayout with the root itself. It throws at the first child
 * that is absent, so a returned binding has no null fields.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemStatisticLegendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView carTitleTextView;

  @NonNull
  public final TextView distanceTextView;

  /**
   * Not a child lookup: bind assigns rootView cast to ConstraintLayout, so this field and
   * getRoot() return the same view.
   */
  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final TextView percentageTextView;

  /**
   * The four numbered TextViews are checked like every other child, so removing any one from the
   * layout makes bind throw.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView totalPayedTextView;

  @NonNull
  public final TextView totalRentedTextView;

  @NonNull
  public final TextView totalTimeTextView;

  private ItemStatisticLegendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView carImageView, @NonNull TextView carTitleTextView,
      @NonNull TextView distanceTextView, @NonNull ConstraintLayout mainConstraintLayout,
      @NonNull TextView percentageTextView, @NonNull TextView textView11,
      @NonNull TextView textView13, @NonNull TextView textView15, @NonNull TextView textView17,
      @NonNull TextView totalPayedTextView, @NonNull TextView totalRentedTextView,
      @NonNull TextView totalTimeTextView) {
    this.rootView = rootView;
    this.carImageView = carImageView;
    this.carTitleTextView = carTitleTextView;
    this.distanceTextView = distanceTextView;
    this.mainConstraintLayout = mainConstraintLayout;
    this.percentageTextView = percentageTextView;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView15 = textView15;
    this.textView17 = textView17;
    this.totalPayedTextView = totalPayedTextView;
    this.totalRentedTextView = totalRentedTextView;
    this.totalTimeTextView = totalTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_statistic_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticLegendBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    // Lookups follow field order; if distanceTextView and totalTimeTextView are both missing, the
    // block breaks at distanceTextView and only its ID is reported.
    missingId: {
      id = R.id.carImageView;
      ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.carTitleTextView;
      TextView carTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (carTitleTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      // The root is reused with no lookup and no null check. id still holds distanceTextView's ID
      // here, but nothing breaks before the next assignment replaces it.
      ConstraintLayout mainConstraintLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root is reused; the failure message can therefore name any of the
      // eleven child IDs, never the root.
      id = R.id.percentageTextView;
      TextView percentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentageTextView == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.totalPayedTextView;
      TextView totalPayedTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPayedTextView == null) {
        break missingId;
      }

      id = R.id.totalRentedTextView;
      TextView totalRentedTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalRentedTextView == null) {
        break missingId;
      }

      id = R.id.totalTimeTextView;
      TextView totalTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTextView == null) {
        break missingId;
      }

      // The root is cast once more for the rootView field; a root that is not a ConstraintLayout
      // would already have thrown ClassCastException at the earlier cast.
      return new ItemStatisticLegendBinding((ConstraintLayout) rootView, carImageView,
          carTitleTextView, distanceTextView, mainConstraintLayout, percentageTextView,
          textView11, textView13, textView15, textView17, totalPayedTextView, totalRentedTextView,
          totalTimeTextView);
    }
    // getResourceName gives the full name of the last ID written before the failed lookup, such as
    // one ending in id/textView15 when that label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind and both inflate methods either return a complete
    // binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
