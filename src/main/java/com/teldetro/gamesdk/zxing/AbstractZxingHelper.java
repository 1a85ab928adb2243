package com.teldetro.gamesdk.zxing;

/**
 * Base of the optional QR-scan module that ZxingManager loads by name.
 */
public abstract class AbstractZxingHelper {

    public abstract void startQRScan(IQRScanLoginSuccessListener listener);
}
