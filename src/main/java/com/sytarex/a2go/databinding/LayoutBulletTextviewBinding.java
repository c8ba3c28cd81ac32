/*
 * Gives typed access to layout_bullet_textview, a ConstraintLayout root holding a bullet text view
 * and an item text view. inflate creates the layout and passes its root to bind. bind finds the
 * two text views by id and exposes the root twice, as container and through getRoot.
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

public final class LayoutBulletTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bulletTextView;

  /**
   * Same object as the root, filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView itemTextView;

  private LayoutBulletTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bulletTextView, @NonNull ConstraintLayout container,
      @NonNull TextView itemTextView) {
    this.rootView = rootView;
    this.bulletTextView = bulletTextView;
    this.container = container;
    this.itemTextView = itemTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBulletTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBulletTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching happens through addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_bullet_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBulletTextviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so if both text views are missing the error names bulletTextView.
      id = R.id.bulletTextView;
      TextView bulletTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bulletTextView == null) {
        break missingId;
      }

      // The cast sits between the two lookups: a root of another type throws ClassCastException
      // only after bulletTextView was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.itemTextView;
      TextView itemTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      // Casts the root a second time for the private rootView field, which holds the same object
      // as container.
      return new LayoutBulletTextviewBinding((ConstraintLayout) rootView, bulletTextView, container,
          itemTextView);
    }
    // id holds the last lookup attempted, for example R.id.itemTextView when only that view is
    // absent, and becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
