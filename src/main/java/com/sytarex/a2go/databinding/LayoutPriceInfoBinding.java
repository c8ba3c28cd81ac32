/*
 * Binds the layout_price_info layout, a ConstraintLayout root holding three TextViews, a
 * LinearLayout and a separator view, each in a public final field. Either inflate overload builds
 * the tree and calls bind. bind looks up the five children in field order and constructs the
 * binding only if all are present; otherwise it throws naming the first missing id. Because
 * construction goes only through bind, no field of a built binding is null.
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

public final class LayoutPriceInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dayRentTextView;

    @NonNull
    public final TextView nightRentTextView;

    @NonNull
    public final LinearLayout normalPriceLayout;

    @NonNull
    public final TextView pricePerDayTextView;

    /**
     * Declared as plain View, so bind accepts any view type that carries this id.
     */
    @NonNull
    public final View separatorView;

    private LayoutPriceInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dayRentTextView, @NonNull TextView nightRentTextView,
            @NonNull LinearLayout normalPriceLayout, @NonNull TextView pricePerDayTextView,
            @NonNull View separatorView) {
        this.rootView = rootView;
        this.dayRentTextView = dayRentTextView;
        this.nightRentTextView = nightRentTextView;
        this.normalPriceLayout = normalPriceLayout;
        this.pricePerDayTextView = pricePerDayTextView;
        this.separatorView = separatorView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPriceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: with no parent, the root gets no layout params from a container until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPriceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so layout params can be derived from it. false defers attaching
        // to the step below, which requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_price_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPriceInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each id is assigned before its lookup, so breaking out leaves id on the view that was
        // not found. The code after the block resolves that id with getResourceName and throws.
        missingId: {
            id = R.id.dayRentTextView;
            TextView dayRentTextView = ViewBindings.findChildViewById(rootView, id);
            if (dayRentTextView == null) {
                break missingId;
            }

            id = R.id.nightRentTextView;
            TextView nightRentTextView = ViewBindings.findChildViewById(rootView, id);
            if (nightRentTextView == null) {
                break missingId;
            }

            id = R.id.normalPriceLayout;
            LinearLayout normalPriceLayout = ViewBindings.findChildViewById(rootView, id);
            if (normalPriceLayout == null) {
                break missingId;
            }

            id = R.id.pricePerDayTextView;
            TextView pricePerDayTextView = ViewBindings.findChildViewById(rootView, id);
            if (pricePerDayTextView == null) {
                break missingId;
            }

            id = R.id.separatorView;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            return new LayoutPriceInfoBinding((ConstraintLayout) rootView, dayRentTextView,
                    nightRentTextView, normalPriceLayout, pricePerDayTextView, separatorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
