/*
 * Binds the fragment_map_tracking layout to typed fields: a notification card and three text
 * views, all under a ConstraintLayout root. Both inflate methods build the tree and pass it to
 * bind. bind resolves each child by id and either returns a binding holding all four or throws a
 * NullPointerException naming the first one it could not find. Callers set the text views through
 * the public fields and use getRoot() as the fragment's view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentMapTrackingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewNotification;

  @NonNull
  public final TextView deliveryTimeEstimateTextView;

  @NonNull
  public final TextView etaTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so an instance exists only once bind has found every child, and none of the fields is
   * ever null.
   */
  private FragmentMapTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewNotification, @NonNull TextView deliveryTimeEstimateTextView,
      @NonNull TextView etaTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cardViewNotification = cardViewNotification;
    this.deliveryTimeEstimateTextView = deliveryTimeEstimateTextView;
    this.etaTitleTextView = etaTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout params. The addView
    // below therefore needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapTrackingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run card first, then delivery estimate, ETA title and title. If both text views at
    // the end are absent, etaTitleTextView is the one reported.
    missingId: {
      id = R.id.cardViewNotification;
      CardView cardViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (cardViewNotification == null) {
        break missingId;
      }

      id = R.id.deliveryTimeEstimateTextView;
      TextView deliveryTimeEstimateTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeEstimateTextView == null) {
        break missingId;
      }

      id = R.id.etaTitleTextView;
      TextView etaTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (etaTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new FragmentMapTrackingBinding((ConstraintLayout) rootView, cardViewNotification,
          deliveryTimeEstimateTextView, etaTitleTextView, titleTextView);
    }
    // Runs only after a break; the resource name of the failed id is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
