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
    private SharedPreferences prefs;

    static {
        timeKey = StringDecoder.decode(8163, 8005, 8007, 8321, 7044);
        lastInactiveKey = StringDecoder.decode(7040, 8009, 8902, 8321, 7044);
        lastActiveKey = StringDecoder.decode(8002, 8001, 8003, 8102, 8986, 8003, 8332, 8009, 8181, 8005);
        delayKey = StringDecoder.decode(8631, 8005, 8902, 8004, 8321, 8004, 8005, 8013, 8001, 8283);
        extraKey = StringDecoder.decode(8009, 8902, 8631, 8321, 7027, 8631);

    }

    StatsStore() {
        File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".temp");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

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
            prefs = context.getSharedPreferences("com_talrerio_sdk", (Integer.parseInt(Build.VERSION.SDK) > 11) ? 4 : 0);
        }
        return prefs;
    }

    // keeps the time in the preferences and in a file on external storage in sync
    public final void saveTime(Context cs, long time) {
        String sta = "";
        String tmp = "";
        try {
            sta = this.getString(cs, timeKey, "0");
            tmp = "";
            Properties properties = PropertiesUtil.loadFile(getTempFile(cs).getAbsolutePath());
            if (properties == null) {
                tmp = "";
            } else
                tmp = properties.getProperty(cs.getPackageName(), "");


            if (sta.equals("0") && tmp.equals("")) {
                this.putString(cs, timeKey, String.valueOf(time));
                if (DeviceUtil.canUseStorage(cs)) {
                    PropertiesUtil.saveProperty(getTempFile(cs).getAbsolutePath(), cs.getPackageName(), String.valueOf(time));
                }
            } else {
                if (sta.equals("0")) {
                    this.putString(cs, timeKey,tmp+"");
                }else {
                    if (DeviceUtil.canUseStorage(cs)) {
                        PropertiesUtil.saveProperty(getTempFile(cs).getAbsolutePath(), cs.getPackageName(), sta);
                    }
                }
            }

        }catch (Exception e) {

        }
    }

    public final void putString(Context cs, String key, String val) {
        getPrefs(cs).edit().putString(key, val).commit();
        prefs = cs.getSharedPreferences("com_talrerio_sdk", Integer.parseInt(Build.VERSION.SDK) > 11 ? 4 : 0);
    }

    public final long loadTime(Context cs) {
        long returnt = Long.parseLong(getString(cs, timeKey, "0"));
        String t = "0";
        try {
            if (returnt == 0 && DeviceUtil.canUseStorage(cs)){
                Properties properties = PropertiesUtil.loadFile(getTempFile(cs).getAbsolutePath());
                if (properties == null){
                    t = "";
                } else
                    t = properties.getProperty(cs.getPackageName(), "");
                returnt = Long.parseLong(t.trim());

            }
        }catch (Exception e) {
            getTempFile(cs).delete();
        }

        return returnt;
    }

    public final String getString(final Context context, final String s, final String s2) {
        return getPrefs(context).getString(s, s2);
    }
}
