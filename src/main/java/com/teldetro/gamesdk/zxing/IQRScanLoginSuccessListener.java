package com.teldetro.gamesdk.zxing;

/**
 * Handed to the QR-scan module, which reports a scan login through it.
 */
public interface IQRScanLoginSuccessListener {
}
