// Stand-in for the ZD crash reporter's callback (the crash reporter is not rebuilt).
package org.zeda.crash;

public interface HandleExceptionCallback {
    void onHandleException(Throwable throwable);
}
