/*
 * Checks whether a package is installed by asking the package manager for its info; an unknown
 * package throws and yields false.
 */
package com.application.project.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceManager {
    public static boolean checkAppInDevice(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
