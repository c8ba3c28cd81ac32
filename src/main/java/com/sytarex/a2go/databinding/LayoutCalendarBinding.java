/*
 * Binds the views of the layout_calendar layout to typed fields, so callers can reach them without
 * doing their own lookups. Both inflate methods inflate the layout and hand its root to bind. bind
 * looks up each required child by ID in a fixed order and stops at the first one that is absent,
 * throwing an exception that carries that ID's resource name. The week-day row is an included
 * layout, so bind wraps it in its own LayoutCalendarWeekBinding and exposes that nested binding
 * instead of a plain view. Every field is final and set once by the private constructor, so an
 * instance can only come from bind or inflate.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.kizitonwose.calendarview.CalendarView;

public final class LayoutCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ConstraintLayout containerAction;

  /**
   * Nested binding for the included week-day row; its root must be a LinearLayout, because
   * LayoutCalendarWeekBinding.bind casts it.
   */
  @NonNull
  public final LayoutCalendarWeekBinding dayNamesCalendarWeek;

  @NonNull
  public final TextView fromDateTextView;

  @NonNull
  public final View lineContainerAction;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final TextView separatorTextView;

  @NonNull
  public final TextView toDateTextView;

  @NonNull
  public final View view3;

  private LayoutCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarView calendarView, @NonNull TextView clearButton,
      @NonNull ImageView closeImageView, @NonNull ConstraintLayout containerAction,
      @NonNull LayoutCalendarWeekBinding dayNamesCalendarWeek,
      @NonNull TextView fromDateTextView, @NonNull View lineContainerAction,
      @NonNull AppCompatButton saveButton, @NonNull TextView separatorTextView,
      @NonNull TextView toDateTextView, @NonNull View view3) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.clearButton = clearButton;
    this.closeImageView = closeImageView;
    this.containerAction = containerAction;
    this.dayNamesCalendarWeek = dayNamesCalendarWeek;
    this.fromDateTextView = fromDateTextView;
    this.lineContainerAction = lineContainerAction;
    this.saveButton = saveButton;
    this.separatorTextView = separatorTextView;
    this.toDateTextView = toDateTextView;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent without adding the view; the view is added only on the next line, if requested.
    View root = inflater.inflate(R.layout.layout_calendar, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so breaking out of the labelled block leaves it holding the
    // first missing view's ID. For example, if clearButton is absent, calendarView is found, id
    // becomes R.id.clearButton, the lookup returns null, and the exception names clearButton; the
    // later views are never searched.
    int id;
    missingId: {
      id = R.id.calendarView;
      // findChildViewById searches the root's children and the result is cast to the declared
      // type, so a view with this ID but of another class throws ClassCastException here rather
      // than returning null.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.containerAction;
      ConstraintLayout containerAction = ViewBindings.findChildViewById(rootView, id);
      if (containerAction == null) {
        break missingId;
      }

      id = R.id.dayNamesCalendarWeek;
      View dayNamesCalendarWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayNamesCalendarWeek == null) {
        break missingId;
      }
      // This succeeds only if the included view is a LinearLayout; otherwise the cast inside
      // LayoutCalendarWeekBinding.bind throws ClassCastException.
      LayoutCalendarWeekBinding binding_dayNamesCalendarWeek = LayoutCalendarWeekBinding.bind(dayNamesCalendarWeek);

      id = R.id.fromDateTextView;
      TextView fromDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromDateTextView == null) {
        break missingId;
      }

      id = R.id.lineContainerAction;
      View lineContainerAction = ViewBindings.findChildViewById(rootView, id);
      if (lineContainerAction == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.separatorTextView;
      TextView separatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (separatorTextView == null) {
        break missingId;
      }

      id = R.id.toDateTextView;
      TextView toDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (toDateTextView == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast throws ClassCastException if
      // bind was given a view that is not a ConstraintLayout.
      return new LayoutCalendarBinding((ConstraintLayout) rootView, calendarView, clearButton,
          closeImageView, containerAction, binding_dayNamesCalendarWeek, fromDateTextView,
          lineContainerAction, saveButton, separatorTextView, toDateTextView, view3);
    }
    // getResourceName throws Resources.NotFoundException if the ID is not known to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
