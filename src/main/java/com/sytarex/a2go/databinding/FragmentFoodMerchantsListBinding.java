/*
 * Binds the food merchants list layout: bind finds the error state view, recycler view,
 * notification view, promotion header and swipe refresh layout in that order and stores them under
 * a ConstraintLayout root. The promotion header is wrapped in its own ItemDeliveryPromotionBinding
 * and exposed as that binding rather than as a view. Lookups stop at the first missing id, which
 * is reported by resource name.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;
import com.sytarex.a2go.main.features.ACAlertNotificationView;

public final class FragmentFoodMerchantsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorLayout;

  @NonNull
  public final RecyclerView foodLocationsRecyclerView;

  @NonNull
  public final ACAlertNotificationView notificationView;

  /**
   * Built by passing the view found under R.id.promotionHeader to
   * ItemDeliveryPromotionBinding.bind, so the header is reached through that binding rather than
   * directly as a view.
   */
  @NonNull
  public final ItemDeliveryPromotionBinding promotionHeader;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentFoodMerchantsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorLayout, @NonNull RecyclerView foodLocationsRecyclerView,
      @NonNull ACAlertNotificationView notificationView,
      @NonNull ItemDeliveryPromotionBinding promotionHeader,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.foodLocationsRecyclerView = foodLocationsRecyclerView;
    this.notificationView = notificationView;
    this.promotionHeader = promotionHeader;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodMerchantsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodMerchantsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root rather than the parent;
    // attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_food_merchants_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodMerchantsListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.errorLayout;
      ACUiStateView errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.foodLocationsRecyclerView;
      RecyclerView foodLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (foodLocationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.notificationView;
      ACAlertNotificationView notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.promotionHeader;
      // Looked up as plain View because it is only handed on to the nested binding, not stored
      // itself.
      View promotionHeader = ViewBindings.findChildViewById(rootView, id);
      if (promotionHeader == null) {
        break missingId;
      }
      // Runs before swipeRefreshLayout is looked up, so any exception thrown by this nested bind
      // surfaces first, even when swipeRefreshLayout is also missing.
      ItemDeliveryPromotionBinding binding_promotionHeader = ItemDeliveryPromotionBinding.bind(promotionHeader);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeded; a root of another
      // type throws ClassCastException.
      return new FragmentFoodMerchantsListBinding((ConstraintLayout) rootView, errorLayout,
          foodLocationsRecyclerView, notificationView, binding_promotionHeader, swipeRefreshLayout);
    }
    // For example, with errorLayout present but foodLocationsRecyclerView absent, id holds
    // R.id.foodLocationsRecyclerView and the message ends in id/foodLocationsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
