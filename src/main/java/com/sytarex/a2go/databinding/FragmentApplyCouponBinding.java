/*
 * Binds the fragment_apply_coupon layout to typed final fields, with a FrameLayout as root. The
 * inflate methods inflate the layout and always end in bind. bind finds twelve child views by id
 * in a fixed order, builds the instance only when all are present, and otherwise throws an
 * exception naming the first id it could not find.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentApplyCouponBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final EditText couponEditText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView stepOneTextView;

  @NonNull
  public final TextView stepTwoTextView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this private constructor, and it does so after every argument has passed its
   * null check.
   */
  private FragmentApplyCouponBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull EditText couponEditText,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView imageView,
      @NonNull ImageView imageView6, @NonNull ImageView imageView8, @NonNull ImageView imageView9,
      @NonNull TextView stepOneTextView, @NonNull TextView stepTwoTextView,
      @NonNull AppCompatButton submitButton, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout3 = constraintLayout3;
    this.couponEditText = couponEditText;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.stepOneTextView = stepOneTextView;
    this.stepTwoTextView = stepTwoTextView;
    this.submitButton = submitButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplyCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here in every case so that inflate returns the layout root itself. The
    // parent, when present, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_apply_coupon, parent, false);
    if (attachToParent) {
      // Attaching after inflation requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, and the first null result exits the block with id
    // still set. If submitButton is missing, for instance, the nine earlier lookups succeed, id
    // equals R.id.submitButton, and titleTextView is never searched.
    missingId: {
      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.couponEditText;
      // The found view is cast to EditText on assignment, so a view with this id of another class
      // throws ClassCastException rather than breaking.
      EditText couponEditText = ViewBindings.findChildViewById(rootView, id);
      if (couponEditText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.stepOneTextView;
      TextView stepOneTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTextView == null) {
        break missingId;
      }

      id = R.id.stepTwoTextView;
      TextView stepTwoTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoTextView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast of the root runs after all twelve lookups, so a root that is not a FrameLayout
      // fails only at this point.
      return new FragmentApplyCouponBinding((FrameLayout) rootView, constraintLayout3, couponEditText,
          headerLayout, imageView, imageView6, imageView8, imageView9, stepOneTextView,
          stepTwoTextView, submitButton, subtitleTextView, titleTextView);
    }
    // Converts the failing id into its resource name, in the form package:id/entry, and reports it
    // in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
