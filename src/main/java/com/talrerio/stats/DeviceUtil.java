package com.talrerio.stats;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

final class DeviceUtil {

    /** External storage is mounted and the app may write to it. */
    static boolean canUseStorage(Context context) {
        // Both must hold: a mounted card without the permission, or the permission without a card,
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
