/*
 * Binds the activity_gallery layout to a page-count text, a toolbar, an image and a ViewPager
 * under a ConstraintLayout root. The inflate overloads create the tree and call bind. bind
 * resolves the four ids in a fixed order and builds the binding only if all are present. If one is
 * absent, it throws a NullPointerException naming the first missing id. The ViewPager is the
 * androidx.viewpager widget, not ViewPager2.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.sytarex.a2go.R;

/**
 * Binding for R.layout.activity_gallery, with a ConstraintLayout root.
 */
public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentPageTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Held as a plain ImageView, just as the layout declares it.
   */
  @NonNull
  public final ImageView transitionImage;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; only bind calls it, and only with non-null views.
   */
  private ActivityGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentPageTextView, @NonNull Toolbar toolbar,
      @NonNull ImageView transitionImage, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.currentPageTextView = currentPageTextView;
    this.toolbar = toolbar;
    this.transitionImage = transitionImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrowed to ConstraintLayout from the View that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root passed to bind is the gallery layout's own top view.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that the error path can name exactly the view that was
      // missing.
      id = R.id.currentPageTextView;
      TextView currentPageTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentPageTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transitionImage;
      ImageView transitionImage = ViewBindings.findChildViewById(rootView, id);
      if (transitionImage == null) {
        break missingId;
      }

      // ViewPager is the last check. If the earlier three passed and this one fails, the message
      // names viewPager.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of activity_gallery.
      return new ActivityGalleryBinding((ConstraintLayout) rootView, currentPageTextView, toolbar,
          transitionImage, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
