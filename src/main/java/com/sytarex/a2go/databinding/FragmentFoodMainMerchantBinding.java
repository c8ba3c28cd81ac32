/*
 * Binds the merchant container layout, whose only bound view is its FrameLayout root, so bind does
 * no child lookups at all.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sytarex.a2go.R;

public final class FragmentFoodMainMerchantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  private FragmentFoodMainMerchantBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodMainMerchantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodMainMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so bind always gets the layout's root, not the parent, and attaches by
    // hand afterwards.
    View root = inflater.inflate(R.layout.fragment_food_main_merchant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodMainMerchantBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds silently, so without this check a null root would be
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // frameLayout and rootView end up as the same object; a root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout frameLayout = (FrameLayout) rootView;

    return new FragmentFoodMainMerchantBinding((FrameLayout) rootView, frameLayout);
  }
}
