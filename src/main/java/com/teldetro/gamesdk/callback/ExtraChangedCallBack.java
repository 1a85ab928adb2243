/*
 * Single callback carrying an error code, a message and extras.
 */
package com.teldetro.gamesdk.callback;

import android.os.Bundle;

public interface ExtraChangedCallBack {
    void onExtraChanged(int errorCode, String msg, Bundle responseExtras);
}
