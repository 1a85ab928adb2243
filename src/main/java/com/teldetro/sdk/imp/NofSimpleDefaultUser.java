/*
 * No-op user implementation: every action method returns without doing anything, while the support
 * check and the account-center call both report true, so callers see success without any effect.
 */
package com.teldetro.sdk.imp;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.sdk.NofUser;

@Deprecated()
public class NofSimpleDefaultUser implements NofUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for any name, including null, since the argument is never read.
        return true;
    }

    /**
     * 切换账号
     */
    @Override
    public void switchLogin() {

    }

    /**
     * 登出
     */
    @Override
    public void logout() {

    }

    /**
     * 登陆
     *
     * @param loginType 插件登陆类型
     */
    @Override
    public void loginCustom(String loginType) {

    }

    /**
     * 登陆
     */
    @Override
    public void login() {

    }

    @Override
    public void showAgreementDialog() {

    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void submitExtraData(NofUserExtraData data) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public boolean showAccountCenter() {
        // Reports the account center as shown even though nothing is displayed.
        return true;
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void startGameCenter(String someinfo) {

    }

    @Override
    public void exit() {

    }

}
