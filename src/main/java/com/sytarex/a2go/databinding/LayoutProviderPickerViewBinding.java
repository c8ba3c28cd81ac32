/*
 * Binds the layout_provider_picker_view layout, a ConstraintLayout root whose children include
 * four LinearLayouts, four ImageViews, a TextView and a fifth LinearLayout, and exposes them as
 * public final fields. inflate builds the tree and passes it to bind. bind resolves the children
 * by id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * Unlike the other fields, providersLayout is the root itself, so it and the private rootView
 * always refer to the same object.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutProviderPickerViewBinding implements ViewBinding {
    /**
     * Same object as providersLayout; this is what getRoot returns.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView austriaImageView;

    @NonNull
    public final LinearLayout containerAustria;

    @NonNull
    public final LinearLayout containerCroatia;

    @NonNull
    public final LinearLayout containerMacedonia;

    @NonNull
    public final LinearLayout containerSlovenia;

    @NonNull
    public final ImageView croatiaImageView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final LinearLayout llFirstRow;

    @NonNull
    public final ImageView macedoniaImageView;

    /**
     * Set from the root view rather than by a child lookup, so this field can never be the cause
     * of a missing-view failure.
     */
    @NonNull
    public final ConstraintLayout providersLayout;

    @NonNull
    public final ImageView sloveniaImageView;

    private LayoutProviderPickerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView austriaImageView, @NonNull LinearLayout containerAustria,
            @NonNull LinearLayout containerCroatia, @NonNull LinearLayout containerMacedonia,
            @NonNull LinearLayout containerSlovenia, @NonNull ImageView croatiaImageView,
            @NonNull TextView descriptionTextView, @NonNull LinearLayout llFirstRow,
            @NonNull ImageView macedoniaImageView, @NonNull ConstraintLayout providersLayout,
            @NonNull ImageView sloveniaImageView) {
        this.rootView = rootView;
        this.austriaImageView = austriaImageView;
        this.containerAustria = containerAustria;
        this.containerCroatia = containerCroatia;
        this.containerMacedonia = containerMacedonia;
        this.containerSlovenia = containerSlovenia;
        this.croatiaImageView = croatiaImageView;
        this.descriptionTextView = descriptionTextView;
        this.llFirstRow = llFirstRow;
        this.macedoniaImageView = macedoniaImageView;
        this.providersLayout = providersLayout;
        this.sloveniaImageView = sloveniaImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutProviderPickerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root is left without container layout params until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutProviderPickerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params. Attaching is
        // deferred to the check below, which calls addView on parent and so needs it non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_provider_picker_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutProviderPickerViewBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up; after a break it still names the missing child for the
        // error message.
        int id;
        missingId: {
            id = R.id.austriaImageView;
            // findChildViewById searches beneath the root and returns null when no view has the
            // id, which triggers the break.
            ImageView austriaImageView = ViewBindings.findChildViewById(rootView, id);
            if (austriaImageView == null) {
                break missingId;
            }

            id = R.id.containerAustria;
            LinearLayout containerAustria = ViewBindings.findChildViewById(rootView, id);
            if (containerAustria == null) {
                break missingId;
            }

            id = R.id.containerCroatia;
            LinearLayout containerCroatia = ViewBindings.findChildViewById(rootView, id);
            if (containerCroatia == null) {
                break missingId;
            }

            id = R.id.containerMacedonia;
            LinearLayout containerMacedonia = ViewBindings.findChildViewById(rootView, id);
            if (containerMacedonia == null) {
                break missingId;
            }

            id = R.id.containerSlovenia;
            LinearLayout containerSlovenia = ViewBindings.findChildViewById(rootView, id);
            if (containerSlovenia == null) {
                break missingId;
            }

            id = R.id.croatiaImageView;
            ImageView croatiaImageView = ViewBindings.findChildViewById(rootView, id);
            if (croatiaImageView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.llFirstRow;
            LinearLayout llFirstRow = ViewBindings.findChildViewById(rootView, id);
            if (llFirstRow == null) {
                break missingId;
            }

            id = R.id.macedoniaImageView;
            ImageView macedoniaImageView = ViewBindings.findChildViewById(rootView, id);
            if (macedoniaImageView == null) {
                break missingId;
            }

            // The root itself is reused as providersLayout, so no lookup is made for it. The cast
            // throws ClassCastException if the root is not a ConstraintLayout, before
            // sloveniaImageView is looked up.
            ConstraintLayout providersLayout = (ConstraintLayout) rootView;

            id = R.id.sloveniaImageView;
            ImageView sloveniaImageView = ViewBindings.findChildViewById(rootView, id);
            if (sloveniaImageView == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as providersLayout.
            return new LayoutProviderPickerViewBinding((ConstraintLayout) rootView, austriaImageView,
                    containerAustria, containerCroatia, containerMacedonia, containerSlovenia,
                    croatiaImageView, descriptionTextView, llFirstRow, macedoniaImageView,
                    providersLayout, sloveniaImageView);
        }
        // For example, if macedoniaImageView is absent, id still holds its value here and the
        // exception message ends with its resource name in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
