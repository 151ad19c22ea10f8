package com.application.project.utils;

public class UrlHelper {
    public static boolean isGooglePlayUrl(String url) {
        // A plain substring test, so this host text anywhere in the link counts. The url must not
        // be null.
        return url.contains("play.google.com");
    }

    /** The app id of a Play Store link: the text after its last '='. */
    public static String getPackageNameFromUrl(String url) {
        // "...details?id=com.example.race" gives "com.example.race"; without '=', lastIndexOf is
        // -1 and the whole url comes back.
        return url.substring(url.lastIndexOf('=') + 1);
    }

    /** A link that ACTION_VIEW can open: one without a scheme gets "http://" in front. */
    public static String onVerificationUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        return "http://" + url;
    }
}
