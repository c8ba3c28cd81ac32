/*
 * Holds typed references to eleven required views of the logistics damage report screen under a
 * ConstraintLayout root. Callers get an instance either from inflate, which builds the tree and
 * passes it to bind, or from bind on an existing tree. bind checks each id in a fixed order and
 * either throws on the first absent view or passes every view to the private constructor. Because
 * the constructor is private and is only reached after every check, each public field of an
 * instance is non-null.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;
import com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage.ACDamageSchematicView;

/**
 * Binding for R.layout.activity_new_damage_report_logistics, with a ConstraintLayout root.
 */
public final class ActivityNewDamageReportLogisticsBinding implements ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot; it is not looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText additionalNotesEditText;

  @NonNull
  public final LinearLayout callLayout;

  /**
   * Found by id beneath the root, so it is a descendant distinct from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView damageLocationText;

  @NonNull
  public final ACDamageSchematicView damageSchematicView;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final TextView textViewSeverity;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNewDamageReportLogisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText additionalNotesEditText, @NonNull LinearLayout callLayout,
      @NonNull ConstraintLayout container, @NonNull TextView damageLocationText,
      @NonNull ACDamageSchematicView damageSchematicView, @NonNull EditText descriptionEditText,
      @NonNull ACUiStateView errorView, @NonNull RecyclerView imagesRecyclerView,
      @NonNull Button reportButton, @NonNull TextView textViewSeverity, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.additionalNotesEditText = additionalNotesEditText;
    this.callLayout = callLayout;
    this.container = container;
    this.damageLocationText = damageLocationText;
    this.damageSchematicView = damageSchematicView;
    this.descriptionEditText = descriptionEditText;
    this.errorView = errorView;
    this.imagesRecyclerView = imagesRecyclerView;
    this.reportButton = reportButton;
    this.textViewSeverity = textViewSeverity;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewDamageReportLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewDamageReportLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root rather than parent, and parent
    // only supplies layout params. The root is added afterwards only when requested, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_damage_report_logistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewDamageReportLogisticsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.additionalNotesEditText;
      // findChildViewById searches only descendants of rootView and returns null when none
      // matches. Its result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException rather than reaching the null check.
      EditText additionalNotesEditText = ViewBindings.findChildViewById(rootView, id);
      if (additionalNotesEditText == null) {
        break missingId;
      }

      id = R.id.callLayout;
      LinearLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.damageLocationText;
      TextView damageLocationText = ViewBindings.findChildViewById(rootView, id);
      if (damageLocationText == null) {
        break missingId;
      }

      id = R.id.damageSchematicView;
      ACDamageSchematicView damageSchematicView = ViewBindings.findChildViewById(rootView, id);
      if (damageSchematicView == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.imagesRecyclerView;
      RecyclerView imagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.reportButton;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.textViewSeverity;
      TextView textViewSeverity = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeverity == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes bind was given a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new ActivityNewDamageReportLogisticsBinding((ConstraintLayout) rootView,
          additionalNotesEditText, callLayout, container, damageLocationText, damageSchematicView,
          descriptionEditText, errorView, imagesRecyclerView, reportButton, textViewSeverity,
          toolbar);
    }
    // Example: if the layout has every view up to imagesRecyclerView but no reportButton, id still
    // equals R.id.reportButton and the message names that entry. Views later in the order are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
