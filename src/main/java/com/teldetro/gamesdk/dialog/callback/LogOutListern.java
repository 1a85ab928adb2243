/*
 * Callback interface with one method for passing on a log-out.
 */
package com.teldetro.gamesdk.dialog.callback;

public interface LogOutListern {

    void logOut();
}
