/*
 * Gives typed access to the views of the activity_bluetooth_test layout, so callers do not have to
 * look each one up. Either inflate overload builds the view tree from that layout and hands its
 * root to bind. bind finds each of the sixteen required views by id and passes them, with the
 * root, to the private constructor. Every field is final and set once there, so a binding object
 * exists only if all sixteen views were found; otherwise bind throws and no object is made.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ActivityBluetoothTestBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; it must be a
   * CoordinatorLayout, or the cast in bind fails.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView batteryTextView;

  @NonNull
  public final HorizontalScrollView buttonsScrollView;

  @NonNull
  public final TextView centralLockTextView;

  @NonNull
  public final Button disposeButton;

  @NonNull
  public final TextView gpsTextView;

  @NonNull
  public final TextView gpsTimeTextView;

  @NonNull
  public final TextView ignitionTextView;

  @NonNull
  public final TextView immobilizerTextView;

  @NonNull
  public final TextView keyFobTextView;

  @NonNull
  public final Button lockButton;

  @NonNull
  public final TextView odometerTextView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final ScrollView statusScrollView;

  @NonNull
  public final LinearLayout telematicsLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button unlockButton;

  private ActivityBluetoothTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView batteryTextView, @NonNull HorizontalScrollView buttonsScrollView,
      @NonNull TextView centralLockTextView, @NonNull Button disposeButton,
      @NonNull TextView gpsTextView, @NonNull TextView gpsTimeTextView,
      @NonNull TextView ignitionTextView, @NonNull TextView immobilizerTextView,
      @NonNull TextView keyFobTextView, @NonNull Button lockButton,
      @NonNull TextView odometerTextView, @NonNull LinearLayout statusLayout,
      @NonNull ScrollView statusScrollView, @NonNull LinearLayout telematicsLayout,
      @NonNull Toolbar toolbar, @NonNull Button unlockButton) {
    this.rootView = rootView;
    this.batteryTextView = batteryTextView;
    this.buttonsScrollView = buttonsScrollView;
    this.centralLockTextView = centralLockTextView;
    this.disposeButton = disposeButton;
    this.gpsTextView = gpsTextView;
    this.gpsTimeTextView = gpsTimeTextView;
    this.ignitionTextView = ignitionTextView;
    this.immobilizerTextView = immobilizerTextView;
    this.keyFobTextView = keyFobTextView;
    this.lockButton = lockButton;
    this.odometerTextView = odometerTextView;
    this.statusLayout = statusLayout;
    this.statusScrollView = statusScrollView;
    this.telematicsLayout = telematicsLayout;
    this.toolbar = toolbar;
    this.unlockButton = unlockButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and the caller
    // must place getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here; a non-null parent only supplies layout params.
    // Attaching is done by the explicit addView below, so bind always receives this layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_bluetooth_test, parent, false);
    if (attachToParent) {
      // This runs before bind, so if a required view is missing the root is already inside parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id it is about to check before the lookup, so a break leaves id naming
    // exactly the view that failed. Checks run in the order below and stop at the first null. For
    // example, with both lockButton and toolbar absent, id ends as R.id.lockButton and toolbar is
    // never looked up.
    missingId: {
      id = R.id.batteryTextView;
      // findChildViewById returns null rather than throwing when no view under rootView has this
      // id. A view with the id but an unrelated class would instead fail on the assignment cast.
      TextView batteryTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryTextView == null) {
        break missingId;
      }

      id = R.id.buttonsScrollView;
      HorizontalScrollView buttonsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsScrollView == null) {
        break missingId;
      }

      id = R.id.centralLockTextView;
      TextView centralLockTextView = ViewBindings.findChildViewById(rootView, id);
      if (centralLockTextView == null) {
        break missingId;
      }

      id = R.id.disposeButton;
      Button disposeButton = ViewBindings.findChildViewById(rootView, id);
      if (disposeButton == null) {
        break missingId;
      }

      id = R.id.gpsTextView;
      TextView gpsTextView = ViewBindings.findChildViewById(rootView, id);
      if (gpsTextView == null) {
        break missingId;
      }

      id = R.id.gpsTimeTextView;
      TextView gpsTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (gpsTimeTextView == null) {
        break missingId;
      }

      id = R.id.ignitionTextView;
      TextView ignitionTextView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionTextView == null) {
        break missingId;
      }

      id = R.id.immobilizerTextView;
      TextView immobilizerTextView = ViewBindings.findChildViewById(rootView, id);
      if (immobilizerTextView == null) {
        break missingId;
      }

      id = R.id.keyFobTextView;
      TextView keyFobTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyFobTextView == null) {
        break missingId;
      }

      id = R.id.lockButton;
      Button lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      id = R.id.odometerTextView;
      TextView odometerTextView = ViewBindings.findChildViewById(rootView, id);
      if (odometerTextView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusScrollView;
      ScrollView statusScrollView = ViewBindings.findChildViewById(rootView, id);
      if (statusScrollView == null) {
        break missingId;
      }

      id = R.id.telematicsLayout;
      LinearLayout telematicsLayout = ViewBindings.findChildViewById(rootView, id);
      if (telematicsLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unlockButton;
      Button unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActivityBluetoothTestBinding((CoordinatorLayout) rootView, batteryTextView,
          buttonsScrollView, centralLockTextView, disposeButton, gpsTextView, gpsTimeTextView,
          ignitionTextView, immobilizerTextView, keyFobTextView, lockButton, odometerTextView,
          statusLayout, statusScrollView, telematicsLayout, toolbar, unlockButton);
    }
    // Runs only after a break: getResourceName expands the stored id into its package:type/entry
    // name, so the message ends with, for example, id/lockButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
