/*
 * Gives typed, non-null access to the root and nineteen child views of the fragment_car_list
 * layout. Both inflate overloads end in bind, and bind can also be called directly on a view that
 * is already inflated. bind looks up each child by ID and stops at the first one it cannot find;
 * otherwise it hands them all to the private constructor. All fields are final, so a binding stays
 * tied to the one view tree it was built from, and a new tree needs a new bind call.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;
import com.sytarex.a2go.main.features.gallery.view.ACGalleryView;

public final class FragmentCarListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView carNumberTextView;

  @NonNull
  public final RecyclerView carRecyclerView;

  @NonNull
  public final ImageView carsIcon;

  @NonNull
  public final ImageView chargersIcon;

  @NonNull
  public final TextView chargersTextView;

  @NonNull
  public final TextView cityPostalTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceTextView;

  /**
   * The declared class matters: bind assigns the found view to this type, so a view of another
   * class under this ID throws ClassCastException rather than taking the missing-ID path.
   */
  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final CheckBox favouriteCheckbox;

  @NonNull
  public final ACGalleryView galleryView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView navigateImageView;

  @NonNull
  public final ImageView parkingSpacesIcon;

  @NonNull
  public final TextView parkingSpacesTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that bind is the only way to build an instance; bind has already excluded null for
   * every argument, and the constructor only stores them without checks.
   */
  private FragmentCarListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addressTextView, @NonNull TextView carNumberTextView,
      @NonNull RecyclerView carRecyclerView, @NonNull ImageView carsIcon,
      @NonNull ImageView chargersIcon, @NonNull TextView chargersTextView,
      @NonNull TextView cityPostalTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView distanceIcon, @NonNull TextView distanceTextView,
      @NonNull ACUiStateView errorView, @NonNull CheckBox favouriteCheckbox,
      @NonNull ACGalleryView galleryView, @NonNull TextView nameTextView,
      @NonNull ImageView navigateImageView, @NonNull ImageView parkingSpacesIcon,
      @NonNull TextView parkingSpacesTextView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.carNumberTextView = carNumberTextView;
    this.carRecyclerView = carRecyclerView;
    this.carsIcon = carsIcon;
    this.chargersIcon = chargersIcon;
    this.chargersTextView = chargersTextView;
    this.cityPostalTextView = cityPostalTextView;
    this.constraintLayout = constraintLayout;
    this.distanceIcon = distanceIcon;
    this.distanceTextView = distanceTextView;
    this.errorView = errorView;
    this.favouriteCheckbox = favouriteCheckbox;
    this.galleryView = galleryView;
    this.nameTextView = nameTextView;
    this.navigateImageView = navigateImageView;
    this.parkingSpacesIcon = parkingSpacesIcon;
    this.parkingSpacesTextView = parkingSpacesTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view bind was given; because bind cast it, the narrower CoordinatorLayout return
   * type holds for every instance.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not generated
   * against any container; use the three-argument overload when the parent is known.
   */
  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, because inflating with attach set returns
    // the parent instead of the layout root, and bind needs the root; attaching is done on the
    // next lines instead.
    View root = inflater.inflate(R.layout.fragment_car_list, parent, false);
    // A true flag needs a non-null parent: the one-argument overload always passes null with
    // false, but a caller passing null with true gets a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming the first missing ID, or with ClassCastException if
   * rootView is not a CoordinatorLayout or a found view has the wrong class.
   */
  @NonNull
  public static FragmentCarListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so when a break leaves the labelled block, id still
    // holds the ID that was not found and the code after the block reads it; the return inside the
    // block is reached only when every view was found.
    missingId: {
      // Lookups run top to bottom, so if both addressTextView and toolbar are absent, the
      // exception names addressTextView and the later checks never run.
      id = R.id.addressTextView;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches; the assignment to TextView casts the result.
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.carRecyclerView;
      RecyclerView carRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carRecyclerView == null) {
        break missingId;
      }

      id = R.id.carsIcon;
      ImageView carsIcon = ViewBindings.findChildViewById(rootView, id);
      if (carsIcon == null) {
        break missingId;
      }

      id = R.id.chargersIcon;
      ImageView chargersIcon = ViewBindings.findChildViewById(rootView, id);
      if (chargersIcon == null) {
        break missingId;
      }

      id = R.id.chargersTextView;
      TextView chargersTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargersTextView == null) {
        break missingId;
      }

      id = R.id.cityPostalTextView;
      TextView cityPostalTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityPostalTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.distanceIcon;
      ImageView distanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.favouriteCheckbox;
      CheckBox favouriteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (favouriteCheckbox == null) {
        break missingId;
      }

      id = R.id.galleryView;
      ACGalleryView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.navigateImageView;
      ImageView navigateImageView = ViewBindings.findChildViewById(rootView, id);
      if (navigateImageView == null) {
        break missingId;
      }

      id = R.id.parkingSpacesIcon;
      ImageView parkingSpacesIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkingSpacesIcon == null) {
        break missingId;
      }

      id = R.id.parkingSpacesTextView;
      TextView parkingSpacesTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingSpacesTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; binding a different view fails
      // here only after all nineteen lookups have succeeded.
      return new FragmentCarListBinding((CoordinatorLayout) rootView, addressTextView,
          carNumberTextView, carRecyclerView, carsIcon, chargersIcon, chargersTextView,
          cityPostalTextView, constraintLayout, distanceIcon, distanceTextView, errorView,
          favouriteCheckbox, galleryView, nameTextView, navigateImageView, parkingSpacesIcon,
          parkingSpacesTextView, swipeRefreshLayout, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into its
    // resource name for the message, and the local String can share the label's name because Java
    // keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
