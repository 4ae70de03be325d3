/*
 * Singleton enum for the SDK's shared-preferences file and for a per-package file under a ".temp"
 * folder on external storage. The key strings are static finals produced once by StringDecoder.
 * saveTime and loadTime keep one stored time in both places, and whichever value is saved first
 * wins. SendTask feeds it the server time, and StatsManager reads it back as the first-time bound
 * for its daily records.
 */
package com.talrerio.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.talrerio.model.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public enum StatsStore {
    INS;

    public static final String timeKey;
    public static final String lastInactiveKey;
    public static final String lastActiveKey;
    public static final String delayKey;
    public static final String extraKey;
    private final String prefsName = "com_talrerio_sdk";
    /**
     * Cached on first use; putString replaces it after every write.
     */
    private SharedPreferences prefs;

    static {
        timeKey = StringDecoder.decode(8163, 8005, 8007, 8321, 7044);
        lastInactiveKey = StringDecoder.decode(7040, 8009, 8902, 8321, 7044);
        lastActiveKey = StringDecoder.decode(8002, 8001, 8003, 8102, 8986, 8003, 8332, 8009, 8181, 8005);
        delayKey = StringDecoder.decode(8631, 8005, 8902, 8004, 8321, 8004, 8005, 8013, 8001, 8283);
        extraKey = StringDecoder.decode(8009, 8902, 8631, 8321, 7027, 8631);

    }

    /**
     * Runs once, when the enum is first used, and creates the ".temp" folder if it is missing.
     */
    StatsStore() {
        File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".temp");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    /**
     * Creates an empty file if none exists; a creation failure is printed and the File is returned
     * anyway.
     */
    private static File getTempFile(Context context) {

        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".temp" + File.separator + context.getPackageName());
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public final SharedPreferences getPrefs(final Context context) {
        if (prefs == null) {
            // Above Honeycomb, multi-process mode is requested; otherwise the file is opened in
            // private mode.
            prefs = context.getSharedPreferences(prefsName, (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // keeps the time in the preferences and in a file on external storage in sync
    public final void saveTime(Context context, long time) {
        String savedTime = "";
        String fileTime = "";
        try {
            savedTime = this.getString(context, timeKey, "0");
            Properties properties = PropertiesUtil.loadFile(getTempFile(context).getAbsolutePath());
            if (properties == null) {
                fileTime = "";
            } else
                fileTime = properties.getProperty(context.getPackageName(), "");


            // Three cases: nothing saved anywhere stores the given time in both places; a
            // preference of "0" with a file value copies the file value into the preference; a
            // saved preference is written to the file. Only the first case uses the argument.
            // Example: preference "0" and file "1500" leave the preference at "1500". The file is
            // only written when DeviceUtil allows storage use, and every exception is ignored.
            if (savedTime.equals("0") && fileTime.equals("")) {
                this.putString(context, timeKey, String.valueOf(time));
                if (DeviceUtil.canUseStorage(context)) {
                    PropertiesUtil.saveProperty(getTempFile(context).getAbsolutePath(), context.getPackageName(), String.valueOf(time));
                }
            } else {
                if (savedTime.equals("0")) {
                    this.putString(context, timeKey, fileTime);
                }else {
                    if (DeviceUtil.canUseStorage(context)) {
                        PropertiesUtil.saveProperty(getTempFile(context).getAbsolutePath(), context.getPackageName(), savedTime);
                    }
                }
            }

        }catch (Exception e) {

        }
    }

    public final void putString(Context context, String key, String val) {
        getPrefs(context).edit().putString(key, val).commit();
        // Reopens the preferences after each write.
        prefs = context.getSharedPreferences(prefsName, Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public final long loadTime(Context context) {
        // This parse is outside the try, so a non-numeric preference value throws to the caller.
        long time = Long.parseLong(getString(context, timeKey, "0"));
        String fileTime = "0";
        try {
            // The file is consulted only when the preference holds 0 and storage is usable. Its
            // value is returned but not copied into the preferences. An empty or bad value throws,
            // the file is deleted, and the time is left at 0.
            if (time == 0 && DeviceUtil.canUseStorage(context)){
                Properties properties = PropertiesUtil.loadFile(getTempFile(context).getAbsolutePath());
                if (properties == null){
                    fileTime = "";
                } else
                    fileTime = properties.getProperty(context.getPackageName(), "");
                time = Long.parseLong(fileTime.trim());

            }
        }catch (Exception e) {
            getTempFile(context).delete();
        }

        return time;
    }

    public final String getString(final Context context, final String key, final String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
