/*
 * Binds the calendar day cell layout: a FrameLayout root that holds a background view and a day
 * label, found by id and kept in final fields. The inflate overloads inflate the layout and hand
 * the root to bind. bind throws if either child is absent, so a returned binding always has both.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.calendar_day, with a FrameLayout root.
 */
public final class CalendarDayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so callers cannot use subclass methods without a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView dayTextView;

  private CalendarDayBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull TextView dayTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.dayTextView = dayTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens below, so the
    // returned binding wraps the inflated cell and not the parent.
    View root = inflater.inflate(R.layout.calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is backgroundView, then dayTextView. If both are absent, the message names
    // backgroundView, because id is set before each search.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.dayTextView;
      TextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new CalendarDayBinding((FrameLayout) rootView, backgroundView, dayTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
