/*
 * Fetches a URL with a plain GET and turns the whole response body into a JSONObject, reporting
 * every failure as null.
 */
package com.pelvavan.tools.supermoney.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtils {

    /**
     * GETs url and parses the body as a JSON object; null when the request or the parse fails.
     */
    public static JSONObject getJson(Context context, String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200, including other 2xx codes, yields null before the
                // body is read.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of stream; each pass copies a chunk of up to 4096 bytes.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                in.close();
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // Runs on every way out of the inner try, including the early null return.
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
