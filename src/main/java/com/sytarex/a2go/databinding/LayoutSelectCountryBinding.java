/*
 * Binds the layout_select_country layout, rooted in a ConstraintLayout, to typed fields for two
 * country containers, their images and a description text. inflate creates the tree and passes its
 * root to bind. bind resolves five child ids in a fixed order and stops at the first absent one
 * with a NullPointerException naming it. The providersLayout field is taken from the root itself
 * rather than by lookup, so it and getRoot() return the same view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * A view binding class for the layout_select_country layout file. This class contains
 * a reference to the root view and the views with ids.
 *
 * <p>The reference to the root view can be accessed with getRoot method.
 */

public final class LayoutSelectCountryBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor and returns this exact instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerCroatia;

  @NonNull
  public final LinearLayout containerSlovenia;

  @NonNull
  public final ImageView croatiaImageView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Not a separate child: bind assigns the root cast to ConstraintLayout, so any change made
   * through this field applies to the whole layout root.
   */
  @NonNull
  public final ConstraintLayout providersLayout;

  @NonNull
  public final ImageView sloveniaImageView;

  private LayoutSelectCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerCroatia, @NonNull LinearLayout containerSlovenia,
      @NonNull ImageView croatiaImageView, @NonNull TextView descriptionTextView,
      @NonNull ConstraintLayout providersLayout, @NonNull ImageView sloveniaImageView) {
    this.rootView = rootView;
    this.containerCroatia = containerCroatia;
    this.containerSlovenia = containerSlovenia;
    this.croatiaImageView = croatiaImageView;
    this.descriptionTextView = descriptionTextView;
    this.providersLayout = providersLayout;
    this.sloveniaImageView = sloveniaImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from the parent while attach
    // stays false. The check below attaches the root only on request, and a non-null parent is
    // then required.
    View root = inflater.inflate(R.layout.layout_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectCountryBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Only a break leaves this block without returning, so reaching the lines after it means id
    // names the lookup that failed. For example, if containerCroatia and containerSlovenia exist
    // but croatiaImageView does not, id is R.id.croatiaImageView and the remaining ids are not
    // searched.
    missingId: {
      id = R.id.containerCroatia;
      LinearLayout containerCroatia = ViewBindings.findChildViewById(rootView, id);
      if (containerCroatia == null) {
        break missingId;
      }

      id = R.id.containerSlovenia;
      LinearLayout containerSlovenia = ViewBindings.findChildViewById(rootView, id);
      if (containerSlovenia == null) {
        break missingId;
      }

      id = R.id.croatiaImageView;
      ImageView croatiaImageView = ViewBindings.findChildViewById(rootView, id);
      if (croatiaImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot fail, and id keeps R.id.descriptionTextView
      // until the next assignment.
      ConstraintLayout providersLayout = (ConstraintLayout) rootView;

      id = R.id.sloveniaImageView;
      ImageView sloveniaImageView = ViewBindings.findChildViewById(rootView, id);
      if (sloveniaImageView == null) {
        break missingId;
      }

      return new LayoutSelectCountryBinding((ConstraintLayout) rootView, containerCroatia,
          containerSlovenia, croatiaImageView, descriptionTextView, providersLayout,
          sloveniaImageView);
    }
    // getResourceName gives the full package:type/entry name of id, so the message points at the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
