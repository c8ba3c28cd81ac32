/*
 * Gives typed access to the five required views of the activity_document_camera layout, including
 * a CameraX PreviewView and an ACCameraShapeOverlayView. inflate builds the layout and hands its
 * root to bind, which looks each view up by id in a fixed order. The binding is made only when all
 * five are found; otherwise bind throws with the name of the first missing id.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;
import com.sytarex.a2go.main.features.registrationFlow.addUserDocuments.ACCameraShapeOverlayView;

public final class ActivityDocumentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root, distinct from rootView even though both share the
   * same type.
   */
  @NonNull
  public final ConstraintLayout bottomActionsLayout;

  @NonNull
  public final ACCameraShapeOverlayView cameraOverlay;

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, with five views it has already checked for null.
   */
  private ActivityDocumentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomActionsLayout,
      @NonNull ACCameraShapeOverlayView cameraOverlay, @NonNull ImageButton captureButton,
      @NonNull PreviewView previewView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomActionsLayout = bottomActionsLayout;
    this.cameraOverlay = cameraOverlay;
    this.captureButton = captureButton;
    this.previewView = previewView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a given parent only supplies layout params, and the
    // addView below attaches the root before bind checks its children.
    View root = inflater.inflate(R.layout.activity_document_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is recorded before its lookup, and checks stop at the first null. For example, if
    // both captureButton and toolbar are absent, id ends as R.id.captureButton and toolbar is
    // never looked up.
    missingId: {
      id = R.id.bottomActionsLayout;
      ConstraintLayout bottomActionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionsLayout == null) {
        break missingId;
      }

      id = R.id.cameraOverlay;
      ACCameraShapeOverlayView cameraOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlay == null) {
        break missingId;
      }

      id = R.id.captureButton;
      ImageButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a ConstraintLayout for the
      // cast to pass.
      return new ActivityDocumentCameraBinding((ConstraintLayout) rootView, bottomActionsLayout,
          cameraOverlay, captureButton, previewView, toolbar);
    }
    // Expands the failing id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
