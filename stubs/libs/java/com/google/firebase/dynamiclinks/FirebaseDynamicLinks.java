// Stand-in for Firebase Dynamic Links (FirebaseDynamicLinks): the service is not reachable; links are read from the intent and short links are kept in a local map.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {

    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    /** Short link to long link, and long link to short link. */
    private static final Map<String, String> longLinks = new HashMap<>();
    private static final Map<String, String> shortLinks = new HashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri data) {
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = data;
        synchronized (FirebaseDynamicLinks.class) {
            String longLink = longLinks.get(data.toString());
            if (longLink != null) {
                link = Uri.parse(longLink);
            }
        }
        if (link.isHierarchical()) {
            String deepLink = link.getQueryParameter("link");
            if (deepLink != null && !deepLink.isEmpty()) {
                link = Uri.parse(deepLink);
            }
        }
        return Tasks.forResult(new PendingDynamicLinkData(link));
    }

    /**
     * The domain of the long link followed by a code taken from its hash: 4 characters for SHORT
     * and 17 for UNGUESSABLE, longer when the code is already taken by another link.
     */
    static synchronized Uri shorten(Uri longLink, int suffix) {
        String key = longLink.toString();
        String existing = shortLinks.get(key);
        if (existing != null) {
            return Uri.parse(existing);
        }
        String code = encode(key);
        int length = suffix == ShortDynamicLink.Suffix.SHORT ? 4 : 17;
        String prefix = longLink.getScheme() + "://" + longLink.getAuthority() + "/";
        String shortLink = prefix + code.substring(0, length);
        while (longLinks.containsKey(shortLink) && length < code.length()) {
            length++;
            shortLink = prefix + code.substring(0, length);
        }
        shortLinks.put(key, shortLink);
        longLinks.put(shortLink, key);
        return Uri.parse(shortLink);
    }

    private static String encode(String text) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder code = new StringBuilder();
        for (byte b : hash) {
            code.append(ALPHABET.charAt((b & 0xff) % ALPHABET.length()));
        }
        return code.toString();
    }
}
