/*
 * Binds the layout_navigation_item layout, whose ConstraintLayout root holds a badge TextView, an
 * icon ImageView and a label TextView, to three typed fields. inflate builds the tree and passes
 * it to bind. bind finds each child by id in a fixed order and throws a NullPointerException
 * naming the first one missing; otherwise it returns the binding through the private constructor.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutNavigationItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView badgeTextView;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView textView;

    private LayoutNavigationItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView badgeTextView, @NonNull ImageView iconImageView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.badgeTextView = badgeTextView;
        this.iconImageView = iconImageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater give the root the parent's
        // layout params. Attaching is done afterwards only when asked, and then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_navigation_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNavigationItemBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks out here with id still holding that lookup's id. So if the
        // badge is found but the icon is not, the message below reports iconImageView.
        missingId: {
            id = R.id.badgeTextView;
            TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
            if (badgeTextView == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
            return new LayoutNavigationItemBinding((ConstraintLayout) rootView, badgeTextView,
                    iconImageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
