/*
 * Binds the fragment_new_damage_report layout, whose root is a NestedScrollView, to typed fields.
 * The fields cover the damage schematic view, a description field, an image list, a report button,
 * an error state view, several text views and two layouts. inflate builds the tree and passes it
 * to bind. bind resolves eleven children one by one and stops at the first one that is absent. It
 * throws a NullPointerException carrying that view's resource name, or builds the binding once all
 * are found. Callers take getRoot() as the fragment's content view and work with the children
 * through the public fields.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.common.views.ACUiStateView;
import com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage.ACDamageSchematicView;

public final class FragmentNewDamageReportBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView damageLocationText;

  /**
   * Typed as the app's own schematic view class, so callers can reach its methods directly without
   * casting.
   */
  @NonNull
  public final ACDamageSchematicView damageSchematicView;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final ACUiStateView errorView;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Private and fed only by bind, so every field is set to a view that was actually found in the
   * tree.
   */
  private FragmentNewDamageReportBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout callLayout, @NonNull ConstraintLayout container,
      @NonNull TextView damageLocationText,
      @NonNull ACDamageSchematicView damageSchematicView, @NonNull EditText descriptionEditText,
      @NonNull ACUiStateView errorView, @NonNull RecyclerView imagesRecyclerView,
      @NonNull Button reportButton, @NonNull TextView textView14, @NonNull TextView textView7,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.callLayout = callLayout;
    this.container = container;
    this.damageLocationText = damageLocationText;
    this.damageSchematicView = damageSchematicView;
    this.descriptionEditText = descriptionEditText;
    this.errorView = errorView;
    this.imagesRecyclerView = imagesRecyclerView;
    this.reportButton = reportButton;
    this.textView14 = textView14;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewDamageReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewDamageReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here, and the separate addView does the attaching.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_new_damage_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewDamageReportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Children are resolved in field order, and the first missing one is the one reported. For
    // example, with textView7 and textView8 both absent, the message names textView7, because that
    // lookup breaks out before textView8 is tried.
    missingId: {
      id = R.id.callLayout;
      LinearLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.damageLocationText;
      TextView damageLocationText = ViewBindings.findChildViewById(rootView, id);
      if (damageLocationText == null) {
        break missingId;
      }

      id = R.id.damageSchematicView;
      // findChildViewById is generic, so the cast to ACDamageSchematicView happens at this
      // assignment. A view of another class under this id throws ClassCastException instead of
      // breaking out.
      ACDamageSchematicView damageSchematicView = ViewBindings.findChildViewById(rootView, id);
      if (damageSchematicView == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.errorView;
      ACUiStateView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.imagesRecyclerView;
      // Only the RecyclerView itself is bound here; its adapter and layout manager are not set by
      // this class.
      RecyclerView imagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.reportButton;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root throws
      // ClassCastException.
      return new FragmentNewDamageReportBinding((NestedScrollView) rootView, callLayout, container,
          damageLocationText, damageSchematicView, descriptionEditText, errorView,
          imagesRecyclerView, reportButton, textView14, textView7, textView8);
    }
    // id still holds the last lookup tried, which is the one that failed. Its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
