/*
 * Reads and writes java.util.Properties from app assets and plain files. load closes the stream it
 * is given. The asset loader turns a read error into empty properties and the file loader turns
 * one into null, so callers can pick their own default.
 */
package com.talrerio.stats;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

final class PropertiesUtil {

    static Properties load(InputStream in) throws IOException {
        final Properties properties = new Properties();
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    /** An unreadable asset gives empty properties. */
    static Properties loadAsset(String name, Context context) {
        try {
            return load(context.getAssets().open(name));
        } catch (IOException e) {
            return new Properties();
        }
    }

    /**
     * A raw list of Map.Entry pairs in the table's iteration order, which is not sorted.
     */
    static List toList(Properties properties) {
        return new ArrayList(properties.entrySet());
    }

    /** Null when the file can't be read. */
    static Properties loadFile(String path) {
        try {
            return load(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads, changes and then writes the file. If the file is missing or unreadable, this starts
     * from empty properties, so the rewritten file then holds only this key.
     */
    static void saveProperty(String path, String key, String value) throws IOException {
        Properties properties = loadFile(path);
        if (properties == null) {
            properties = new Properties();
        }
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, null);
        }
    }
}
