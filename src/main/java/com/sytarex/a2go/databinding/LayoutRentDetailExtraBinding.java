/*
 * Binds the layout_rent_detail_extra layout, a ConstraintLayout root with a LinearLayout container
 * and a title TextView, to two public final fields. inflate creates the tree and hands it to bind.
 * bind finds the container first and the title second, then returns the binding, or throws a
 * NullPointerException with the first missing id's resource name.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutRentDetailExtraBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout extrasContainer;

    @NonNull
    public final TextView titleTextView;

    private LayoutRentDetailExtraBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout extrasContainer, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.extrasContainer = extrasContainer;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRentDetailExtraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRentDetailExtraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is deferred to the check below, which
        // needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.layout_rent_detail_extra, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRentDetailExtraBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the missing view; for
        // example, a layout lacking titleTextView reports that id.
        missingId: {
            id = R.id.extrasContainer;
            LinearLayout extrasContainer = ViewBindings.findChildViewById(rootView, id);
            if (extrasContainer == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new LayoutRentDetailExtraBinding((ConstraintLayout) rootView, extrasContainer,
                    titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
