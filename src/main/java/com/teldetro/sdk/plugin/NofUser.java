/*
 * A lazily made singleton holding one channel user plugin, chosen in init: the factory's
 * PLUGIN_TYPE_USER result, or NofSimpleDefaultUser when the factory gives null. Every forwarding
 * method checks the plugin first, so before init each call does nothing and isSupport answers
 * false. After init the plugin is never null, so each call reaches either the channel plugin or
 * the default.
 */
package com.teldetro.sdk.plugin;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.ShConstants;
import com.teldetro.sdk.NofPluginFactory;
import com.teldetro.sdk.imp.NofSimpleDefaultUser;

/**
 * Channel user calls, forwarded to the channel's user plugin, or to the no-op default when the
 * channel has none.
 */
public class NofUser {

    private static NofUser instance;

    private com.teldetro.sdk.NofUser userPlugin;

    private NofUser() {
    }

    public static NofUser getInstance() {
        if (instance == null) {
            instance = new NofUser();
        }
        return instance;
    }

    public void init() {
        // The factory result is cast to the plugin interface; a null result is replaced next.
        userPlugin = (com.teldetro.sdk.NofUser) NofPluginFactory.getInstance().initPlugin(ShConstants.PLUGIN_TYPE_USER);
        if (userPlugin == null) {
            userPlugin = new NofSimpleDefaultUser();
        }
    }

    /**
     * False before init; afterwards, whatever the chosen plugin answers for that method name.
     */
    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void startGameCenter(String someinfo) {
        if (userPlugin != null) {
            userPlugin.startGameCenter(someinfo);
        }
    }

    public void submitExtraData(NofUserExtraData data) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }

    public void showAgreementDialog() {
        if (userPlugin != null) {
            userPlugin.showAgreementDialog();
        }
    }
}
