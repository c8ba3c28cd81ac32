/*
 * Binds the item_progress_bar layout, rooted in a ConstraintLayout, and exposes a nested error
 * layout, two TextViews and a ProgressBar as final fields. Inflating goes through bind, which
 * looks up four child IDs in a fixed order. It either returns a filled instance or throws with the
 * first ID not found. No field here refers to the root itself; the root is reachable only through
 * getRoot.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by ID among the root's descendants, a separate view from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout loadMoreErrorLayout;

  @NonNull
  public final TextView loadMoreTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView4;

  private ItemProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadMoreErrorLayout, @NonNull TextView loadMoreTextView,
      @NonNull ProgressBar progressBar, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.loadMoreErrorLayout = loadMoreErrorLayout;
    this.loadMoreTextView = loadMoreTextView;
    this.progressBar = progressBar;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there are no parent layout params and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached by the inflater. addView then attaches
    // it only when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressBarBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id always holds the ID being searched. If progressBar is missing, loadMoreErrorLayout and
    // loadMoreTextView have already been found and the message names progressBar.
    missingId: {
      id = R.id.loadMoreErrorLayout;
      ConstraintLayout loadMoreErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreErrorLayout == null) {
        break missingId;
      }

      id = R.id.loadMoreTextView;
      TextView loadMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // rootView is cast only here, after all four lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ItemProgressBarBinding((ConstraintLayout) rootView, loadMoreErrorLayout,
          loadMoreTextView, progressBar, textView4);
    }
    // Reached only through a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
