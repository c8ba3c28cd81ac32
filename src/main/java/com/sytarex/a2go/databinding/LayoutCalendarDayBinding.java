/*
 * Binds the layout_calendar_day layout, rooted in a RelativeLayout, to typed fields for its
 * background view and day number text. inflate builds the tree and defers to bind. bind looks up
 * the two child ids in order and fails at once with a NullPointerException naming the first one
 * absent. The containerDay field is not looked up at all, because it is the root itself.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * A view binding class for the layout_calendar_day layout file. This class contains
 * a reference to the root view and the views with ids.
 *
 * <p>The reference to the root view can be accessed with getRoot method.
 */

public final class LayoutCalendarDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final RelativeLayout containerDay;

  @NonNull
  public final TextView dayNumberText;

  private LayoutCalendarDayBinding(@NonNull RelativeLayout rootView,
      @NonNull View backgroundView, @NonNull RelativeLayout containerDay,
      @NonNull TextView dayNumberText) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.containerDay = containerDay;
    this.dayNumberText = dayNumberText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the check below. If attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarDayBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // Same object as rootView, so containerDay and getRoot() always refer to one view, and this
      // step can never cause a missing-id failure.
      RelativeLayout containerDay = (RelativeLayout) rootView;

      id = R.id.dayNumberText;
      TextView dayNumberText = ViewBindings.findChildViewById(rootView, id);
      if (dayNumberText == null) {
        break missingId;
      }

      return new LayoutCalendarDayBinding((RelativeLayout) rootView, backgroundView, containerDay,
          dayNumberText);
    }
    // If backgroundView is missing, id is still R.id.backgroundView here and dayNumberText is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
