/*
 * Binds the layout_rating layout, a LinearLayout root holding five image and text pairs numbered
 * one to five, to ten public final fields. Either inflate overload builds the tree and calls bind.
 * bind looks up the ten children by id, image then text for each number, and builds the binding
 * only when all ten are found. If any is missing it throws a NullPointerException naming the first
 * absent id in that order, so a built binding has no null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutRatingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView star1ImageView;

    @NonNull
    public final TextView star1TextView;

    @NonNull
    public final ImageView star2ImageView;

    @NonNull
    public final TextView star2TextView;

    @NonNull
    public final ImageView star3ImageView;

    @NonNull
    public final TextView star3TextView;

    @NonNull
    public final ImageView star4ImageView;

    @NonNull
    public final TextView star4TextView;

    @NonNull
    public final ImageView star5ImageView;

    @NonNull
    public final TextView star5TextView;

    /**
     * Private, so only bind can create an instance, after checking every view. The constructor
     * stores the references without further checks.
     */
    private LayoutRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageView star1ImageView,
            @NonNull TextView star1TextView, @NonNull ImageView star2ImageView,
            @NonNull TextView star2TextView, @NonNull ImageView star3ImageView,
            @NonNull TextView star3TextView, @NonNull ImageView star4ImageView,
            @NonNull TextView star4TextView, @NonNull ImageView star5ImageView,
            @NonNull TextView star5TextView) {
        this.rootView = rootView;
        this.star1ImageView = star1ImageView;
        this.star1TextView = star1TextView;
        this.star2ImageView = star2ImageView;
        this.star2TextView = star2TextView;
        this.star3ImageView = star3ImageView;
        this.star3TextView = star3TextView;
        this.star4ImageView = star4ImageView;
        this.star4TextView = star4TextView;
        this.star5ImageView = star5ImageView;
        this.star5TextView = star5TextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRatingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params; the caller adds the root
        // later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRatingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build layout params. Attaching happens below instead, and a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRatingBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the view that was not found.
        int id;
        // The lookups run in field order. For example, with the star1 and star2 views present but
        // star3ImageView absent, the fifth lookup breaks out and the remaining five are skipped.
        missingId: {
            id = R.id.star1ImageView;
            ImageView star1ImageView = ViewBindings.findChildViewById(rootView, id);
            if (star1ImageView == null) {
                break missingId;
            }

            id = R.id.star1TextView;
            TextView star1TextView = ViewBindings.findChildViewById(rootView, id);
            if (star1TextView == null) {
                break missingId;
            }

            id = R.id.star2ImageView;
            ImageView star2ImageView = ViewBindings.findChildViewById(rootView, id);
            if (star2ImageView == null) {
                break missingId;
            }

            id = R.id.star2TextView;
            TextView star2TextView = ViewBindings.findChildViewById(rootView, id);
            if (star2TextView == null) {
                break missingId;
            }

            id = R.id.star3ImageView;
            ImageView star3ImageView = ViewBindings.findChildViewById(rootView, id);
            if (star3ImageView == null) {
                break missingId;
            }

            id = R.id.star3TextView;
            TextView star3TextView = ViewBindings.findChildViewById(rootView, id);
            if (star3TextView == null) {
                break missingId;
            }

            id = R.id.star4ImageView;
            ImageView star4ImageView = ViewBindings.findChildViewById(rootView, id);
            if (star4ImageView == null) {
                break missingId;
            }

            id = R.id.star4TextView;
            TextView star4TextView = ViewBindings.findChildViewById(rootView, id);
            if (star4TextView == null) {
                break missingId;
            }

            id = R.id.star5ImageView;
            ImageView star5ImageView = ViewBindings.findChildViewById(rootView, id);
            if (star5ImageView == null) {
                break missingId;
            }

            id = R.id.star5TextView;
            TextView star5TextView = ViewBindings.findChildViewById(rootView, id);
            if (star5TextView == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if bind was given a view that is not a
            // LinearLayout.
            return new LayoutRatingBinding((LinearLayout) rootView, star1ImageView, star1TextView,
                    star2ImageView, star2TextView, star3ImageView, star3TextView, star4ImageView,
                    star4TextView, star5ImageView, star5TextView);
        }
        // getResourceName turns the saved id into its package:id/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
