/*
 * Binds a section layout that holds a period filter radio group, a label and a plain view. inflate
 * builds R.layout.item_section_radio and passes it to bind. bind finds the three children by ID
 * and throws at the first one absent, so every field of a returned binding is set.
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
import com.sytarex.a2go.main.features.filters.history.dateperiod.ACPeriodFilterRadioGroup;

public final class ItemSectionRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the found view straight to this type, so the view under R.id.radioGroup must be
   * an ACPeriodFilterRadioGroup, or the assignment throws ClassCastException.
   */
  @NonNull
  public final ACPeriodFilterRadioGroup radioGroup;

  @NonNull
  public final TextView sectionLabel;

  @NonNull
  public final View view;

  private ItemSectionRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACPeriodFilterRadioGroup radioGroup, @NonNull TextView sectionLabel,
      @NonNull View view) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.sectionLabel = sectionLabel;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionRadioBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    // Lookups run in the order radioGroup, sectionLabel, view; if sectionLabel and view are both
    // absent, only sectionLabel's ID is reported.
    missingId: {
      id = R.id.radioGroup;
      ACPeriodFilterRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.sectionLabel;
      TextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Unchecked cast of the root; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemSectionRadioBinding((ConstraintLayout) rootView, radioGroup, sectionLabel,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
