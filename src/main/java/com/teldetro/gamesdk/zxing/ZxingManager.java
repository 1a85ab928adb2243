/*
 * Holds a lazily created single instance that loads a QR-scan helper class by name through
 * reflection and passes scan requests, with their login-success listener, on to it.
 */
package com.teldetro.gamesdk.zxing;

public class ZxingManager {
    /**二维码扫描帮助类*/
    private AbstractZxingHelper zxingHelper;

    private static volatile ZxingManager instance;

    public static ZxingManager getInstance() {
        if (instance == null) {
            synchronized (ZxingManager.class) {
                if (instance == null) {
                    instance = new ZxingManager();
                }
            }
        }
        return instance;
    }

    public void startScan(IQRScanLoginSuccessListener listener) {
        if (zxingHelper != null) {
            zxingHelper.startQRScan(listener);
        }
    }

    public ZxingManager() {
        // If the class is absent or cannot be made, the exception is printed, zxingHelper stays
        // null, and startScan then does nothing.
        try {
            Class<?> helperClazz = Class.forName("com.journeyapps.barcodescanner.custom.ShZxingHelper");
            zxingHelper = (AbstractZxingHelper) helperClazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
