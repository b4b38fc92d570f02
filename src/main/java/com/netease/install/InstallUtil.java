/*
 * Static helpers around the package manager: checking whether a package is installed, launching
 * it, reading version data, and building or starting an intent that installs an APK file. The
 * calling app's own version code and name are loaded together by loadVersionInfo and cached in
 * static fields that getVersionCode and getVersionName share.
 */
package com.netease.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.netease.LSMediaCapture.util.NimUIKit;

import java.io.File;

/**
 * 此类为应用包安装相关的工具方法
 */

public class InstallUtil {
    private static final String TAG = "InstallUtil";
    private static int versionCode;
    private static String versionName;

    /**
     * 检查应用是否已安装
     */

    public static boolean isInstalled(Context context, String packName) {
        boolean isInstalled = false;
        try {
            // A null or empty package name skips the lookup and yields false.
            if (!TextUtils.isEmpty(packName)) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    isInstalled = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * 打开应用
     */
    public static void launchApp(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // A package that has no launcher activity or is not installed gives no launch intent, and
        // then nothing is started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static final String getPackageVersionName(Context context, String packageName) {
        // Stays null when the package is not found or has no version name.
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null){
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static final int getVersionCode(Context context) {
        // Zero doubles as the not-loaded marker, so an app whose version code really is 0 reloads
        // package info on every call.
        if (versionCode == 0) {
            loadVersionInfo(context);
        }
        return versionCode;
    }

    public static final String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            loadVersionInfo(context);
        }
        return versionName;
    }

    private static final void loadVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null){
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure both cached fields keep their previous values, so the getters return 0 or
            // null and try again on the next call.
            e.printStackTrace();
        }
    }

    public static void installApk(String filepath) {
        // Starts from the context kept by NimUIKit rather than an Activity, which is why
        // buildInstallIntent adds FLAG_ACTIVITY_NEW_TASK.
        NimUIKit.getContext().startActivity(buildInstallIntent(filepath));
    }

    public static Intent buildInstallIntent(String filepath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 从非Activity类里面启动一个Activity，需要加上这个属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filepath);
        // The file's URI, paired with the APK MIME type so the system package installer handles the
        // view action. From Android 7 a file: URI may not leave the app, so there it is a content:
        // URI from the app's FileProvider, with permission to read it.
        Context context = NimUIKit.getContext();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
