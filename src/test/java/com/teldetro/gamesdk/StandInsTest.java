package com.teldetro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.mrljdx.security.SecurityUtils;

import org.junit.Test;
import org.zeda.crash.CrashConfig;
import org.zeda.crash.HandleExceptionCallback;
import org.zeda.crash.ZDCrash;

import java.util.ArrayList;
import java.util.List;

/** The AES helper and the crash reporter stand-ins, as the interceptors and NofConnectSDK use them. */
public class StandInsTest {

    @Test
    public void aesRoundTripAndThrowOnPlainText() {
        String form = "request_id=abc&uname=%E5%BC%A0";
        String sealed = SecurityUtils.nativeAesStandard(form, "YOUR_AES_KEY_16B", "abcdefghijklmnop", 0);
        assertNotEquals(form, sealed);
        assertEquals(form, SecurityUtils.nativeAesStandard(sealed, "YOUR_AES_KEY_16B", "abcdefghijklmnop", 1));
        try {
            SecurityUtils.nativeAesStandard("{\"ret\":1,\"msg\":\"ok\"}", "YOUR_AES_KEY_16B", "abcdefghijklmnop", 1);
            fail("plain text must not decrypt");
        } catch (RuntimeException expected) {
            // DecryptInterceptor then passes the answer on raw
        }
    }

    @Test
    public void crashReachesCallbackThenPreviousHandler() throws Exception {
        final List<String> seen = new ArrayList<String>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                seen.add("previous:" + e.getMessage());
            }
        });
        try {
            ZDCrash.getInstance().init(null, new CrashConfig.Builder().setExceptionCallback(new HandleExceptionCallback() {
                @Override
                public void onHandleException(Throwable throwable) {
                    seen.add("callback:" + throwable.getMessage());
                }
            }).build());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom");
                }
            });
            thread.start();
            thread.join();
            assertEquals("[callback:boom, previous:boom]", seen.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
