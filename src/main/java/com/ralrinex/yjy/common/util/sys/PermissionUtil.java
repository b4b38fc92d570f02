/*
 * Keeps the runtime permissions the app requests in one public array that callers read by index.
 */
package com.ralrinex.yjy.common.util.sys;

import android.Manifest;

/**
 * 运行时权限：顺序与 res/values/arrays.xml 中 permissions 的提示文字一一对应
 */
public class PermissionUtil {

    /**
     * Adding, removing or reordering an entry shifts every later index, so the prompt text array
     * must change in step with it.
     */
    public static String[] requestPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS
    };
}
