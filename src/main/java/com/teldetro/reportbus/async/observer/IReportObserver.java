package com.teldetro.reportbus.async.observer;

/**
 * Answers of the bus posts, delivered on the main thread.
 */
public interface IReportObserver {

    void onDataArrived(String status);

    void onHeartArrived(String status);
}
