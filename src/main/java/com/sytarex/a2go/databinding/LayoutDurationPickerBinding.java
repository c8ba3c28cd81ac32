/*
 * Binds the duration picker layout, whose root is a LinearLayout holding cancel and OK text views
 * and two number pickers, to one object whose public fields give typed access to those views. Both
 * inflate overloads build the view tree and pass it to bind. bind resolves every child before the
 * private constructor runs, so a returned instance never holds a null field. bind can also be
 * called directly on a tree that was inflated elsewhere.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutDurationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final NumberPicker hoursPicker;

  @NonNull
  public final NumberPicker minutesPicker;

  @NonNull
  public final TextView okTextView;

  private LayoutDurationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTextView, @NonNull NumberPicker hoursPicker,
      @NonNull NumberPicker minutesPicker, @NonNull TextView okTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.hoursPicker = hoursPicker;
    this.minutesPicker = minutesPicker;
    this.okTextView = okTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDurationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDurationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent then only supplies layout
    // parameters for the root, and attaching happens once, below, on request.
    View root = inflater.inflate(R.layout.layout_duration_picker, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDurationPickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.hoursPicker;
      NumberPicker hoursPicker = ViewBindings.findChildViewById(rootView, id);
      if (hoursPicker == null) {
        break missingId;
      }

      id = R.id.minutesPicker;
      NumberPicker minutesPicker = ViewBindings.findChildViewById(rootView, id);
      if (minutesPicker == null) {
        break missingId;
      }

      id = R.id.okTextView;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      // This is only reached after all four lookups succeed. The cast requires the bound root to
      // be a LinearLayout; any other root type throws a ClassCastException.
      return new LayoutDurationPickerBinding((LinearLayout) rootView, cancelTextView, hoursPicker,
          minutesPicker, okTextView);
    }
    // id still holds the lookup that failed. A missing hoursPicker yields a name such as
    // "com.sytarex.a2go:id/hoursPicker".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
