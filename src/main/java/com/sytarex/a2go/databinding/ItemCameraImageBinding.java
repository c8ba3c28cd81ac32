package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

/**
 * Three references, one of which is the root card under a second name.
 */
public final class ItemCameraImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * The root card itself, the same object getRoot returns.
   */
  @NonNull
  public final CardView locationViewCard;

  @NonNull
  public final ImageView removeImageView;

  private ItemCameraImageBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull CardView locationViewCard, @NonNull ImageView removeImageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.locationViewCard = locationViewCard;
    this.removeImageView = removeImageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params; attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_camera_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Two lookups, for imageView and then removeImageView; the root is filled in between without a
    // lookup.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root doubles as this field, so it is cast rather than looked up. Its only failure is a
      // ClassCastException for a root that is not a CardView.
      CardView locationViewCard = (CardView) rootView;

      // If imageView was found but this lookup fails, id now holds R.id.removeImageView and that
      // is the name reported.
      id = R.id.removeImageView;
      ImageView removeImageView = ViewBindings.findChildViewById(rootView, id);
      if (removeImageView == null) {
        break missingId;
      }

      return new ItemCameraImageBinding((CardView) rootView, imageView, locationViewCard,
          removeImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
