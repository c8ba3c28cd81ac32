/*
 * Holds direct references to the views of the layout_rental_details layout, whose root is a
 * LinearLayout containing text views, an image view, two nested LinearLayouts and a separator
 * view. There are two ways to get an instance: inflate builds the view tree from the layout
 * resource and then calls bind, or a caller runs bind on a tree that is already inflated. bind
 * looks up every child by ID once, so later code reads the public fields instead of searching the
 * hierarchy again. Every field is final and is set only by the private constructor, so a binding
 * always points into the one tree it was made from.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutRentalDetailsBinding implements ViewBinding {
  /**
   * The top of the bound tree, returned by getRoot; it is the same object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final ImageView carImageView;

  @NonNull
  public final TextView discountTextView;

  @NonNull
  public final TextView discountTitleTextView;

  @NonNull
  public final TextView licensePlateTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView nameOfCarTextView;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final View noteSeparatorView;

  @NonNull
  public final TextView orSimilarTextView;

  @NonNull
  public final TextView promotionsTextView;

  @NonNull
  public final TextView promotionsTitleTextView;

  /**
   * This view is not looked up by ID: bind casts the root itself, so this field and getRoot() hold
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView taxRateTextView;

  @NonNull
  public final TextView taxRateTitleTextView;

  @NonNull
  public final TextView titleAmount;

  @NonNull
  public final TextView tripNoteTextView;

  private LayoutRentalDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTextView,
      @NonNull ImageView carImageView, @NonNull TextView discountTextView,
      @NonNull TextView discountTitleTextView, @NonNull TextView licensePlateTextView,
      @NonNull LinearLayout linearLayout, @NonNull TextView nameOfCarTextView,
      @NonNull LinearLayout noteLayout, @NonNull View noteSeparatorView,
      @NonNull TextView orSimilarTextView, @NonNull TextView promotionsTextView,
      @NonNull TextView promotionsTitleTextView, @NonNull LinearLayout rootLayout,
      @NonNull TextView statusTextView, @NonNull TextView taxRateTextView,
      @NonNull TextView taxRateTitleTextView, @NonNull TextView titleAmount,
      @NonNull TextView tripNoteTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.carImageView = carImageView;
    this.discountTextView = discountTextView;
    this.discountTitleTextView = discountTitleTextView;
    this.licensePlateTextView = licensePlateTextView;
    this.linearLayout = linearLayout;
    this.nameOfCarTextView = nameOfCarTextView;
    this.noteLayout = noteLayout;
    this.noteSeparatorView = noteSeparatorView;
    this.orSimilarTextView = orSimilarTextView;
    this.promotionsTextView = promotionsTextView;
    this.promotionsTitleTextView = promotionsTitleTextView;
    this.rootLayout = rootLayout;
    this.statusTextView = statusTextView;
    this.taxRateTextView = taxRateTextView;
    this.taxRateTitleTextView = taxRateTitleTextView;
    this.titleAmount = titleAmount;
    this.tripNoteTextView = tripNoteTextView;
  }

  /**
   * Meets the ViewBinding contract with the narrower LinearLayout type, so callers can use
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes get no container to be resolved against and
   * the view is not attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutRentalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true. parent then only supplies
   * layout parameters, and the view is attached afterwards with addView, so bind receives the
   * layout's own root and not the parent. attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static LayoutRentalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rental_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs seventeen child lookups in a fixed order, plus one cast of the root, and returns a
   * binding only when all of them succeed.
   */
  @NonNull
  public static LayoutRentalDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this labelled block. Reaching its end means every view was
    // found. id is written before each lookup, so after a break it still holds the ID that failed.
    missingId: {
      id = R.id.amountTextView;
      // findChildViewById searches below rootView and casts its generic result to the declared
      // type. If a view has this ID but a different class, the result is a ClassCastException, not
      // the missing-view error.
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.carImageView;
      ImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.discountTextView;
      TextView discountTextView = ViewBindings.findChildViewById(rootView, id);
      if (discountTextView == null) {
        break missingId;
      }

      id = R.id.discountTitleTextView;
      TextView discountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (discountTitleTextView == null) {
        break missingId;
      }

      id = R.id.licensePlateTextView;
      TextView licensePlateTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nameOfCarTextView;
      TextView nameOfCarTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameOfCarTextView == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.noteSeparatorView;
      View noteSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (noteSeparatorView == null) {
        break missingId;
      }

      id = R.id.orSimilarTextView;
      TextView orSimilarTextView = ViewBindings.findChildViewById(rootView, id);
      if (orSimilarTextView == null) {
        break missingId;
      }

      id = R.id.promotionsTextView;
      TextView promotionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTextView == null) {
        break missingId;
      }

      id = R.id.promotionsTitleTextView;
      TextView promotionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTitleTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree is not rooted in a LinearLayout. It
      // needs no null check because it is the argument itself.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.taxRateTextView;
      TextView taxRateTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxRateTextView == null) {
        break missingId;
      }

      id = R.id.taxRateTitleTextView;
      TextView taxRateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (taxRateTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleAmount;
      TextView titleAmount = ViewBindings.findChildViewById(rootView, id);
      if (titleAmount == null) {
        break missingId;
      }

      id = R.id.tripNoteTextView;
      TextView tripNoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripNoteTextView == null) {
        break missingId;
      }

      // rootView is passed twice: once as the private root and once as rootLayout.
      return new LayoutRentalDetailsBinding((LinearLayout) rootView, amountTextView, carImageView,
          discountTextView, discountTitleTextView, licensePlateTextView, linearLayout,
          nameOfCarTextView, noteLayout, noteSeparatorView, orSimilarTextView, promotionsTextView,
          promotionsTitleTextView, rootLayout, statusTextView, taxRateTextView, taxRateTitleTextView,
          titleAmount, tripNoteTextView);
    }
    // This line is reached only through a break. Example: if amountTextView and carImageView are
    // found but discountTextView is not, id is R.id.discountTextView, and the message ends with
    // that entry's full resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported, even if later views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
