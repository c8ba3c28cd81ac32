/*
 * Binds the item_filter_radio layout: a check box and a text view under a ConstraintLayout root.
 * The root is also exposed as container. Inflation funnels into bind, which checks that both
 * children exist before building the binding and otherwise throws naming the missing id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACCheckBox;

/**
 * Binding for R.layout.item_filter_radio, with a ConstraintLayout root.
 */
public final class ItemFilterRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACCheckBox checkBox;

  /**
   * Assigned the root view in bind rather than looked up, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textRadioButton;

  private ItemFilterRadioBinding(@NonNull ConstraintLayout rootView, @NonNull ACCheckBox checkBox,
      @NonNull ConstraintLayout container, @NonNull TextView textRadioButton) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.textRadioButton = textRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater; when attachToParent is true it is added by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterRadioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // checkBox is resolved first, so if both children are missing the exception names checkBox.
      id = R.id.checkBox;
      ACCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // No id update is needed here, because this step cannot break. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, after the check box was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.textRadioButton;
      TextView textRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (textRadioButton == null) {
        break missingId;
      }

      return new ItemFilterRadioBinding((ConstraintLayout) rootView, checkBox, container,
          textRadioButton);
    }
    // Reports the id of the lookup that broke out, as its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
