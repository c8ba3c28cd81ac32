/*
 * Binds the item_delivery_promotion card to its background image and to the card itself, which is
 * held under the name cardFood. With only one child to find, bind checks it directly and throws at
 * once if it is absent, so no labeled block or shared exit path is needed.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemDeliveryPromotionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView backgroundImageView;

  /**
   * The root card, the same object getRoot returns.
   */
  @NonNull
  public final CardView cardFood;

  private ItemDeliveryPromotionBinding(@NonNull CardView rootView,
      @NonNull ImageView backgroundImageView, @NonNull CardView cardFood) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.cardFood = cardFood;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the card is inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeliveryPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_delivery_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryPromotionBinding bind(@NonNull View rootView) {
    int id = R.id.backgroundImageView;
    ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
    if (backgroundImageView == null) {
      // Names the backgroundImageView resource, the only id that can be missing here.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Cast, not looked up; a root that is not a CardView throws ClassCastException.
    CardView cardFood = (CardView) rootView;

    return new ItemDeliveryPromotionBinding((CardView) rootView, backgroundImageView, cardFood);
  }
}
