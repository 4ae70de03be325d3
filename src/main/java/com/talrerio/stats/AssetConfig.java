/*
 * Loads a properties configuration from an app asset the first time getInstance is called and
 * keeps it in a process-wide singleton. The file is chosen in order: an asset found through
 * findConfigFile, whose name is cached in the default shared preferences and which is decoded by
 * ConfigDecoder before parsing, then the first of three fixed candidate asset names that exists,
 * which is read by PropertiesUtil.loadAsset. Two properties are pulled out into their own fields
 * and the rest are kept in a separate map. When no candidate exists the constructor throws, so the
 * instance stays null and the next getInstance tries again.
 */
package com.talrerio.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class AssetConfig {
    private static AssetConfig instance = null;
    /**
     * Shared existence results keyed by asset name; once stored, an entry is reused for the rest
     * of the process.
     */
    private static HashMap<String, Boolean> assetCache = new HashMap<String, Boolean>();
    /**
     * True only when the file came from findConfigFile, which selects the decoding load path.
     */
    private boolean fromAssets = false;
    private Context context = null;
    private boolean ready = false;
    private String primaryProperty = "";
    private String secondaryProperty = "";
    private Map extraProps = null;
    private List entries = null;

    private AssetConfig(Context context) {
        this.context = context;
        byte[] secondAsset;
        byte[] firstAsset;
        byte[] thirdAsset;
        byte[] primaryKey;
        byte[] secondaryKey;
        secondAsset = new byte[]{};
        firstAsset = new byte[]{};
        thirdAsset = new byte[]{};
        primaryKey = new byte[]{};
        secondaryKey = new byte[]{};

        new StringBuilder(String.valueOf((new String(new byte[]{})).hashCode())).toString();
        final String firstConfigFileName = findConfigFile(this.context);
        final Properties properties;
        String targetConfig;

        // candidate asset files are tried in a fixed order
        if (!firstConfigFileName.equals("")) {
            targetConfig = firstConfigFileName;
            fromAssets = true;
        } else if (assetExists(this.context, new String(firstAsset))) {
            targetConfig = new String(firstAsset);
        } else if (assetExists(this.context, new String(secondAsset))) {
            targetConfig = new String(secondAsset);
        } else if (assetExists(this.context, new String(thirdAsset))){
        	targetConfig = new String(thirdAsset);
        }
        else {
            targetConfig = "";
        }

        // Throwing here leaves the static instance null, so the error reaches the caller of
        // getInstance.
        if (targetConfig.equals("")) {
            ready = false;
            throw new RuntimeException("");
        }

        ready = true;

        if (fromAssets) {
            try {
                properties = PropertiesUtil.load(ConfigDecoder.decode(context.getAssets().open(targetConfig)));
            } catch (IOException e) {
                throw new RuntimeException();
            }
        } else {
            properties = PropertiesUtil.loadAsset(targetConfig, context);
        }
        // Entries keeps every property, including the two pulled out below.
        entries = PropertiesUtil.toList(properties);
        primaryProperty = properties.getProperty(new String(primaryKey), "");
        secondaryProperty = properties.getProperty(new String(secondaryKey), "");

        // Works on a copy, so the two extracted keys are removed from extraProps but remain in the
        // properties object.
        final Map map = new HashMap(properties);
        map.remove(new String(primaryKey));
        map.remove(new String(secondaryKey));
        extraProps = map;
    }

    /**
     * The context is stored only when the instance is created or when the stored one is null;
     * later contexts are otherwise ignored.
     */
    public static AssetConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AssetConfig(context);
        }
        if (instance.context == null) {
            instance.context = context;
        }
        return instance;
    }

    /**
     * FileNotFoundException and any other failure both give false, and either result is cached, so
     * a failed check is never retried.
     */
    private static boolean assetExists(Context context, String fileName) {
        boolean exists = false;
        if (assetCache.containsKey(fileName)) {
            return assetCache.get(fileName);
        }
        try {
            context.getAssets().open(fileName).close();
            exists = true;
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        assetCache.put(fileName, exists);
        return exists;
    }

    // looks up the asset whose name contains the hash of the preference key and caches the result
    private static String findConfigFile(Context context) {
        String filename;
        while (true) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final String prefKey = new String(new byte[]{});
            filename = prefs.getString(prefKey, "");
            if (filename.equals("")) {
                String targetAssetFile = "";
                try {
                    final String[] assetFiles = context.getAssets().list("");
                    int i = 0;
                    while (true) {
                        if (i >= assetFiles.length) {
                            targetAssetFile = "";
                            break;
                        }
                        if (assetFiles[i].contains(String.valueOf(prefKey.hashCode()))) {
                            targetAssetFile = assetFiles[i];
                            break;
                        }
                        i++;
                    }
                    if (targetAssetFile.equals("")) {
                        prefs.edit().putString(prefKey, "not").commit();
                        return targetAssetFile;
                    }

                    prefs.edit().putString(prefKey, targetAssetFile)
                            .commit();
                    return targetAssetFile;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return targetAssetFile;
            }
            if (filename.equals("not")) {
                return "";
            }

            if (assetExists(context, filename)) {
                break;
            }

            // A stored name that no longer exists is cleared, so the next loop pass scans the
            // assets again.
            prefs.edit().putString(prefKey, "").commit();
        }
        return filename;
    }

    public final String getPrimaryProperty() {
        return primaryProperty;
    }

    public final String getSecondaryProperty() {
        return secondaryProperty;
    }
}
