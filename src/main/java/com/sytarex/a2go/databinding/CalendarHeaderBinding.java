/*
 * Wraps the calendar header layout, exposing its LinearLayout root and the month-and-year label
 * once bind has found that label by id. Both inflate overloads go through bind, so either way a
 * missing label raises an exception instead of producing a binding.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.calendar_header, with a LinearLayout root.
 */
public final class CalendarHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView monthYearTextView;

  private CalendarHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView monthYearTextView) {
    this.rootView = rootView;
    this.monthYearTextView = monthYearTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, so no parent layout params apply until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_header, parent, false);
    // Callers that pass attachToParent true must also pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one required child, so a null result here is the only way to reach the
      // exception below.
      id = R.id.monthYearTextView;
      TextView monthYearTextView = ViewBindings.findChildViewById(rootView, id);
      if (monthYearTextView == null) {
        break missingId;
      }

      // ClassCastException is thrown if the root is not a LinearLayout.
      return new CalendarHeaderBinding((LinearLayout) rootView, monthYearTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
