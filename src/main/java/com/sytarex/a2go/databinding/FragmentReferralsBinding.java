/*
 * Binds the fragment_referrals layout, rooted in a ScrollView, to twenty final fields: containers,
 * text views for a description, a referral code and three steps, six images, a share button, a
 * guideline and a state view. Inflating and wrapping an existing tree both end in bind, which
 * checks each of the twenty ids under the root in turn and builds the binding only after the last
 * one is found. The first id that cannot be found stops the search and is reported by name in a
 * NullPointerException, so a failure names at most one missing view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentReferralsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerCopy;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * A Guideline is an invisible helper inside a ConstraintLayout, so it shows nothing itself;
   * changing its position moves the views constrained to it.
   */
  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ConstraintLayout referralCodeContainer;

  @NonNull
  public final TextView referralCodeTextView;

  @NonNull
  public final AppCompatButton shareButton;

  @NonNull
  public final TextView stepOneTextView;

  @NonNull
  public final TextView stepThreeTextView;

  @NonNull
  public final TextView stepTwoTextView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final ACUiStateView uiStateView;

  /**
   * Private, so instances come only from bind, which passes each view it found in field order.
   * Every argument is already non-null when this runs.
   */
  private FragmentReferralsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout container,
      @NonNull LinearLayout containerCopy, @NonNull ConstraintLayout content,
      @NonNull TextView descriptionTextView, @NonNull Guideline guideline11,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView2,
      @NonNull ImageView imageView6, @NonNull ImageView imageView8, @NonNull ImageView imageView9,
      @NonNull ConstraintLayout referralCodeContainer, @NonNull TextView referralCodeTextView,
      @NonNull AppCompatButton shareButton, @NonNull TextView stepOneTextView,
      @NonNull TextView stepThreeTextView, @NonNull TextView stepTwoTextView,
      @NonNull TextView textView10, @NonNull ACUiStateView uiStateView) {
    this.rootView = rootView;
    this.constraintLayout3 = constraintLayout3;
    this.container = container;
    this.containerCopy = containerCopy;
    this.content = content;
    this.descriptionTextView = descriptionTextView;
    this.guideline11 = guideline11;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView2 = imageView2;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.referralCodeContainer = referralCodeContainer;
    this.referralCodeTextView = referralCodeTextView;
    this.shareButton = shareButton;
    this.stepOneTextView = stepOneTextView;
    this.stepThreeTextView = stepThreeTextView;
    this.stepTwoTextView = stepTwoTextView;
    this.textView10 = textView10;
    this.uiStateView = uiStateView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReferralsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back outside any hierarchy, and its XML layout
    // parameters are not applied because there is no container to build them for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReferralsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. parent still lets it build layout parameters for
    // the root, and the optional attach below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_referrals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReferralsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in lexicographic order of the id names, not screen order. For example,
    // imageView10 and imageView11 are checked before imageView2, so with imageView2 and
    // imageView10 both missing the message names imageView10.
    missingId: {
      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerCopy;
      LinearLayout containerCopy = ViewBindings.findChildViewById(rootView, id);
      if (containerCopy == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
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

      id = R.id.referralCodeContainer;
      ConstraintLayout referralCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (referralCodeContainer == null) {
        break missingId;
      }

      id = R.id.referralCodeTextView;
      TextView referralCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (referralCodeTextView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.stepOneTextView;
      TextView stepOneTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTextView == null) {
        break missingId;
      }

      // stepThreeTextView is checked before stepTwoTextView for the same alphabetical reason, so
      // if both are absent the error names stepThreeTextView.
      id = R.id.stepThreeTextView;
      TextView stepThreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTextView == null) {
        break missingId;
      }

      id = R.id.stepTwoTextView;
      TextView stepTwoTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoTextView == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, control falls through to the constructor call
      // rather than the throw.
      id = R.id.uiStateView;
      ACUiStateView uiStateView = ViewBindings.findChildViewById(rootView, id);
      if (uiStateView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The ScrollView cast here is the one
      // place a root of the wrong type fails, with ClassCastException.
      return new FragmentReferralsBinding((ScrollView) rootView, constraintLayout3, container,
          containerCopy, content, descriptionTextView, guideline11, imageView10, imageView11,
          imageView2, imageView6, imageView8, imageView9, referralCodeContainer,
          referralCodeTextView, shareButton, stepOneTextView, stepThreeTextView, stepTwoTextView,
          textView10, uiStateView);
    }
    // Runs only after a break, with id left at the failed lookup; getResourceName expands it to
    // the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
