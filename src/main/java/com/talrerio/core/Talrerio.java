package com.talrerio.core;

import android.content.Context;

import org.json.JSONObject;

public final class Talrerio {

    /** Returns the stat's JSON text and the current time in milliseconds, as text. */
    public static String[] getRts(Context context, JSONObject stat) {
        // A null stat throws NullPointerException.
        return new String[]{stat.toString(), String.valueOf(System.currentTimeMillis())};
    }
}
