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

/**
 * A view binding class for the layout_calendar_day_name layout file. This class contains
 * a reference to the root view and the views with ids.
 *
 * <p>The reference to the root view can be accessed with getRoot method.
 */

public final class LayoutCalendarDayNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayNameText;

  private LayoutCalendarDayNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayNameText) {
    this.rootView = rootView;
    this.dayNameText = dayNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarDayNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarDayNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_calendar_day_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarDayNameBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // dayNameText is the only required view, so its absence is the only way to reach the exception
    // below.
    missingId: {
      id = R.id.dayNameText;
      TextView dayNameText = ViewBindings.findChildViewById(rootView, id);
      if (dayNameText == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException, not the
      // missing-view error.
      return new LayoutCalendarDayNameBinding((ConstraintLayout) rootView, dayNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
