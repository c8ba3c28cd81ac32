/*
 * Wraps the layout_terms_item layout, whose root is itself an AppCompatButton, so the binding
 * needs no child lookups. bind casts the given view and stores it twice, once as the private root
 * and once as the public button field.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.sytarex.a2go.R;

public final class LayoutTermsItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton button;

  private LayoutTermsItemBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTermsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added after inflation so that bind gets the button and not the parent. When
   * attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static LayoutTermsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_terms_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTermsItemBinding bind(@NonNull View rootView) {
    // This explicit null check throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // button and getRoot() return the same object. A root of any other type throws
    // ClassCastException here.
    AppCompatButton button = (AppCompatButton) rootView;

    return new LayoutTermsItemBinding((AppCompatButton) rootView, button);
  }
}
