/*
 * Wraps the promotion code screen layout in one object holding typed references to its scrolling
 * root and six children. inflate builds the tree from R.layout.fragment_acpackage_promotion_code
 * and passes the root to bind. bind finds each child by id and reuses the root itself as
 * scrollView. It calls the private constructor only when every lookup succeeded, and otherwise
 * throws with the missing view's resource name.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class FragmentAcpackagePromotionCodeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView changePackageTextView;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Refers to the same object as rootView; bind takes it from the cast root, not from an id
   * lookup, so it is never reported missing.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  /**
   * changePackageTextView and textView share a type, so swapping them here or in bind would
   * compile yet bind each field to the other view.
   */
  private FragmentAcpackagePromotionCodeBinding(@NonNull ScrollView rootView,
      @NonNull TextView changePackageTextView, @NonNull AppCompatButton continueButton,
      @NonNull EditText editText, @NonNull ImageView imageView, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.changePackageTextView = changePackageTextView;
    this.continueButton = continueButton;
    this.editText = editText;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAcpackagePromotionCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcpackagePromotionCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value while the parent supplies layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_acpackage_promotion_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAcpackagePromotionCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changePackageTextView;
      TextView changePackageTextView = ViewBindings.findChildViewById(rootView, id);
      if (changePackageTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast sets no id, so a root that is not a ScrollView throws ClassCastException here
      // instead of the missing-view error, and textView is then never checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentAcpackagePromotionCodeBinding((ScrollView) rootView,
          changePackageTextView, continueButton, editText, imageView, progressBar, scrollView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, of the form package:id/editText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
