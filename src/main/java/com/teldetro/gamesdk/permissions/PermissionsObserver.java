package com.teldetro.gamesdk.permissions;

/**
 * Result of one request: onNext for each permission, then onGranted when all were granted or
 * onDenied otherwise, then onComplete with the names not granted (comma separated).
 */
public interface PermissionsObserver {

    void onNext(Permission permission);

    void onGranted();

    void onDenied();

    void onComplete(String permissions);
}
