/*
 * Binds the layout_rent_detail layout, a ConstraintLayout root with a Guideline and two TextViews,
 * to public final fields. inflate builds the tree and calls bind. bind looks up the Guideline,
 * then the title text, then the value text, and throws a NullPointerException naming the first one
 * it cannot find; otherwise it returns a binding whose fields are all set.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutRentDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Guideline is found like any other child, so it must carry this id for bind to succeed.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView valueTextView;

    private LayoutRentDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull TextView titleTextView,
            @NonNull TextView valueTextView) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.titleTextView = titleTextView;
        this.valueTextView = valueTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRentDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only. Attaching is done below when requested, and
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_rent_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRentDetailBinding bind(@NonNull View rootView) {
        int id;
        // If the guideline is missing, id stays on R.id.guideline and the code after this block
        // names it in the exception.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new LayoutRentDetailBinding((ConstraintLayout) rootView, guideline, titleTextView,
                    valueTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
