/*
 * Sends a form-encoded POST through HttpURLConnection and reads the whole reply into one string.
 * The same charset encodes the request body and decodes the response text.
 */
package com.talrerio.stats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpUtil {

    /** Posts a form body and returns the response body in the same charset. */
    static String post(String url, String body, String charset) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each wait is capped at 15 seconds, and a timeout reaches the caller as an
            // IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // Closing the output stream ends the request body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream response = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                // Reads until read returns -1 at end of stream, copying only the n bytes filled on
                // each pass.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    response.write(buffer, 0, n);
                }
                return response.toString(charset);
            }
        } finally {
            connection.disconnect();
        }
    }
}
