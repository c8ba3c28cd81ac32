/*
 * Gives typed access to the fragment_statistics layout: three text views, an error state view, a
 * RecyclerView and a SwipeRefreshLayout under a ConstraintLayout root. Each inflate path inflates
 * the layout and then calls bind. bind resolves all six children by id before constructing the
 * binding, so the public fields are final and never null once an instance exists.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;

/**
 * Binding for R.layout.fragment_statistics, with a ConstraintLayout root.
 */
public final class FragmentStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final RecyclerView statisticsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private constructor reached only from bind after every lookup has succeeded.
   */
  private FragmentStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView distanceTextView, @NonNull TextView durationTextView,
      @NonNull ACUiStateView errorView, @NonNull TextView priceTextView,
      @NonNull RecyclerView statisticsRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.durationTextView = durationTextView;
    this.errorView = errorView;
    this.priceTextView = priceTextView;
    this.statisticsRecyclerView = statisticsRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added manually so bind runs
    // on the same view in both cases. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved so the throw below can report it.
    int id;
    // A failed lookup breaks out of this labeled block, skipping construction and reaching the
    // throw. Lookups run in the fixed order distanceTextView to swipeRefreshLayout, so only the
    // first absent view is reported. For example, if durationTextView and priceTextView are both
    // missing, the message names durationTextView.
    missingId: {
      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.statisticsRecyclerView;
      RecyclerView statisticsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, and only after
      // all six lookups have succeeded.
      return new FragmentStatisticsBinding((ConstraintLayout) rootView, distanceTextView,
          durationTextView, errorView, priceTextView, statisticsRecyclerView, swipeRefreshLayout);
    }
    // Converts the numeric id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
