/*
 * Holds typed references to eleven views of the fragment_wallet layout: the wallet amount text,
 * the top-up button and warning row, the add-payment-method button, a floating button with two
 * menu layouts, and a tab layout and a view pager. Inflating always goes through bind, which
 * checks the views one by one in a fixed order and builds the holder only when all eleven were
 * found. Callers get either a binding whose public fields are all non-null or an exception naming
 * the first absent view.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.sytarex.a2go.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addFabMenuLayout;

  @NonNull
  public final FloatingActionButton addPaymentFab;

  @NonNull
  public final AppCompatButton addPaymentMethodButton;

  /**
   * Found below the root by id like the other children; only the root itself is held privately and
   * reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout fabMenuParentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatButton topUpButton;

  @NonNull
  public final ImageView topUpWarningImageView;

  @NonNull
  public final RelativeLayout topUpWarningLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView walletAmountTextView;

  @NonNull
  public final ConstraintLayout walletLayout;

  /**
   * Private, so only bind creates instances. Several parameters share a type (two
   * AppCompatButtons, three ConstraintLayouts counting the root), so bind must keep this exact
   * argument order or views land in the wrong fields without a compile error.
   */
  private FragmentWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addFabMenuLayout, @NonNull FloatingActionButton addPaymentFab,
      @NonNull AppCompatButton addPaymentMethodButton,
      @NonNull ConstraintLayout fabMenuParentLayout, @NonNull TabLayout tabLayout,
      @NonNull AppCompatButton topUpButton, @NonNull ImageView topUpWarningImageView,
      @NonNull RelativeLayout topUpWarningLayout, @NonNull ViewPager viewPager,
      @NonNull TextView walletAmountTextView, @NonNull ConstraintLayout walletLayout) {
    this.rootView = rootView;
    this.addFabMenuLayout = addFabMenuLayout;
    this.addPaymentFab = addPaymentFab;
    this.addPaymentMethodButton = addPaymentMethodButton;
    this.fabMenuParentLayout = fabMenuParentLayout;
    this.tabLayout = tabLayout;
    this.topUpButton = topUpButton;
    this.topUpWarningImageView = topUpWarningImageView;
    this.topUpWarningLayout = topUpWarningLayout;
    this.viewPager = viewPager;
    this.walletAmountTextView = walletAmountTextView;
    this.walletLayout = walletLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without adding it. The addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and id is rewritten before each one, so after a break it holds
    // the id that failed. For example, if the layout had no topUpButton, the first five checks
    // pass and id becomes R.id.topUpButton. The sixth lookup then returns null, the message names
    // that id, and the views after it are never searched.
    missingId: {
      id = R.id.addFabMenuLayout;
      LinearLayout addFabMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (addFabMenuLayout == null) {
        break missingId;
      }

      id = R.id.addPaymentFab;
      FloatingActionButton addPaymentFab = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentFab == null) {
        break missingId;
      }

      id = R.id.addPaymentMethodButton;
      AppCompatButton addPaymentMethodButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethodButton == null) {
        break missingId;
      }

      id = R.id.fabMenuParentLayout;
      ConstraintLayout fabMenuParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabMenuParentLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topUpButton;
      AppCompatButton topUpButton = ViewBindings.findChildViewById(rootView, id);
      if (topUpButton == null) {
        break missingId;
      }

      id = R.id.topUpWarningImageView;
      ImageView topUpWarningImageView = ViewBindings.findChildViewById(rootView, id);
      if (topUpWarningImageView == null) {
        break missingId;
      }

      id = R.id.topUpWarningLayout;
      RelativeLayout topUpWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (topUpWarningLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.walletAmountTextView;
      TextView walletAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletAmountTextView == null) {
        break missingId;
      }

      id = R.id.walletLayout;
      ConstraintLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException, after every child was found.
      return new FragmentWalletBinding((ConstraintLayout) rootView, addFabMenuLayout, addPaymentFab,
          addPaymentMethodButton, fabMenuParentLayout, tabLayout, topUpButton,
          topUpWarningImageView, topUpWarningLayout, viewPager, walletAmountTextView, walletLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
