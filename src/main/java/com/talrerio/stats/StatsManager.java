/*
 * Entry point for reporting stats events. The first getInstance call sets up the static state
 * shared with SendTask: application context, database, preferences and the stored send delay.
 * report must therefore come after that call. report parses a JSON event, stores it in the
 * database when it passes the per-type rules, and then, when the network is connected and the send
 * delay has passed, queues a SendTask on the single-thread executor. That task uploads the stored
 * rows and may update sendDelay.
 */
package com.talrerio.stats;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.talrerio.core.Talrerio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StatsManager {
    static StatsDatabase db;
    private static StatsManager instance;
    private static ExecutorService executor;
    static Context appContext;
    /**
     * Minutes to wait between uploads; read from preferences at startup and replaced by the
     * server's value in SendTask.
     */
    static int sendDelay = 0;
    static SharedPreferences prefs;

    static {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Rounds down to the start of the UTC day. Example: m = 90,000,000 gives 90,000,000 −
     * 3,600,000 = 86,400,000.
     */
    private static long dayStart(final long m) {
        return m - m % 86400000L;
    }

    public synchronized static StatsManager getInstance(Context context) {
        if (instance == null) {
            final Context applicationContext = context.getApplicationContext();
            appContext = applicationContext;
            db = StatsDatabase.getInstance(applicationContext);
            prefs = StatsStore.INS.getPrefs(StatsManager.appContext);
            sendDelay = StatsManager.prefs.getInt(StatsStore.delayKey, 0);
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * getRts returns at least two values: the first is stored under the key s and the second under
     * "time". The class lock serializes inserts. Any exception is swallowed, so that event is
     * lost.
     */
    private static void saveStat(JSONObject jsonObject) {
        synchronized (StatsManager.class) {
            try {
                final String[] rts = Talrerio.getRts(StatsManager.appContext, jsonObject);
                final JSONObject record = new JSONObject();
                final String s = "";
                record.putOpt(s, rts[0]);
                record.putOpt("time", rts[1]);
                final ContentValues contentValues = new ContentValues();
                contentValues.put("content", record.toString());
                Log.d("statis", "add stat ids: " + StatsManager.db.insert("talrerio", contentValues));
            }
            catch (Exception e) {
            }
        }
    }

    public final void report(final String str) {
        try {
            final JSONObject jsonObject = new JSONObject(str.trim());
            final String type = jsonObject.optString("talrerio_type");
            if ("landing".equals(type)) {
                final String active;
                // The "-1" and "1" paths mirror each other but use separate last-day keys, so each
                // can record once per UTC day.
                if ((active = jsonObject.optString("active")).equals("-1")) {
                    final long now = System.currentTimeMillis();
                    final long firstTime = StatsStore.INS.loadTime(StatsManager.appContext);
                    final long lastDay = dayStart(StatsManager.prefs.getLong(StatsStore.lastInactiveKey, 0L));
                    final long today = dayStart(now);
                    // at most one record per day
                    if (now >= firstTime) {
                        if (today != lastDay) {
                            StatsManager.prefs.edit().putLong(StatsStore.lastInactiveKey, now).commit();
                            jsonObject.putOpt(StatsStore.timeKey, firstTime);
                            jsonObject.putOpt(StatsStore.lastInactiveKey, now);
                            saveStat(jsonObject);
                        }
                    }
                }
                else if (active.equals("1")) {
                    final long now = System.currentTimeMillis();
                    if (now > 0L) {
                        final long firstTime = StatsStore.INS.loadTime(StatsManager.appContext);
                        final long lastDay = dayStart(StatsManager.prefs.getLong(StatsStore.lastActiveKey, 0L));
                        final long today = dayStart(now);
                        if (now >= firstTime) {
                            if (today != lastDay) {
                                StatsManager.prefs.edit().putLong(StatsStore.lastActiveKey, now).commit();
                                jsonObject.putOpt(StatsStore.timeKey, firstTime);
                                jsonObject.putOpt(StatsStore.lastActiveKey, now);
                                saveStat(jsonObject);
                            }
                        }
                    }
                }
            }
            else if ("custom".equals(type)) {
                // Custom events are stored every time, with no daily limit.
                saveStat(jsonObject);
            }
        }
        catch (Exception ex) {
            Log.e("statis", "Exception: " + ex.getMessage());
        }
        // Runs even when parsing failed, so any report call can trigger an upload of rows that are
        // already pending.
        final Object systemService = StatsManager.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (systemService != null) {
            final NetworkInfo activeNetworkInfo = ((ConnectivityManager)systemService).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = NetworkInfo.State.CONNECTED == activeNetworkInfo.getState();
            }
        }
        if (!connected) {
            Log.d("statis", "Network unavailable");
        }
        else {
            final long lastSendTime = StatsManager.prefs.getLong("send_server_time", 0L);
            // Example: sendDelay 5 and a last send at T allow the next send from T + 300,000 ms;
            // before that, only the remaining seconds are logged.
            if (StatsManager.sendDelay * 60000 + lastSendTime > System.currentTimeMillis()) {
                Log.d("statis", "Not to send server time, " + (int) ((lastSendTime + StatsManager.sendDelay * 60000 - System.currentTimeMillis()) / 1000L) + "");
            }
            else {
                // The timestamp is stored before the task runs, so the wait starts even if the
                // upload then fails.
                StatsManager.prefs.edit().putLong("send_server_time", System.currentTimeMillis()).commit();
                StatsManager.executor.execute(new SendTask(this));
            }
        }
    }
}
