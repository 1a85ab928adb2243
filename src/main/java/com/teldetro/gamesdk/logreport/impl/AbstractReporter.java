/*
 * Base class for a report channel, with one hook per report that LogReportUtils sends. Each hook
 * is empty, so a subclass overrides only what it handles and inherits no-ops for the rest.
 * LogReportUtils catches any exception thrown from a hook.
 */
package com.teldetro.gamesdk.logreport.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * One report channel fed by {@link com.teldetro.gamesdk.logreport.LogReportUtils}. Every hook does
 * nothing by default; a reporter overrides the ones it reports.
 */
public abstract class AbstractReporter {

    /**
     * context is the game's Activity, passed on by LogReportUtils.onCreateReport.
     */
    public void onCreateReport(Context context, Bundle savedInstanceState) {
    }

    public void onLoginResult(String name, String uid) {
    }

    public void onLogoutResult() {
    }

    public void onReport(String eventId, JSONObject json) {
    }

    /**
     * From LogReportUtils, extend is always null.
     */
    public void onIntervalReport(String eventId, JSONObject extend) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
