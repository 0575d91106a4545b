/*
 * Reads the running app's package name and version name from the PackageManager into an immutable
 * AppInfo, and finishes each activity in the list that ActivityUtils returns. If the package
 * lookup fails, the stack trace is printed and the version name stays empty instead of throwing.
 */
package com.lormetra.xdoctor.utils.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lormetra.xdoctor.base.App;

import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 当前应用的信息
     */
    public static AppInfo getAppInfo() {
        Context context = App.Companion.getAppContext();
        String packageName = context.getPackageName();
        // Stays empty when the lookup fails or no version name is set, so getVersionName never
        // returns null.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionName != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new AppInfo(packageName, versionName);
    }

    /**
     * 关闭所有Activity
     */
    public static void exitApp() {
        List<Activity> activities = ActivityUtils.getActivityList();
        // Iterates from the end of the list to its start, so activities are finished in reverse
        // list order.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * Immutable holder; the package-private constructor limits creation to this package.
     */
    public static class AppInfo {
        private final String packageName;
        private final String versionName;

        AppInfo(String packageName, String versionName) {
            this.packageName = packageName;
            this.versionName = versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
