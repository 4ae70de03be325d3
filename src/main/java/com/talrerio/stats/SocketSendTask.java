/*
 * Sends one stat's JSON and a trailing newline, which is the line framing that ServerTask reads.
 */
package com.talrerio.stats;

import android.util.Log;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;

import org.json.JSONObject;

/** Sends one stat as a line to the shared server on loopback. */
final class SocketSendTask implements Runnable {
    private final JSONObject json;

    SocketSendTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public void run() {
        // InetAddress.getByName(null) returns the loopback address, and the port comes from
        // SocketUtil's shared field.
        try (Socket socket = new Socket(InetAddress.getByName(null), SocketUtil.port);
             Writer writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8")) {
            writer.write(json.toString() + "\n");
        } catch (Exception e) {
            Log.e("Talrerio_SocketUtil", "send: " + e.getMessage());
        }
    }
}
