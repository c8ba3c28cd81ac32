/*
 * Binds the food-delivery edit layout to typed references for its address, city and zip fields and
 * its confirm button. inflate builds the view tree and passes the root to bind, which finds all
 * four children by id or throws an exception naming the first one that is absent.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACEditText;

public final class FragmentEditFoodDeliveryBinding implements ViewBinding {
  /**
   * ScrollView at the top of the layout, returned as-is by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ACEditText addressEditText;

  @NonNull
  public final ACEditText cityEditText;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final ACEditText zipEditText;

  private FragmentEditFoodDeliveryBinding(@NonNull ScrollView rootView,
      @NonNull ACEditText addressEditText, @NonNull ACEditText cityEditText,
      @NonNull AppCompatButton confirmButton, @NonNull ACEditText zipEditText) {
    this.rootView = rootView;
    this.addressEditText = addressEditText;
    this.cityEditText = cityEditText;
    this.confirmButton = confirmButton;
    this.zipEditText = zipEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFoodDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFoodDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to supply layout params. Attaching happens below so that bind receives
    // the inflated root, not the parent that an attaching inflate returns.
    View root = inflater.inflate(R.layout.fragment_edit_food_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditFoodDeliveryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in field order, so when several ids are missing only the first is reported;
    // addressEditText is checked before cityEditText.
    missingId: {
      id = R.id.addressEditText;
      ACEditText addressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      ACEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.zipEditText;
      ACEditText zipEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups. A missing child is therefore reported
      // before a root of the wrong type could raise ClassCastException.
      return new FragmentEditFoodDeliveryBinding((ScrollView) rootView, addressEditText,
          cityEditText, confirmButton, zipEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
