/*
 * Downloads an address's body and parses it as a top-level JSON array, turning any failure into a
 * logged null.
 */
package com.application.project.utils.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class JsonHelper {
    public static final String TAG = JsonHelper.class.getSimpleName();

    /** GETs the address and parses the body; null when the fetch or the parse fails. Blocks. */
    public static JSONArray getJSONArrayFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits make a stalled connect or read end in the null return instead of
            // waiting indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for error statuses such as 404, which also ends in null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8; a JSON object rather than an array fails here.
            return new JSONArray(body.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            Log.e(TAG, "getJSONArrayFromUrl: " + url, e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
