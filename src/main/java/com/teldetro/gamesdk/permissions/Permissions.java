/*
 * A static slot links ensureEach to the later system callback: ensureEach stores the request, and
 * onRequestPermissionsResult takes it out and reports it through deliver. Only one request can be
 * pending at a time. A second ensureEach replaces the first, whose observer is then never called.
 */
package com.teldetro.gamesdk.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Requests runtime permissions from the activity. The system's answer comes back through the
 * activity's onRequestPermissionsResult, which the SDK forwards to onRequestPermissionsResult here.
 */
public class Permissions {

    /**
     * Fixed request code; results with any other code are ignored.
     */
    static final int REQUEST_CODE = 0x4E4F;

    private static Permissions sPending;

    private final Activity mActivity;
    private PermissionsObserver mObserver;

    public Permissions(Activity activity) {
        mActivity = activity;
    }

    public void ensureEach(PermissionsObserver observer, String... permissions) {
        mObserver = observer;
        // Before Android 6 permissions are granted at install. The all-zero array equals
        // PERMISSION_GRANTED, so every name is reported as granted at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int[] results = new int[permissions.length];
            deliver(permissions, results);
            return;
        }
        sPending = this;
        mActivity.requestPermissions(permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Permissions pending = sPending;
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        // Cleared before delivering, so a repeated callback for the same code is ignored.
        sPending = null;
        pending.deliver(permissions, grantResults);
    }

    private void deliver(String[] permissions, int[] grantResults) {
        StringBuilder unGranted = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            // A name with no matching result counts as denied.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && mActivity.shouldShowRequestPermissionRationale(permissions[i]);
            if (!granted) {
                // Puts a comma only between names: denying a then b gives "a,b", and granting all
                // gives "".
                unGranted.append(unGranted.length() == 0 ? "" : ",").append(permissions[i]);
            }
            mObserver.onNext(new Permission(permissions[i], granted, rationale));
        }
        if (unGranted.length() == 0) {
            mObserver.onGranted();
        } else {
            mObserver.onDenied();
        }
        mObserver.onComplete(unGranted.toString());
    }
}
