// Stand-in for Firebase Dynamic Links (DynamicLink.Builder): the Dynamic Links service is not reachable; short links are made locally.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private Uri longLink;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // The short link keeps the long link's own domain, whereas the service uses the domain
            // prefix set on its builder, which this builder lacks.
            if (longLink == null || longLink.getScheme() == null || longLink.getAuthority() == null) {
                return Tasks.forException(new IllegalArgumentException("A long link with a domain is required."));
            }
            return Tasks.forResult(new ShortDynamicLink(FirebaseDynamicLinks.shorten(longLink, suffix)));
        }
    }
}
