/*
 * Binds the end-rental layout to typed final fields. The layout is a ScrollView holding rating
 * views, a location view, a note field, step indicators and the end-rental button. inflate creates
 * the tree and passes its root to bind. bind checks twenty-five child ids in field order and, at
 * the first one that is absent, jumps out of the labeled block to throw an exception naming it.
 * When every id resolves, all the views and the root go to the private constructor in one call, so
 * a binding object never exists with only some fields filled.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACLocationView;
import com.sytarex.a2go.main.common.views.ACRatingView;

public final class FragmentEndRentalBinding implements ViewBinding {
  /**
   * Private root of the tree. The public scrollView field refers to the same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout buttonLayout;

  /**
   * Typed as plain View, like the other divider fields, so only base View methods are available
   * without a cast.
   */
  @NonNull
  public final View cleanlinessDividerView;

  @NonNull
  public final TextView cleanlinessTitleTextView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatButton endRentalButton;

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
  public final View purposeTitleDividerView;

  @NonNull
  public final TextView purposeTitleTextView;

  /**
   * Found by id among the root's children, so this is not the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Not a separate child: bind assigns the root itself here.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View stepsDividerView;

  @NonNull
  public final LinearLayout stepsLinearLayout;

  @NonNull
  public final ProgressBar stepsProgressBar;

  @NonNull
  public final TextView stepsTitleTextView;

  /**
   * Bound from the id of the same name, like the other numbered TextViews below.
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

  /**
   * Parameter order must match the argument order in bind's final call. Several neighbouring
   * parameters share a type (five TextViews in a row), so swapping two of them would still
   * compile.
   */
  private FragmentEndRentalBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout buttonLayout, @NonNull View cleanlinessDividerView,
      @NonNull TextView cleanlinessTitleTextView, @NonNull ConstraintLayout constraintLayout2,
      @NonNull AppCompatButton endRentalButton, @NonNull ACRatingView indoorRatingView,
      @NonNull ACLocationView locationView, @NonNull CardView locationViewCard,
      @NonNull EditText noteEditText, @NonNull ACRatingView outdoorRatingView,
      @NonNull View purposeTitleDividerView, @NonNull TextView purposeTitleTextView,
      @NonNull ConstraintLayout rootLayout, @NonNull ScrollView scrollView,
      @NonNull View stepsDividerView, @NonNull LinearLayout stepsLinearLayout,
      @NonNull ProgressBar stepsProgressBar, @NonNull TextView stepsTitleTextView,
      @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView2, @NonNull TextView textView9, @NonNull View titleDividerView,
      @NonNull TextView titleSelectLocation, @NonNull ConstraintLayout tripDescriptionContainer) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.cleanlinessDividerView = cleanlinessDividerView;
    this.cleanlinessTitleTextView = cleanlinessTitleTextView;
    this.constraintLayout2 = constraintLayout2;
    this.endRentalButton = endRentalButton;
    this.indoorRatingView = indoorRatingView;
    this.locationView = locationView;
    this.locationViewCard = locationViewCard;
    this.noteEditText = noteEditText;
    this.outdoorRatingView = outdoorRatingView;
    this.purposeTitleDividerView = purposeTitleDividerView;
    this.purposeTitleTextView = purposeTitleTextView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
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
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEndRentalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEndRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here. Attaching is done by hand so that bind gets the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_end_rental, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEndRentalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // First lookup. If buttonLayout is missing, the block stops here with id equal to
      // R.id.buttonLayout.
      id = R.id.buttonLayout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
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
      // The found view is cast to AppCompatButton. A view with this id but another class throws
      // ClassCastException rather than taking the break.
      AppCompatButton endRentalButton = ViewBindings.findChildViewById(rootView, id);
      if (endRentalButton == null) {
        break missingId;
      }

      id = R.id.indoorRatingView;
      ACRatingView indoorRatingView = ViewBindings.findChildViewById(rootView, id);
      if (indoorRatingView == null) {
        break missingId;
      }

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

      id = R.id.rootLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The root cast sits among the lookups in field order, after thirteen of them. A missing
      // view among those thirteen is reported before a root that is not a ScrollView could throw
      // ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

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

      // Casts the same root again for the private field, so rootView and scrollView end up as one
      // object.
      return new FragmentEndRentalBinding((ScrollView) rootView, buttonLayout, cleanlinessDividerView,
          cleanlinessTitleTextView, constraintLayout2, endRentalButton, indoorRatingView,
          locationView, locationViewCard, noteEditText, outdoorRatingView, purposeTitleDividerView,
          purposeTitleTextView, rootLayout, scrollView, stepsDividerView, stepsLinearLayout,
          stepsProgressBar, stepsTitleTextView, textView11, textView12, textView13, textView2,
          textView9, titleDividerView, titleSelectLocation, tripDescriptionContainer);
    }
    // Example: if only textView12 is absent, the lookups up to textView11 succeed and id is
    // R.id.textView12 at the break, so the resource name ends with id/textView12.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name of the first missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
