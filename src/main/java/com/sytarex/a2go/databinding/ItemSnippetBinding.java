/*
 * Binds a small layout whose LinearLayout root holds a title and a content TextView. inflate
 * builds R.layout.item_snippet and passes it to bind. bind finds both TextViews by ID and throws,
 * naming the missing ID, if either is absent.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemSnippetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView snippetContent;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding only comes from bind, after both TextViews have been found.
   */
  private ItemSnippetBinding(@NonNull LinearLayout rootView, @NonNull TextView snippetContent,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.snippetContent = snippetContent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSnippetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSnippetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_snippet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSnippetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    // snippetContent is looked up before title, so if both are missing the message names
    // snippetContent.
    missingId: {
      id = R.id.snippetContent;
      TextView snippetContent = ViewBindings.findChildViewById(rootView, id);
      if (snippetContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast is unchecked; a root of another type throws ClassCastException after
      // both lookups succeed.
      return new ItemSnippetBinding((LinearLayout) rootView, snippetContent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
