/*
 * Gives typed access to the views of the layout_lock_switch layout, a RelativeLayout root with
 * nine required child views held in public final fields. Both inflate overloads build the view
 * tree and hand it to bind. bind looks up each child by id and either returns a binding holding
 * all of them or throws naming the first id it could not find. The constructor is private and
 * reached only through bind, so every field of a built binding is set and non-null.
 */
package com.sytarex.a2go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytarex.a2go.R;

public final class LayoutLockSwitchBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; kept private so callers reach it only through that
     * method.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView centerTextView;

    @NonNull
    public final ImageView flashingDotImageView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView mainButtonImageView;

    @NonNull
    public final RelativeLayout mainButtonLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout statusLayout;

    @NonNull
    public final TextView statusTextView;

    @NonNull
    public final ImageView warningImageView;

    /**
     * Stores the views found by bind without further checks, since bind has already rejected any
     * null lookup.
     */
    private LayoutLockSwitchBinding(@NonNull RelativeLayout rootView, @NonNull TextView centerTextView,
            @NonNull ImageView flashingDotImageView, @NonNull FrameLayout frameLayout,
            @NonNull ImageView mainButtonImageView, @NonNull RelativeLayout mainButtonLayout,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout statusLayout,
            @NonNull TextView statusTextView, @NonNull ImageView warningImageView) {
        this.rootView = rootView;
        this.centerTextView = centerTextView;
        this.flashingDotImageView = flashingDotImageView;
        this.frameLayout = frameLayout;
        this.mainButtonImageView = mainButtonImageView;
        this.mainButtonLayout = mainButtonLayout;
        this.progressBar = progressBar;
        this.statusLayout = statusLayout;
        this.statusTextView = statusTextView;
        this.warningImageView = warningImageView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLockSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLockSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root from it, while
        // false keeps it from attaching. Attaching is done below instead, so bind runs on the same
        // root either way.
        View root = inflater.inflate(R.layout.layout_lock_switch, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLockSwitchBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is set before each search, so after a break
        // it names the view that was missing.
        int id;
        // Every lookup breaks out of this labeled block on null, and only reaching the return
        // means all nine children were found. The label shares its name with the string declared
        // below without conflict, because Java keeps labels and variables in separate namespaces.
        missingId: {
            id = R.id.centerTextView;
            // findChildViewById searches the views beneath the root and returns null when none has
            // this id.
            TextView centerTextView = ViewBindings.findChildViewById(rootView, id);
            if (centerTextView == null) {
                break missingId;
            }

            id = R.id.flashingDotImageView;
            ImageView flashingDotImageView = ViewBindings.findChildViewById(rootView, id);
            if (flashingDotImageView == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.mainButtonImageView;
            ImageView mainButtonImageView = ViewBindings.findChildViewById(rootView, id);
            if (mainButtonImageView == null) {
                break missingId;
            }

            id = R.id.mainButtonLayout;
            RelativeLayout mainButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainButtonLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.statusLayout;
            LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            id = R.id.statusTextView;
            TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
            if (statusTextView == null) {
                break missingId;
            }

            id = R.id.warningImageView;
            ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
            if (warningImageView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view given to bind is not a
            // RelativeLayout.
            return new LayoutLockSwitchBinding((RelativeLayout) rootView, centerTextView,
                    flashingDotImageView, frameLayout, mainButtonImageView, mainButtonLayout,
                    progressBar, statusLayout, statusTextView, warningImageView);
        }
        // Turns the failing id into its resource name. For example, if centerTextView is found but
        // flashingDotImageView is absent, id still holds the second id here, and the message ends
        // with that id's name in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
