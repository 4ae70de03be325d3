/*
 * Accepts connections on SocketUtil's server socket in a loop and reads each one as UTF-8 lines.
 * Every line is passed to StatsManager.report. A failure on one connection is logged, and the loop
 * goes back to accept.
 */
package com.talrerio.stats;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

/** Accepts the apps' connections on the shared server socket; each line is a stat to report. */
final class ServerTask implements Runnable {

    @Override
    public void run() {
        // The loop ends once the shared socket is set to null or closed.
        while (SocketUtil.serverSocket != null && !SocketUtil.serverSocket.isClosed()) {
            try (Socket socket = SocketUtil.serverSocket.accept();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    StatsManager.getInstance(SocketUtil.context).report(line);
                }
            } catch (Exception e) {
                Log.e("Talrerio_SocketUtil", "server: " + e.getMessage());
            }
        }
    }
}
