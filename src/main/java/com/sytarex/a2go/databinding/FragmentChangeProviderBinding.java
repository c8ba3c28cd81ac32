package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACProviderPickerView;

public final class FragmentChangeProviderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appNameTextView;

  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final ACProviderPickerView providerPicker;

  /**
   * Typed as plain View, so any view class with this ID satisfies bind.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private; bind is the only caller and has already excluded null for each argument.
   */
  private FragmentChangeProviderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appNameTextView, @NonNull ConstraintLayout mainConstraintLayout,
      @NonNull ACProviderPickerView providerPicker, @NonNull View separatorLine,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appNameTextView = appNameTextView;
    this.mainConstraintLayout = mainConstraintLayout;
    this.providerPicker = providerPicker;
    this.separatorLine = separatorLine;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout parameters from the XML are not generated for any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the root rather than parent; attachToParent true requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_change_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeProviderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appNameTextView;
      TextView appNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.mainConstraintLayout;
      ConstraintLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.providerPicker;
      // Assigning to ACProviderPickerView casts the found view, so a view of another class under
      // this ID throws ClassCastException instead of breaking out of the block.
      ACProviderPickerView providerPicker = ViewBindings.findChildViewById(rootView, id);
      if (providerPicker == null) {
        break missingId;
      }

      id = R.id.separatorLine;
      // No cast beyond View, so this lookup can fail only if the ID is absent.
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentChangeProviderBinding((RelativeLayout) rootView, appNameTextView,
          mainConstraintLayout, providerPicker, separatorLine, titleTextView);
    }
    // The ID set just before the failed lookup is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
