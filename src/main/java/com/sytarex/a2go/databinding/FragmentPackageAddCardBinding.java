/*
 * Binds the fragment_package_add_card layout, holding its ConstraintLayout root and a single
 * CardForm child. inflate builds the tree and passes it to bind, which finds the card form or
 * throws a NullPointerException naming its id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.braintreepayments.cardform.view.CardForm;

public final class FragmentPackageAddCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardForm cardForm;

  /**
   * Private, so instances come only from bind once the card form has been found.
   */
  private FragmentPackageAddCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardForm cardForm) {
    this.rootView = rootView;
    this.cardForm = cardForm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching is done by addView below. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_package_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageAddCardBinding bind(@NonNull View rootView) {
    // id keeps the lookup in progress so the code after the labeled block can name it. With a
    // single child, a failure here always reports cardForm.
    int id;
    missingId: {
      id = R.id.cardForm;
      CardForm cardForm = ViewBindings.findChildViewById(rootView, id);
      if (cardForm == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown.
      return new FragmentPackageAddCardBinding((ConstraintLayout) rootView, cardForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
