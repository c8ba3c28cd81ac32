/*
 * Gives typed access to the fragment_food_delivery_feedback layout: its ScrollView root plus
 * confirmButton, ordersLinearLayout and topBannerLayout. Both inflate overloads route into bind.
 * bind resolves the three views by id in that order and throws, naming the first one absent; only
 * a complete set reaches the private constructor.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentFoodDeliveryFeedbackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final LinearLayout ordersLinearLayout;

  @NonNull
  public final LinearLayout topBannerLayout;

  private FragmentFoodDeliveryFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton confirmButton, @NonNull LinearLayout ordersLinearLayout,
      @NonNull LinearLayout topBannerLayout) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.ordersLinearLayout = ordersLinearLayout;
    this.topBannerLayout = topBannerLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodDeliveryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodDeliveryFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root rather than parent.
    // Attaching, if asked for, is done afterwards by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_food_delivery_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodDeliveryFeedbackBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookup order is confirmButton, then ordersLinearLayout, then topBannerLayout, so with
    // both layouts missing the error names ordersLinearLayout.
    missingId: {
      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.ordersLinearLayout;
      LinearLayout ordersLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ordersLinearLayout == null) {
        break missingId;
      }

      id = R.id.topBannerLayout;
      LinearLayout topBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBannerLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the bound root is a ScrollView; a root of
      // another type that contains all three ids passes every lookup and then throws here.
      return new FragmentFoodDeliveryFeedbackBinding((ScrollView) rootView, confirmButton,
          ordersLinearLayout, topBannerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
