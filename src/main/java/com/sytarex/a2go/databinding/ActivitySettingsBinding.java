/*
 * Binds the activity_settings layout under a ConstraintLayout root. It exposes a Toolbar, a
 * ScrollView, title text views and divider views for the profile and marketing sections, three
 * ACSettingsGroup views and an ACSettingsRadioGroup. The inflate overloads build the tree and pass
 * its root to bind, which resolves the ten children one after another and stops at the first
 * absent one with an exception naming it. Construction is private and only bind calls it, so every
 * public field of a returned binding refers to a view found in the tree.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.features.settings.ACSettingsGroup;
import com.sytarex.a2go.main.features.settings.ACSettingsRadioGroup;

/**
 * Binding for R.layout.activity_settings, with a ConstraintLayout root.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Custom view type from the settings package, found by R.id.languageRadioGroup.
   */
  @NonNull
  public final ACSettingsRadioGroup languageRadioGroup;

  /**
   * Typed as plain View, so callers get no subclass API from it.
   */
  @NonNull
  public final View marketingDividerView;

  @NonNull
  public final TextView marketingTitleTextView;

  @NonNull
  public final View profileDividerView;

  @NonNull
  public final TextView profileTitleTextView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Three fields share the ACSettingsGroup type and differ only in the ID they were found under:
   * settingsAppGroup, settingsMarketingGroup and settingsProfileGroup.
   */
  @NonNull
  public final ACSettingsGroup settingsAppGroup;

  @NonNull
  public final ACSettingsGroup settingsMarketingGroup;

  @NonNull
  public final ACSettingsGroup settingsProfileGroup;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes eleven parameters in the same order as the fields, and bind passes them in that order,
   * so adding a view means changing both.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACSettingsRadioGroup languageRadioGroup, @NonNull View marketingDividerView,
      @NonNull TextView marketingTitleTextView, @NonNull View profileDividerView,
      @NonNull TextView profileTitleTextView, @NonNull ScrollView scrollView,
      @NonNull ACSettingsGroup settingsAppGroup, @NonNull ACSettingsGroup settingsMarketingGroup,
      @NonNull ACSettingsGroup settingsProfileGroup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.languageRadioGroup = languageRadioGroup;
    this.marketingDividerView = marketingDividerView;
    this.marketingTitleTextView = marketingTitleTextView;
    this.profileDividerView = profileDividerView;
    this.profileTitleTextView = profileTitleTextView;
    this.scrollView = scrollView;
    this.settingsAppGroup = settingsAppGroup;
    this.settingsMarketingGroup = settingsMarketingGroup;
    this.settingsProfileGroup = settingsProfileGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root; forwarding attachToParent would
    // return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. If both profileTitleTextView and toolbar were missing, id
      // stops at R.id.profileTitleTextView, the fifth lookup, and toolbar is never searched.
      id = R.id.languageRadioGroup;
      ACSettingsRadioGroup languageRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageRadioGroup == null) {
        break missingId;
      }

      id = R.id.marketingDividerView;
      View marketingDividerView = ViewBindings.findChildViewById(rootView, id);
      if (marketingDividerView == null) {
        break missingId;
      }

      id = R.id.marketingTitleTextView;
      TextView marketingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (marketingTitleTextView == null) {
        break missingId;
      }

      id = R.id.profileDividerView;
      View profileDividerView = ViewBindings.findChildViewById(rootView, id);
      if (profileDividerView == null) {
        break missingId;
      }

      id = R.id.profileTitleTextView;
      TextView profileTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileTitleTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settingsAppGroup;
      ACSettingsGroup settingsAppGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppGroup == null) {
        break missingId;
      }

      id = R.id.settingsMarketingGroup;
      ACSettingsGroup settingsMarketingGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsMarketingGroup == null) {
        break missingId;
      }

      id = R.id.settingsProfileGroup;
      ACSettingsGroup settingsProfileGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsProfileGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null; the cast then requires the root to be
      // a ConstraintLayout.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, languageRadioGroup,
          marketingDividerView, marketingTitleTextView, profileDividerView, profileTitleTextView,
          scrollView, settingsAppGroup, settingsMarketingGroup, settingsProfileGroup, toolbar);
    }
    // getResourceName gives the ID's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
