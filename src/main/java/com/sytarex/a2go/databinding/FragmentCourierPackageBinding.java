/*
 * Binds a layout whose root is a ConstraintLayout to typed, non-null references for twenty-two
 * required descendants, among them a toolbar in an app bar, a chip group with five chips, three
 * radio buttons, two radio groups, a slider, a notes field and a next button. The inflate
 * overloads build the tree from R.layout.fragment_courier_package, add it to a parent if asked,
 * and hand the root to bind. bind finds each ID in a fixed order and creates the object only if
 * all exist; otherwise it throws, naming the first missing ID. Every field then refers to a view
 * inside the tree that getRoot returns.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.courier.features.ACCourierRadioGroup;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

public final class FragmentCourierPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addPackageContainer;

  @NonNull
  public final AppBarLayout appBarLayout3;

  /**
   * Filled from the ID chip_chip_group; this is the one field whose ID is not spelled the same as
   * the field.
   */
  @NonNull
  public final ChipGroup chipChipGroup;

  @NonNull
  public final Chip chipClothes;

  @NonNull
  public final Chip chipDocuments;

  @NonNull
  public final Chip chipElectronics;

  @NonNull
  public final Chip chipFood;

  @NonNull
  public final Chip chipOthers;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final EditText editTextAdditionalNotes;

  @NonNull
  public final RadioButton large;

  @NonNull
  public final LinearLayoutCompat mainConstraintLayout;

  @NonNull
  public final RadioButton medium;

  @NonNull
  public final Button nextButton;

  /**
   * Uses the app's own ACCourierRadioGroup type, so the view with this ID must be that class or a
   * subclass of it.
   */
  @NonNull
  public final ACCourierRadioGroup protectionRadioGroup;

  @NonNull
  public final Slider slider;

  @NonNull
  public final RadioButton small;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RadioGroup tripToggleSwitch;

  @NonNull
  public final TextView weightTextView;

  @NonNull
  public final TextView weightTitleTextView;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has checked
   * for null.
   */
  private FragmentCourierPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addPackageContainer, @NonNull AppBarLayout appBarLayout3,
      @NonNull ChipGroup chipChipGroup, @NonNull Chip chipClothes, @NonNull Chip chipDocuments,
      @NonNull Chip chipElectronics, @NonNull Chip chipFood, @NonNull Chip chipOthers,
      @NonNull NestedScrollView container, @NonNull EditText editTextAdditionalNotes,
      @NonNull RadioButton large, @NonNull LinearLayoutCompat mainConstraintLayout,
      @NonNull RadioButton medium, @NonNull Button nextButton,
      @NonNull ACCourierRadioGroup protectionRadioGroup, @NonNull Slider slider,
      @NonNull RadioButton small, @NonNull TextView textView5, @NonNull Toolbar toolbar,
      @NonNull RadioGroup tripToggleSwitch, @NonNull TextView weightTextView,
      @NonNull TextView weightTitleTextView) {
    this.rootView = rootView;
    this.addPackageContainer = addPackageContainer;
    this.appBarLayout3 = appBarLayout3;
    this.chipChipGroup = chipChipGroup;
    this.chipClothes = chipClothes;
    this.chipDocuments = chipDocuments;
    this.chipElectronics = chipElectronics;
    this.chipFood = chipFood;
    this.chipOthers = chipOthers;
    this.container = container;
    this.editTextAdditionalNotes = editTextAdditionalNotes;
    this.large = large;
    this.mainConstraintLayout = mainConstraintLayout;
    this.medium = medium;
    this.nextButton = nextButton;
    this.protectionRadioGroup = protectionRadioGroup;
    this.slider = slider;
    this.small = small;
    this.textView5 = textView5;
    this.toolbar = toolbar;
    this.tripToggleSwitch = tripToggleSwitch;
    this.weightTextView = weightTextView;
    this.weightTitleTextView = weightTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the ConstraintLayout the children were found in, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentCourierPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and is left unattached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourierPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching is always false, and the
    // add step below is done separately.
    View root = inflater.inflate(R.layout.fragment_courier_package, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs right after inflation, so a missing ID surfaces at creation time rather than on
    // first use of a field.
    return bind(root);
  }

  @NonNull
  public static FragmentCourierPackageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Any break jumps past this block to the error path, with id holding the ID that failed; only
    // a full set of twenty-two found views reaches the return.
    missingId: {
      id = R.id.addPackageContainer;
      ConstraintLayout addPackageContainer = ViewBindings.findChildViewById(rootView, id);
      if (addPackageContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout3;
      AppBarLayout appBarLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout3 == null) {
        break missingId;
      }

      // The lookup uses chip_chip_group while the field and local variable use chipChipGroup, so
      // renaming either the ID or the field needs both sides kept in step.
      id = R.id.chip_chip_group;
      ChipGroup chipChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipChipGroup == null) {
        break missingId;
      }

      id = R.id.chipClothes;
      Chip chipClothes = ViewBindings.findChildViewById(rootView, id);
      if (chipClothes == null) {
        break missingId;
      }

      id = R.id.chipDocuments;
      Chip chipDocuments = ViewBindings.findChildViewById(rootView, id);
      if (chipDocuments == null) {
        break missingId;
      }

      id = R.id.chipElectronics;
      Chip chipElectronics = ViewBindings.findChildViewById(rootView, id);
      if (chipElectronics == null) {
        break missingId;
      }

      id = R.id.chipFood;
      Chip chipFood = ViewBindings.findChildViewById(rootView, id);
      if (chipFood == null) {
        break missingId;
      }

      id = R.id.chipOthers;
      Chip chipOthers = ViewBindings.findChildViewById(rootView, id);
      if (chipOthers == null) {
        break missingId;
      }

      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.editTextAdditionalNotes;
      EditText editTextAdditionalNotes = ViewBindings.findChildViewById(rootView, id);
      if (editTextAdditionalNotes == null) {
        break missingId;
      }

      id = R.id.large;
      RadioButton large = ViewBindings.findChildViewById(rootView, id);
      if (large == null) {
        break missingId;
      }

      id = R.id.mainConstraintLayout;
      LinearLayoutCompat mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.medium;
      RadioButton medium = ViewBindings.findChildViewById(rootView, id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.protectionRadioGroup;
      // A view with this ID that is not an ACCourierRadioGroup throws ClassCastException at this
      // assignment, rather than being reported as missing.
      ACCourierRadioGroup protectionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (protectionRadioGroup == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.small;
      RadioButton small = ViewBindings.findChildViewById(rootView, id);
      if (small == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tripToggleSwitch;
      RadioGroup tripToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tripToggleSwitch == null) {
        break missingId;
      }

      id = R.id.weightTextView;
      TextView weightTextView = ViewBindings.findChildViewById(rootView, id);
      if (weightTextView == null) {
        break missingId;
      }

      // Checks run top to bottom, so if, for example, both toolbar and weightTitleTextView were
      // absent, the break would happen at toolbar and only toolbar would be named.
      id = R.id.weightTitleTextView;
      TextView weightTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (weightTitleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here even
      // after all lookups succeeded.
      return new FragmentCourierPackageBinding((ConstraintLayout) rootView, addPackageContainer,
          appBarLayout3, chipChipGroup, chipClothes, chipDocuments, chipElectronics, chipFood,
          chipOthers, container, editTextAdditionalNotes, large, mainConstraintLayout, medium,
          nextButton, protectionRadioGroup, slider, small, textView5, toolbar, tripToggleSwitch,
          weightTextView, weightTitleTextView);
    }
    // Turns the failed numeric ID into its package:type/entry resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stops creation, so callers never receive an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
