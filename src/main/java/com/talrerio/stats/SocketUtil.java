/*
 * Static socket helpers. init keeps the application context, only the first time it is called.
 * startServer opens a ServerSocket on port 32621 bound to the loopback address, which
 * getByName(null) returns, with a backlog of 50, and hands a ServerTask to a cached thread pool.
 * If binding fails, the exception is printed and no server task is started. send queues a
 * SocketSendTask on a single-thread executor, so outgoing messages run one at a time in the order
 * they were queued.
 */
package com.talrerio.stats;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class SocketUtil {
    static int port = 32621;
    /**
     * Single thread keeps sends in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created lazily by the first startServer and reused after that.
     */
    private static ExecutorService threadPool;
    static Context context;
    static ServerSocket serverSocket;

    public static void startServer() {
        if (SocketUtil.threadPool == null) {
            SocketUtil.threadPool = Executors.newCachedThreadPool();
        }
        try {
            SocketUtil.serverSocket = new ServerSocket(SocketUtil.port, 50, InetAddress.getByName(null));
            Log.d("Talrerio_SocketUtil", "create ServerSocket success");
            SocketUtil.threadPool.execute(new ServerTask());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(final Context context) {
        if (SocketUtil.context == null) {
            SocketUtil.context = context.getApplicationContext();
        }
    }

    public static void send(final JSONObject jsonObject) {
        SocketUtil.executor.execute(new SocketSendTask(jsonObject));
    }
}
