/*
 * Binds item_favourite_recyclerview, a LinearLayout root wrapping a single RecyclerView. inflate
 * creates the view and hands it to bind, which fails unless the RecyclerView child is found.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class ItemFavouriteRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView favouriteRecyclerView;

  private ItemFavouriteRecyclerviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView favouriteRecyclerView) {
    this.rootView = rootView;
    this.favouriteRecyclerView = favouriteRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavouriteRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavouriteRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attaching off; the view is added to the parent here, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_favourite_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavouriteRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favouriteRecyclerView;
      RecyclerView favouriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favouriteRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; with a different root class it fails even
      // when the list is present.
      return new ItemFavouriteRecyclerviewBinding((LinearLayout) rootView, favouriteRecyclerView);
    }
    // With a single lookup, this path always names favouriteRecyclerView in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
