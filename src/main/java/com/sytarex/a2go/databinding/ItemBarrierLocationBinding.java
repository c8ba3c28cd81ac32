/*
 * Gives typed access to the item_barrier_location card's title text, open button and progress bar.
 * inflate produces the card and passes it to bind. bind requires all three children and otherwise
 * throws with the resource name of the first one missing, so every holder that reaches a caller is
 * complete.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * The root is a CardView, so getRoot returns that type and bind casts to it.
 */
public final class ItemBarrierLocationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton openButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  /**
   * Called only from bind, after all three lookups returned non-null views.
   */
  private ItemBarrierLocationBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton openButton, @NonNull ProgressBar progressBar,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.openButton = openButton;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBarrierLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the card is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBarrierLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed; parent only supplies layout params, and the addView below attaches
    // on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_barrier_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBarrierLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in the order openButton, progressBar, titleTextView. If both progressBar and
    // titleTextView were absent, only progressBar is reported, because the block is left at the
    // first failure.
    missingId: {
      id = R.id.openButton;
      AppCompatButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here even though all children were
      // found.
      return new ItemBarrierLocationBinding((CardView) rootView, openButton, progressBar,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
