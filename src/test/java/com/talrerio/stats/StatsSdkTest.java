/*
 * Tests the stats SDK in several areas: reporting events into its database, the daily limit on
 * landing events, when a send to the server is attempted, how the first-seen time is kept in step
 * between preferences and an external file, how AssetConfig picks its asset, and the socket path
 * into the database. setUp uses reflection to clear every static singleton and cached preference
 * handle, so each test starts from a new database and configuration. Most tests call offline()
 * first so that report stores the event without trying to send. rows() reads the stored rows back
 * as JSON, and the event's own JSON sits as a string inside each row's content.
 */
package com.talrerio.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsSdkTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the SDK keeps its singletons in statics, which outlive Robolectric's per-test application
        setStatic(StatsManager.class, "instance", null);
        // The old database is closed before its reference is dropped, so an open connection does
        // not carry over into the next test.
        Field database = StatsDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((StatsDatabase) database.get(null)).close();
        }
        database.set(null, null);
        setStatic(AssetConfig.class, "instance", null);
        // StatsStore.INS itself stays in place, so only its cached prefs field is cleared.
        Field prefs = StatsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(StatsStore.INS, null);
        setStatic(SocketUtil.class, "context", null);
    }

    @Test
    public void customStatIsStoredWithItsTime() throws Exception {
        offline();
        long before = System.currentTimeMillis();
        // A custom event is stored once, with a time no earlier than the moment just before the
        // call.
        StatsManager.getInstance(app).report("{\"talrerio_type\":\"custom\",\"event\":\"open\"}");
        List<JSONObject> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("open", new JSONObject(rows.get(0).getString("")).getString("event"));
        assertTrue(Long.parseLong(rows.get(0).getString("time")) >= before);
    }

    @Test
    public void landingIsStoredOncePerDayForEachActiveValue() throws Exception {
        offline();
        StatsManager manager = StatsManager.getInstance(app);
        // Of these six reports only the first 1 and the first -1 are stored. The repeats, active 0
        // and an unknown type add no rows. The 1 row carries the time and last-active keys, and
        // the -1 row carries the time and last-inactive keys.
        manager.report("{\"talrerio_type\":\"landing\",\"active\":\"1\"}");
        manager.report("{\"talrerio_type\":\"landing\",\"active\":\"1\"}");
        manager.report("{\"talrerio_type\":\"landing\",\"active\":\"-1\"}");
        manager.report("{\"talrerio_type\":\"landing\",\"active\":\"-1\"}");
        manager.report("{\"talrerio_type\":\"landing\",\"active\":\"0\"}");
        manager.report("{\"talrerio_type\":\"other\"}");
        List<JSONObject> rows = rows();
        assertEquals(2, rows.size());
        JSONObject active = new JSONObject(rows.get(0).getString(""));
        assertEquals("1", active.getString("active"));
        assertTrue(active.has(StatsStore.timeKey) && active.has(StatsStore.lastActiveKey));
        JSONObject inactive = new JSONObject(rows.get(1).getString(""));
        assertEquals("-1", inactive.getString("active"));
        assertTrue(inactive.has(StatsStore.timeKey) && inactive.has(StatsStore.lastInactiveKey));
    }

    @Test
    public void landingOfAnEarlierDayDoesNotBlockToday() throws Exception {
        offline();
        StatsManager manager = StatsManager.getInstance(app);
        // A last-active time 86400000 ms, one day, in the past does not block today's landing, so
        // one row is stored.
        StatsManager.prefs.edit().putLong(StatsStore.lastActiveKey, System.currentTimeMillis() - 86400000L).commit();
        manager.report("{\"talrerio_type\":\"landing\",\"active\":\"1\"}");
        assertEquals(1, rows().size());
    }

    @Test
    public void sendStartsOnlyOnlineAndPastTheDelay() throws Exception {
        StatsManager manager = StatsManager.getInstance(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's default network is kept before going offline, so it can be restored below.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        manager.report("{\"talrerio_type\":\"custom\"}");
        // While offline no send is attempted, so send_server_time stays at its default of 0.
        assertEquals(0L, StatsManager.prefs.getLong("send_server_time", 0L));

        shadowOf(cm).setActiveNetworkInfo(online);
        manager.report("{\"talrerio_type\":\"custom\"}");
        long sent = StatsManager.prefs.getLong("send_server_time", 0L);
        assertTrue(sent > 0L);

        // sendDelay is a static shared by every test. The report comes only about 5 ms after the
        // last send and must not send again, and the delay is set back to 0 afterwards.
        StatsManager.sendDelay = 5;
        Thread.sleep(5);
        manager.report("{\"talrerio_type\":\"custom\"}");
        assertEquals(sent, StatsManager.prefs.getLong("send_server_time", 0L));
        StatsManager.sendDelay = 0;
    }

    @Test
    public void firstSeenTimeIsKeptInPreferencesAndFileInStep() throws Exception {
        // Storage is mounted and the write permission granted so that the .temp file named after
        // the package can be written. The file is deleted first so that no earlier time is
        // present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), ".temp/" + app.getPackageName());
        file.getParentFile().mkdirs();
        file.delete();

        StatsStore.INS.saveTime(app, 1234L);
        assertEquals("1234", StatsStore.INS.getString(app, StatsStore.timeKey, "0"));
        assertEquals("1234", PropertiesUtil.loadFile(file.getPath()).getProperty(app.getPackageName()));
        // a later save while the preferences are set keeps the first time in both
        StatsStore.INS.saveTime(app, 5678L);
        assertEquals("1234", StatsStore.INS.getString(app, StatsStore.timeKey, "0"));
        assertEquals("1234", PropertiesUtil.loadFile(file.getPath()).getProperty(app.getPackageName()));

        // preferences lost: the file gives the time back, and a save takes the file's value
        StatsStore.INS.putString(app, StatsStore.timeKey, "0");
        assertEquals(1234L, StatsStore.INS.loadTime(app));
        StatsStore.INS.saveTime(app, 99L);
        assertEquals("1234", StatsStore.INS.getString(app, StatsStore.timeKey, "0"));

        // an unreadable file is dropped
        StatsStore.INS.putString(app, StatsStore.timeKey, "0");
        PropertiesUtil.saveProperty(file.getPath(), app.getPackageName(), "not a time");
        assertEquals(0L, StatsStore.INS.loadTime(app));
        assertFalse(file.exists());
    }

    @Test
    public void assetConfigReadsTheAssetFoundByItsHash() {
        AssetConfig config = AssetConfig.getInstance(app);
        // both property names are hidden (blank), so both read the blank key
        assertEquals("primary-value", config.getPrimaryProperty());
        // The name of the asset that was found is remembered in the default preferences.
        assertEquals("talrerio_config0.properties",
                PreferenceManager.getDefaultSharedPreferences(app).getString("", ""));
    }

    @Test
    public void assetConfigWithoutAnAssetThrows() {
        // A stored value that names no asset makes getInstance throw a RuntimeException instead of
        // returning a config.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("", "not").commit();
        try {
            AssetConfig.getInstance(app);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void statSentThroughTheSocketIsStoredByTheServer() throws Exception {
        offline();
        // init supplies the context before the server starts. The send reaches the server on
        // another thread, so rows() is polled every 50 ms for up to five seconds.
        SocketUtil.init(app);
        SocketUtil.startServer();
        SocketUtil.send(new JSONObject("{\"talrerio_type\":\"custom\",\"from\":\"socket\"}"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < 100 && rows.isEmpty(); i++) {
            Thread.sleep(50);
            rows = rows();
        }
        assertEquals(1, rows.size());
        assertEquals("socket", new JSONObject(rows.get(0).getString("")).getString("from"));
        // The server socket is closed so that it does not stay open into later tests.
        SocketUtil.serverSocket.close();
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, report takes the offline path and only stores the event.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private List<JSONObject> rows() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        // The query takes the table name and the range "0,30", and try-with-resources closes the
        // cursor even when parsing a row throws.
        try (Cursor cursor = StatsDatabase.getInstance(app).query("talrerio", "0,30")) {
            while (cursor.moveToNext()) {
                rows.add(new JSONObject(cursor.getString(cursor.getColumnIndex("content"))));
            }
        }
        return rows;
    }

    /**
     * Writes a private static field through reflection; setUp passes null to reset each singleton.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
