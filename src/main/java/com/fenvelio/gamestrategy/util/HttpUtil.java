/*
 * Posts URL-encoded forms to the app's API and reads the whole answer as UTF-8 text; BaseReqTask
 * calls post from its background thread.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;

import com.dz.guide.wdsj.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    /** The API's base URL: the system property api.base.url where it is set, else R.string.api_base_url. */
    public static String baseUrl(Context context) {
        // The path is appended as is, so a path like "game/info" relies on the base ending in a
        // slash.
        return System.getProperty("api.base.url", context.getString(R.string.api_base_url));
    }

    /** Posts the parameters as a form to the API path and returns the answer's text. */
    public static String post(Context context, String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Values are URL-encoded and null becomes empty, while keys are written as given: gid
            // 1 and sort "a b" give "gid=1&sort=a+b".
            form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl(context) + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // For an error status getInputStream throws, so the IOException reaches the caller instead
        // of the error page's text.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            // The bytes are decoded only once all are read, so a character split across two reads
            // stays whole.
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
