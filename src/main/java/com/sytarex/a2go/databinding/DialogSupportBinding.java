/*
 * Wraps the support dialog layout in one object holding typed references to its root, four buttons
 * and icon. inflate builds the tree from R.layout.dialog_support and passes the root to bind. bind
 * finds each child by id and hands them all to the private constructor, so a binding exists only
 * when every child was found.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class DialogSupportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonCallCenter;

  @NonNull
  public final AppCompatButton buttonEmail;

  @NonNull
  public final AppCompatButton buttonFaq;

  @NonNull
  public final AppCompatButton buttonHowItWorks;

  @NonNull
  public final ImageView ivIcon;

  /**
   * The four buttons share one type, so swapping two arguments here or in bind would still compile
   * but wire a field to the wrong button.
   */
  private DialogSupportBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonCallCenter, @NonNull AppCompatButton buttonEmail,
      @NonNull AppCompatButton buttonFaq, @NonNull AppCompatButton buttonHowItWorks,
      @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.buttonCallCenter = buttonCallCenter;
    this.buttonEmail = buttonEmail;
    this.buttonFaq = buttonFaq;
    this.buttonHowItWorks = buttonHowItWorks;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, while the
    // parent still supplies layout params. The addView below does the attaching, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSupportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of checks decides which id is reported: with buttonEmail and ivIcon both absent,
    // the break leaves R.id.buttonEmail and ivIcon is never searched.
    missingId: {
      id = R.id.buttonCallCenter;
      AppCompatButton buttonCallCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallCenter == null) {
        break missingId;
      }

      id = R.id.buttonEmail;
      AppCompatButton buttonEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmail == null) {
        break missingId;
      }

      id = R.id.buttonFaq;
      AppCompatButton buttonFaq = ViewBindings.findChildViewById(rootView, id);
      if (buttonFaq == null) {
        break missingId;
      }

      id = R.id.buttonHowItWorks;
      AppCompatButton buttonHowItWorks = ViewBindings.findChildViewById(rootView, id);
      if (buttonHowItWorks == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new DialogSupportBinding((RelativeLayout) rootView, buttonCallCenter, buttonEmail,
          buttonFaq, buttonHowItWorks, ivIcon);
    }
    // getResourceName turns the numeric id into a name of the form package:id/buttonFaq, so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
