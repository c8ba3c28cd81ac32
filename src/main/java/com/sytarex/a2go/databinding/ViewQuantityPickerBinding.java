/*
 * Binds the view_quantity_picker layout, a LinearLayout root with two RelativeLayouts named
 * decrementButton and incrementButton and one TextView. Both inflate overloads pass the inflated
 * root to bind, which resolves the three children in that order. Any absent child stops the lookup
 * at once and raises a NullPointerException whose message carries the resource name of that
 * child's id, so no partly filled binding is built.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ViewQuantityPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout decrementButton;

  @NonNull
  public final RelativeLayout incrementButton;

  @NonNull
  public final TextView textView;

  private ViewQuantityPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout decrementButton, @NonNull RelativeLayout incrementButton,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.decrementButton = decrementButton;
    this.incrementButton = incrementButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuantityPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuantityPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is forced to false here, and the view is added to parent afterwards only
    // when attachToParent is set. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_quantity_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuantityPickerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path
    // below.
    missingId: {
      id = R.id.decrementButton;
      RelativeLayout decrementButton = ViewBindings.findChildViewById(rootView, id);
      if (decrementButton == null) {
        break missingId;
      }

      id = R.id.incrementButton;
      RelativeLayout incrementButton = ViewBindings.findChildViewById(rootView, id);
      if (incrementButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewQuantityPickerBinding((LinearLayout) rootView, decrementButton,
          incrementButton, textView);
    }
    // Turns the numeric id into its readable resource name. For example, it gives the entry for
    // incrementButton if the decrement lookup succeeded and the increment one did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
