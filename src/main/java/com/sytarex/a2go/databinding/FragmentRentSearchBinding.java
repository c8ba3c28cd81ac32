/*
 * Binds layout fragment_rent_search, a ScrollView root with thirty-five required views beneath it,
 * each exposed as a public final field of its widget type. inflate builds the tree and passes the
 * root to bind. bind resolves every id in ascending order of field name, with uppercase sorting
 * before lowercase, and stops at the first id not found. Otherwise bind hands all the views to the
 * private constructor in that same order. Nothing here registers listeners or keeps state beyond
 * these view references.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.features.ACAlertNotificationView;

public final class FragmentRentSearchBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose ScrollView return type narrows the View
   * declared by the ViewBinding interface.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView dropOffDateImageView;

  @NonNull
  public final ConstraintLayout dropOffDateLayout;

  @NonNull
  public final TextView dropOffDateTextView;

  @NonNull
  public final ConstraintLayout dropOffLocationConstraintLayout;

  /**
   * Typed as a plain View, so only View methods such as visibility and layout params are usable
   * without a cast.
   */
  @NonNull
  public final View dropOffLocationDivider;

  @NonNull
  public final ImageView dropOffLocationImageView;

  /**
   * SwitchCompat extends CompoundButton, so its checked state can be read and observed through
   * that API.
   */
  @NonNull
  public final SwitchCompat dropOffLocationSwitch;

  @NonNull
  public final ConstraintLayout dropOffLocationSwitchConstraintLayout;

  @NonNull
  public final TextView dropOffLocationTextView;

  /**
   * A ConstraintLayout Group: setting its visibility or elevation applies to every view it
   * references in the layout, which lets several views be shown or hidden together.
   */
  @NonNull
  public final Group dropOffLocationViewGroup;

  @NonNull
  public final ImageView dropOffTimeImageView;

  @NonNull
  public final ConstraintLayout dropOffTimeLayout;

  @NonNull
  public final TextView dropOffTimeTextView;

  @NonNull
  public final TextView dropOffTitleTextView;

  /**
   * A Guideline is never drawn and only anchors constraints, yet it is bound like any other view
   * and must exist for bind to succeed.
   */
  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final CardView locationDropOff;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  /**
   * Typed as the app's own view class rather than a framework widget, so its app-specific methods
   * are reachable without a cast.
   */
  @NonNull
  public final ACAlertNotificationView notificationView;

  @NonNull
  public final ImageView pickUpDateImageView;

  @NonNull
  public final ConstraintLayout pickUpDateLayout;

  @NonNull
  public final TextView pickUpDateTextView;

  @NonNull
  public final ConstraintLayout pickUpLocationConstraintLayout;

  @NonNull
  public final TextView pickUpLocationTextView;

  @NonNull
  public final ImageView pickUpTimeImageView;

  @NonNull
  public final ConstraintLayout pickUpTimeLayout;

  @NonNull
  public final TextView pickUpTimeTextView;

  @NonNull
  public final TextView pickUpTitleTextView;

  @NonNull
  public final ImageView pickupLocationImageView;

  /**
   * Typed as CardView, so corner radius and card elevation are set through CardView's own setters.
   */
  @NonNull
  public final CardView rentDatePickerCardView;

  @NonNull
  public final CardView rentDropOffDate;

  @NonNull
  public final CardView rentPickupDate;

  @NonNull
  public final AppCompatButton rentSearchButton;

  /**
   * Bound as a plain View, like dropOffLocationDivider.
   */
  @NonNull
  public final View view5;

  /**
   * Parameters are positional, and several neighbours share a type, such as the runs of TextView
   * and ConstraintLayout arguments. Reordering them here or in bind would still compile but would
   * wire fields to the wrong views, so keep both lists in the same order.
   */
  private FragmentRentSearchBinding(@NonNull ScrollView rootView,
      @NonNull ImageView dropOffDateImageView, @NonNull ConstraintLayout dropOffDateLayout,
      @NonNull TextView dropOffDateTextView,
      @NonNull ConstraintLayout dropOffLocationConstraintLayout,
      @NonNull View dropOffLocationDivider, @NonNull ImageView dropOffLocationImageView,
      @NonNull SwitchCompat dropOffLocationSwitch,
      @NonNull ConstraintLayout dropOffLocationSwitchConstraintLayout,
      @NonNull TextView dropOffLocationTextView, @NonNull Group dropOffLocationViewGroup,
      @NonNull ImageView dropOffTimeImageView, @NonNull ConstraintLayout dropOffTimeLayout,
      @NonNull TextView dropOffTimeTextView, @NonNull TextView dropOffTitleTextView,
      @NonNull Guideline guideline7, @NonNull ImageView imageView7,
      @NonNull CardView locationDropOff, @NonNull TextView locationTextView,
      @NonNull ConstraintLayout mainConstraintLayout,
      @NonNull ACAlertNotificationView notificationView,
      @NonNull ImageView pickUpDateImageView, @NonNull ConstraintLayout pickUpDateLayout,
      @NonNull TextView pickUpDateTextView,
      @NonNull ConstraintLayout pickUpLocationConstraintLayout,
      @NonNull TextView pickUpLocationTextView, @NonNull ImageView pickUpTimeImageView,
      @NonNull ConstraintLayout pickUpTimeLayout, @NonNull TextView pickUpTimeTextView,
      @NonNull TextView pickUpTitleTextView, @NonNull ImageView pickupLocationImageView,
      @NonNull CardView rentDatePickerCardView, @NonNull CardView rentDropOffDate,
      @NonNull CardView rentPickupDate, @NonNull AppCompatButton rentSearchButton,
      @NonNull View view5) {
    this.rootView = rootView;
    this.dropOffDateImageView = dropOffDateImageView;
    this.dropOffDateLayout = dropOffDateLayout;
    this.dropOffDateTextView = dropOffDateTextView;
    this.dropOffLocationConstraintLayout = dropOffLocationConstraintLayout;
    this.dropOffLocationDivider = dropOffLocationDivider;
    this.dropOffLocationImageView = dropOffLocationImageView;
    this.dropOffLocationSwitch = dropOffLocationSwitch;
    this.dropOffLocationSwitchConstraintLayout = dropOffLocationSwitchConstraintLayout;
    this.dropOffLocationTextView = dropOffLocationTextView;
    this.dropOffLocationViewGroup = dropOffLocationViewGroup;
    this.dropOffTimeImageView = dropOffTimeImageView;
    this.dropOffTimeLayout = dropOffTimeLayout;
    this.dropOffTimeTextView = dropOffTimeTextView;
    this.dropOffTitleTextView = dropOffTitleTextView;
    this.guideline7 = guideline7;
    this.imageView7 = imageView7;
    this.locationDropOff = locationDropOff;
    this.locationTextView = locationTextView;
    this.mainConstraintLayout = mainConstraintLayout;
    this.notificationView = notificationView;
    this.pickUpDateImageView = pickUpDateImageView;
    this.pickUpDateLayout = pickUpDateLayout;
    this.pickUpDateTextView = pickUpDateTextView;
    this.pickUpLocationConstraintLayout = pickUpLocationConstraintLayout;
    this.pickUpLocationTextView = pickUpLocationTextView;
    this.pickUpTimeImageView = pickUpTimeImageView;
    this.pickUpTimeLayout = pickUpTimeLayout;
    this.pickUpTimeTextView = pickUpTimeTextView;
    this.pickUpTitleTextView = pickUpTitleTextView;
    this.pickupLocationImageView = pickupLocationImageView;
    this.rentDatePickerCardView = rentDatePickerCardView;
    this.rentDropOffDate = rentDropOffDate;
    this.rentPickupDate = rentPickupDate;
    this.rentSearchButton = rentSearchButton;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same root instance that bind received, with no re-inflation.
    return rootView;
  }

  @NonNull
  public static FragmentRentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root's own layout_ attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the value returned is the ScrollView root itself. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_rent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose root is a ScrollView. A missing view ends in
   * NullPointerException and a view of the wrong class in ClassCastException.
   */
  @NonNull
  public static FragmentRentSearchBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // The labeled block gives every lookup one exit: a break skips the return and falls through to
    // the throw, with id still holding the lookup that failed.
    missingId: {
      id = R.id.dropOffDateImageView;
      // findChildViewById is generic, so each assignment casts the found view. A view of another
      // class fails here with ClassCastException before the null check is reached.
      ImageView dropOffDateImageView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffDateImageView == null) {
        break missingId;
      }

      id = R.id.dropOffDateLayout;
      ConstraintLayout dropOffDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropOffDateLayout == null) {
        break missingId;
      }

      id = R.id.dropOffDateTextView;
      TextView dropOffDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffDateTextView == null) {
        break missingId;
      }

      id = R.id.dropOffLocationConstraintLayout;
      ConstraintLayout dropOffLocationConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationConstraintLayout == null) {
        break missingId;
      }

      id = R.id.dropOffLocationDivider;
      View dropOffLocationDivider = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationDivider == null) {
        break missingId;
      }

      id = R.id.dropOffLocationImageView;
      ImageView dropOffLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationImageView == null) {
        break missingId;
      }

      id = R.id.dropOffLocationSwitch;
      SwitchCompat dropOffLocationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationSwitch == null) {
        break missingId;
      }

      id = R.id.dropOffLocationSwitchConstraintLayout;
      ConstraintLayout dropOffLocationSwitchConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationSwitchConstraintLayout == null) {
        break missingId;
      }

      id = R.id.dropOffLocationTextView;
      TextView dropOffLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationTextView == null) {
        break missingId;
      }

      // A Group is itself a View in the hierarchy, so it is found by id the same way as the views
      // it references.
      id = R.id.dropOffLocationViewGroup;
      Group dropOffLocationViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocationViewGroup == null) {
        break missingId;
      }

      id = R.id.dropOffTimeImageView;
      ImageView dropOffTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimeImageView == null) {
        break missingId;
      }

      id = R.id.dropOffTimeLayout;
      ConstraintLayout dropOffTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimeLayout == null) {
        break missingId;
      }

      id = R.id.dropOffTimeTextView;
      TextView dropOffTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimeTextView == null) {
        break missingId;
      }

      id = R.id.dropOffTitleTextView;
      TextView dropOffTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTitleTextView == null) {
        break missingId;
      }

      // Checked like any other view, so removing the Guideline from the layout breaks bind even
      // though it draws nothing.
      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      // Sorted under l rather than with the dropOff ids, so it is checked right after imageView7.
      id = R.id.locationDropOff;
      CardView locationDropOff = ViewBindings.findChildViewById(rootView, id);
      if (locationDropOff == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.mainConstraintLayout;
      ConstraintLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      // Lookup order, not position in the layout, decides which id is reported. If
      // notificationView and view5 are both missing, the message names only notificationView.
      id = R.id.notificationView;
      ACAlertNotificationView notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.pickUpDateImageView;
      ImageView pickUpDateImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpDateImageView == null) {
        break missingId;
      }

      id = R.id.pickUpDateLayout;
      ConstraintLayout pickUpDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickUpDateLayout == null) {
        break missingId;
      }

      id = R.id.pickUpDateTextView;
      TextView pickUpDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpDateTextView == null) {
        break missingId;
      }

      id = R.id.pickUpLocationConstraintLayout;
      ConstraintLayout pickUpLocationConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLocationConstraintLayout == null) {
        break missingId;
      }

      id = R.id.pickUpLocationTextView;
      TextView pickUpLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLocationTextView == null) {
        break missingId;
      }

      id = R.id.pickUpTimeImageView;
      ImageView pickUpTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTimeImageView == null) {
        break missingId;
      }

      id = R.id.pickUpTimeLayout;
      ConstraintLayout pickUpTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTimeLayout == null) {
        break missingId;
      }

      id = R.id.pickUpTimeTextView;
      TextView pickUpTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTimeTextView == null) {
        break missingId;
      }

      id = R.id.pickUpTitleTextView;
      TextView pickUpTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTitleTextView == null) {
        break missingId;
      }

      // Checked after pickUpTitleTextView because the ids run in case-sensitive order, where
      // uppercase U sorts before lowercase u.
      id = R.id.pickupLocationImageView;
      ImageView pickupLocationImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationImageView == null) {
        break missingId;
      }

      // The three CardView lookups at the end come together because their names share the rent
      // prefix in the sort order.
      id = R.id.rentDatePickerCardView;
      CardView rentDatePickerCardView = ViewBindings.findChildViewById(rootView, id);
      if (rentDatePickerCardView == null) {
        break missingId;
      }

      id = R.id.rentDropOffDate;
      CardView rentDropOffDate = ViewBindings.findChildViewById(rootView, id);
      if (rentDropOffDate == null) {
        break missingId;
      }

      id = R.id.rentPickupDate;
      CardView rentPickupDate = ViewBindings.findChildViewById(rootView, id);
      if (rentPickupDate == null) {
        break missingId;
      }

      id = R.id.rentSearchButton;
      AppCompatButton rentSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (rentSearchButton == null) {
        break missingId;
      }

      // Last check; passing it means all thirty-five lookups succeeded.
      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast assumes the layout root is a
      // ScrollView and throws ClassCastException otherwise.
      return new FragmentRentSearchBinding((ScrollView) rootView, dropOffDateImageView,
          dropOffDateLayout, dropOffDateTextView, dropOffLocationConstraintLayout,
          dropOffLocationDivider, dropOffLocationImageView, dropOffLocationSwitch,
          dropOffLocationSwitchConstraintLayout, dropOffLocationTextView, dropOffLocationViewGroup,
          dropOffTimeImageView, dropOffTimeLayout, dropOffTimeTextView, dropOffTitleTextView,
          guideline7, imageView7, locationDropOff, locationTextView, mainConstraintLayout,
          notificationView, pickUpDateImageView, pickUpDateLayout, pickUpDateTextView,
          pickUpLocationConstraintLayout, pickUpLocationTextView, pickUpTimeImageView,
          pickUpTimeLayout, pickUpTimeTextView, pickUpTitleTextView, pickupLocationImageView,
          rentDatePickerCardView, rentDropOffDate, rentPickupDate, rentSearchButton, view5);
    }
    // getResourceName yields the package:type/entry name, so a missing search button gives a
    // message ending in id/rentSearchButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
