/*
 * Wraps the views of the fragment_package_select layout in one object with a typed, final field
 * per view, so callers skip repeated lookups and casts. Both inflate overloads build the tree from
 * that layout and pass its root to bind, which can also wrap a tree inflated elsewhere. bind looks
 * up seven ids under the root in a fixed order and then calls the private constructor.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

public final class FragmentPackageSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final View nextFragmentButton;

  @NonNull
  public final LinearLayout pagesContainer;

  @NonNull
  public final View previousFragmentButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentPackageSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ACUiStateView errorView, @NonNull Guideline guideline11,
      @NonNull View nextFragmentButton, @NonNull LinearLayout pagesContainer,
      @NonNull View previousFragmentButton, @NonNull TextView titleTextView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.guideline11 = guideline11;
    this.nextFragmentButton = nextFragmentButton;
    this.pagesContainer = pagesContainer;
    this.previousFragmentButton = previousFragmentButton;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the new root stays detached. With no container,
    // the inflater cannot build layout parameters for the root from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. parent is passed only so the root's layout parameters suit
    // that container, and attaching happens below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_package_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The block ends with a return, so the code after it runs only when a break fired. At that
    // point id holds the first id, in this order, whose lookup gave null.
    missingId: {
      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.nextFragmentButton;
      View nextFragmentButton = ViewBindings.findChildViewById(rootView, id);
      if (nextFragmentButton == null) {
        break missingId;
      }

      id = R.id.pagesContainer;
      LinearLayout pagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagesContainer == null) {
        break missingId;
      }

      id = R.id.previousFragmentButton;
      View previousFragmentButton = ViewBindings.findChildViewById(rootView, id);
      if (previousFragmentButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPackageSelectBinding((ConstraintLayout) rootView, errorView, guideline11,
          nextFragmentButton, pagesContainer, previousFragmentButton, titleTextView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
