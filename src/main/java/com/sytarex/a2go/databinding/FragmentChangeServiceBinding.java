package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentChangeServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appNameTextView;

  /**
   * Typed as ConstraintLayout, not as a Button, so bind accepts this view only if the layout's
   * view with this ID is a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout carSharingButton;

  @NonNull
  public final TextView carSharingTitle;

  @NonNull
  public final ConstraintLayout courierButton;

  @NonNull
  public final TextView courierTitle;

  @NonNull
  public final ConstraintLayout deliveryButton;

  @NonNull
  public final TextView deliveryTitle;

  /**
   * Plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final TextView rentACarTitle;

  @NonNull
  public final ConstraintLayout rentButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private; reached only from bind, once all thirteen lookups have returned non-null views.
   */
  private FragmentChangeServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appNameTextView, @NonNull ConstraintLayout carSharingButton,
      @NonNull TextView carSharingTitle, @NonNull ConstraintLayout courierButton,
      @NonNull TextView courierTitle, @NonNull ConstraintLayout deliveryButton,
      @NonNull TextView deliveryTitle, @NonNull View dividerView,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout mainConstraintLayout,
      @NonNull TextView rentACarTitle, @NonNull ConstraintLayout rentButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appNameTextView = appNameTextView;
    this.carSharingButton = carSharingButton;
    this.carSharingTitle = carSharingTitle;
    this.courierButton = courierButton;
    this.courierTitle = courierTitle;
    this.deliveryButton = deliveryButton;
    this.deliveryTitle = deliveryTitle;
    this.dividerView = dividerView;
    this.linearLayout = linearLayout;
    this.mainConstraintLayout = mainConstraintLayout;
    this.rentACarTitle = rentACarTitle;
    this.rentButton = rentButton;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the RelativeLayout that bind was given, not mainConstraintLayout, which is a child
   * found by ID.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are not generated against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the layout root is what bind receives; attaching is
    // done afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup so that after a break it names the failing view; with both
    // courierButton and rentButton absent, id stops at R.id.courierButton because the lookups run
    // top to bottom.
    missingId: {
      id = R.id.appNameTextView;
      TextView appNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.carSharingButton;
      // The assignment casts the found view to ConstraintLayout; a view of another type under this
      // ID throws ClassCastException rather than taking the missing-ID path.
      ConstraintLayout carSharingButton = ViewBindings.findChildViewById(rootView, id);
      if (carSharingButton == null) {
        break missingId;
      }

      id = R.id.carSharingTitle;
      TextView carSharingTitle = ViewBindings.findChildViewById(rootView, id);
      if (carSharingTitle == null) {
        break missingId;
      }

      id = R.id.courierButton;
      ConstraintLayout courierButton = ViewBindings.findChildViewById(rootView, id);
      if (courierButton == null) {
        break missingId;
      }

      id = R.id.courierTitle;
      TextView courierTitle = ViewBindings.findChildViewById(rootView, id);
      if (courierTitle == null) {
        break missingId;
      }

      id = R.id.deliveryButton;
      ConstraintLayout deliveryButton = ViewBindings.findChildViewById(rootView, id);
      if (deliveryButton == null) {
        break missingId;
      }

      id = R.id.deliveryTitle;
      TextView deliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTitle == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Assigned as View, so this lookup can fail only by the ID being absent.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mainConstraintLayout;
      ConstraintLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.rentACarTitle;
      TextView rentACarTitle = ViewBindings.findChildViewById(rootView, id);
      if (rentACarTitle == null) {
        break missingId;
      }

      id = R.id.rentButton;
      ConstraintLayout rentButton = ViewBindings.findChildViewById(rootView, id);
      if (rentButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casts rootView to RelativeLayout only after every lookup has succeeded, so a wrong root
      // type shows up here as ClassCastException.
      return new FragmentChangeServiceBinding((RelativeLayout) rootView, appNameTextView,
          carSharingButton, carSharingTitle, courierButton, courierTitle, deliveryButton,
          deliveryTitle, dividerView, linearLayout, mainConstraintLayout, rentACarTitle, rentButton,
          titleTextView);
    }
    // Reached only by a break; getResourceName converts the failing numeric ID into its resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
