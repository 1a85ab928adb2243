package com.teldetro.gamesdk.data.source;

/**
 * Failure half shared by the data-source callbacks: a request that failed, or an answer whose
 * error code is not 0.
 */
public interface DataSourceCallback {

    void onDataNotAvailable(int ret, String message);
}
