/*
 * Makes a blocking POST of a text body and returns the reply as a string, with "" standing for
 * every failure, so it has to run off the UI thread.
 */
package com.raldalin.Tools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    /**
     * 10 seconds, applied separately to connecting and to each read.
     */
    static final int TIMEOUT = 10000;

    /**
     * POSTs body to url and answers the reply's body, or "" when the request fails.
     * An empty contentType or charset means text/plain and UTF-8.
     */
    public static String sendRequest(String url, String body, String contentType, String charset) {
        String type = contentType.isEmpty() ? "text/plain" : contentType;
        String cs = charset.isEmpty() ? "UTF-8" : charset;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // e.g. an empty contentType and charset give "text/plain; charset=UTF-8".
            connection.setRequestProperty("Content-Type", type + "; charset=" + cs);
            try (OutputStream out = connection.getOutputStream()) {
                // Encoded in the charset the header names; an unknown charset name throws
                // UnsupportedEncodingException, an IOException, so the call returns "".
                out.write(body.getBytes(cs));
            }
            // Any status but 200, even another 2xx, returns "" without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            // Decoded with the request's charset, not any charset the reply declares.
            return reply.toString(cs);
        } catch (IOException e) {
            Log.w("HttpClient", url + ": " + e);
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released after success, an error status
                // or an exception alike.
                connection.disconnect();
            }
        }
    }
}
