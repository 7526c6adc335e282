/*
 * Turns a string map into an application/x-www-form-urlencoded body, writes it to the URL with the
 * given HTTP method, reads the whole response as UTF-8 text and parses it as one JSON object.
 * Every failure along the way, from encoding through network to parsing, is caught and reported as
 * a null result.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a form request and reads the answer as a JSON object.
 */
public class JSONParser {

    /**
     * Sends params form-encoded in the body with the given method and returns the answer parsed,
     * or null when the request or the parsing fails.
     */
    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Separators go only between pairs, so {a=1, b=2} becomes a=1&b=2 in the map's
                // iteration order.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are percent-encoded; String.valueOf turns a null value into the
                // text "null" rather than failing.
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Needed before getOutputStream, which otherwise refuses to open a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for error status codes, so a 4xx or 5xx reply ends in the
            // catch and yields null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // A body that is a JSON array or not JSON at all throws JSONException, also
                // returning null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // The finally disconnects whether the read succeeds or throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
