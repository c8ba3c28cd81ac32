/*
 * Binds the icon-and-text layout, a LinearLayout root with one image view and one text view, to an
 * object exposing both views. The inflate overloads create the tree and pass it to bind. bind
 * looks up the icon first and then the text. When either is missing, it throws a
 * NullPointerException naming that id instead of returning a partly filled object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutIconTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView textView;

  private LayoutIconTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIconTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIconTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching is handled below only when
    // attachToParent is true, and it then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_icon_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIconTextViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws a ClassCastException.
      return new LayoutIconTextViewBinding((LinearLayout) rootView, iconImageView, textView);
    }
    // If the icon is missing, id still equals R.id.iconImageView, so the message names the icon
    // even when the text view is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
