/*
 * Callback reporting whether a requested permission was granted or denied.
 */
package com.ralrinex.yjy.common.controler;

public interface PermissionsResultListener {
    void onPermissionGranted();
    void onPermissionDenied();
}
