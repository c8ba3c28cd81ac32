/*
 * Binds the end-rental screen layout to typed fields so callers can reach its views without doing
 * their own id lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * finds 26 required descendants by id in a fixed order and stops at the first one that is absent.
 * The private constructor runs only when every lookup succeeds, so a binding never holds a null
 * field. A missing view ends in a NullPointerException naming that view's resource, and a root
 * that is not a ConstraintLayout ends in a ClassCastException.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.views.customViews.ACLocationView;
import com.sytarex.a2go.views.customViews.ACRatingView;

public final class ActivityEndRentalBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot; every public field
   * below is a view found inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and set once by the constructor, so a binding points at the same
   * views for its whole life; callers read and change those views directly.
   */
  @NonNull
  public final RadioButton businessTrip;

  @NonNull
  public final View cleanlinessDividerView;

  @NonNull
  public final TextView cleanlinessTitleTextView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatButton endRentalButton;

  /**
   * indoorRatingView and outdoorRatingView share the ACRatingView type but come from two distinct
   * ids, so bind looks up and checks each one on its own.
   */
  @NonNull
  public final ACRatingView indoorRatingView;

  @NonNull
  public final ACLocationView locationView;

  @NonNull
  public final CardView locationViewCard;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final ACRatingView outdoorRatingView;

  @NonNull
  public final RadioButton privateTrip;

  @NonNull
  public final View purposeTitleDividerView;

  @NonNull
  public final TextView purposeTitleTextView;

  @NonNull
  public final View stepsDividerView;

  @NonNull
  public final LinearLayout stepsLinearLayout;

  @NonNull
  public final ProgressBar stepsProgressBar;

  @NonNull
  public final TextView stepsTitleTextView;

  /**
   * textView11 to textView9 keep their ids' names as they stand; textView2 comes after textView13
   * because the order is string order, not number order, and bind looks them up in that same
   * order.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final View titleDividerView;

  @NonNull
  public final TextView titleSelectLocation;

  @NonNull
  public final ConstraintLayout tripDescriptionContainer;

  @NonNull
  public final RadioGroup tripToggleSwitch;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   * Arguments must line up with this list exactly: several neighbours share a type, such as the
   * run of TextViews, and a swap would still compile but put the wrong view in a field.
   */
  private ActivityEndRentalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton businessTrip, @NonNull View cleanlinessDividerView,
      @NonNull TextView cleanlinessTitleTextView, @NonNull ConstraintLayout constraintLayout2,
      @NonNull AppCompatButton endRentalButton, @NonNull ACRatingView indoorRatingView,
      @NonNull ACLocationView locationView, @NonNull CardView locationViewCard,
      @NonNull EditText noteEditText, @NonNull ACRatingView outdoorRatingView,
      @NonNull RadioButton privateTrip, @NonNull View purposeTitleDividerView,
      @NonNull TextView purposeTitleTextView, @NonNull View stepsDividerView,
      @NonNull LinearLayout stepsLinearLayout, @NonNull ProgressBar stepsProgressBar,
      @NonNull TextView stepsTitleTextView, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView2,
      @NonNull TextView textView9, @NonNull View titleDividerView,
      @NonNull TextView titleSelectLocation, @NonNull ConstraintLayout tripDescriptionContainer,
      @NonNull RadioGroup tripToggleSwitch) {
    this.rootView = rootView;
    this.businessTrip = businessTrip;
    this.cleanlinessDividerView = cleanlinessDividerView;
    this.cleanlinessTitleTextView = cleanlinessTitleTextView;
    this.constraintLayout2 = constraintLayout2;
    this.endRentalButton = endRentalButton;
    this.indoorRatingView = indoorRatingView;
    this.locationView = locationView;
    this.locationViewCard = locationViewCard;
    this.noteEditText = noteEditText;
    this.outdoorRatingView = outdoorRatingView;
    this.privateTrip = privateTrip;
    this.purposeTitleDividerView = purposeTitleDividerView;
    this.purposeTitleTextView = purposeTitleTextView;
    this.stepsDividerView = stepsDividerView;
    this.stepsLinearLayout = stepsLinearLayout;
    this.stepsProgressBar = stepsProgressBar;
    this.stepsTitleTextView = stepsTitleTextView;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView2 = textView2;
    this.textView9 = textView9;
    this.titleDividerView = titleDividerView;
    this.titleSelectLocation = titleSelectLocation;
    this.tripDescriptionContainer = tripDescriptionContainer;
    this.tripToggleSwitch = tripToggleSwitch;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, so it is the view to set as content
   * or add to a hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container; use the three-argument overload when those are needed.
   */
  @NonNull
  public static ActivityEndRentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEndRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it, while the false flag keeps
    // the inflater from attaching; attaching happens below only when asked. With attachToParent
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_end_rental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a lookup failure throws with the root already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEndRentalBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; each step sets it before searching, so on leaving
    // the labeled block it names exactly the view that was not found.
    int id;
    // A null result breaks out of this block, skips the constructor and falls through to the
    // throw; a full pass returns from inside the block, so the code after it runs only on failure.
    missingId: {
      // Lookups run in field order and stop at the first missing view: if noteEditText and
      // textView9 were both absent, the search would break at noteEditText and only that name
      // would reach the message. The generic result is cast to the declared type on assignment, so
      // a view with the right id but another class throws ClassCastException here instead of
      // giving null.
      id = R.id.businessTrip;
      RadioButton businessTrip = ViewBindings.findChildViewById(rootView, id);
      if (businessTrip == null) {
        break missingId;
      }

      id = R.id.cleanlinessDividerView;
      View cleanlinessDividerView = ViewBindings.findChildViewById(rootView, id);
      if (cleanlinessDividerView == null) {
        break missingId;
      }

      id = R.id.cleanlinessTitleTextView;
      TextView cleanlinessTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cleanlinessTitleTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.endRentalButton;
      AppCompatButton endRentalButton = ViewBindings.findChildViewById(rootView, id);
      if (endRentalButton == null) {
        break missingId;
      }

      id = R.id.indoorRatingView;
      ACRatingView indoorRatingView = ViewBindings.findChildViewById(rootView, id);
      if (indoorRatingView == null) {
        break missingId;
      }

      // locationView and its CardView, locationViewCard, use separate ids, so bind checks both of
      // them.
      id = R.id.locationView;
      ACLocationView locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.locationViewCard;
      CardView locationViewCard = ViewBindings.findChildViewById(rootView, id);
      if (locationViewCard == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.outdoorRatingView;
      ACRatingView outdoorRatingView = ViewBindings.findChildViewById(rootView, id);
      if (outdoorRatingView == null) {
        break missingId;
      }

      id = R.id.privateTrip;
      RadioButton privateTrip = ViewBindings.findChildViewById(rootView, id);
      if (privateTrip == null) {
        break missingId;
      }

      id = R.id.purposeTitleDividerView;
      View purposeTitleDividerView = ViewBindings.findChildViewById(rootView, id);
      if (purposeTitleDividerView == null) {
        break missingId;
      }

      id = R.id.purposeTitleTextView;
      TextView purposeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (purposeTitleTextView == null) {
        break missingId;
      }

      id = R.id.stepsDividerView;
      View stepsDividerView = ViewBindings.findChildViewById(rootView, id);
      if (stepsDividerView == null) {
        break missingId;
      }

      id = R.id.stepsLinearLayout;
      LinearLayout stepsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLinearLayout == null) {
        break missingId;
      }

      id = R.id.stepsProgressBar;
      ProgressBar stepsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stepsProgressBar == null) {
        break missingId;
      }

      id = R.id.stepsTitleTextView;
      TextView stepsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepsTitleTextView == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.titleDividerView;
      View titleDividerView = ViewBindings.findChildViewById(rootView, id);
      if (titleDividerView == null) {
        break missingId;
      }

      id = R.id.titleSelectLocation;
      TextView titleSelectLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleSelectLocation == null) {
        break missingId;
      }

      id = R.id.tripDescriptionContainer;
      ConstraintLayout tripDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripDescriptionContainer == null) {
        break missingId;
      }

      // Last of the 26 lookups; reaching the return below means every required view was found.
      id = R.id.tripToggleSwitch;
      RadioGroup tripToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tripToggleSwitch == null) {
        break missingId;
      }

      // Only descendants are searched by id, never the root itself, so the root's own type is not
      // checked until this cast.
      return new ActivityEndRentalBinding((ConstraintLayout) rootView, businessTrip,
          cleanlinessDividerView, cleanlinessTitleTextView, constraintLayout2, endRentalButton,
          indoorRatingView, locationView, locationViewCard, noteEditText, outdoorRatingView,
          privateTrip, purposeTitleDividerView, purposeTitleTextView, stepsDividerView,
          stepsLinearLayout, stepsProgressBar, stepsTitleTextView, textView11, textView12,
          textView13, textView2, textView9, titleDividerView, titleSelectLocation,
          tripDescriptionContainer, tripToggleSwitch);
    }
    // Turns the failing id into its full resource name, read from the root's resources, so the
    // message names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
