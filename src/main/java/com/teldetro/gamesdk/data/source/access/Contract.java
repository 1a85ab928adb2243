/*
 * Groups the callback interfaces that the access data source reports through, one per kind of
 * answer, plus a set of string constants. Most extend DataSourceCallback. LoginCallback and
 * OnLoginConfirmCallback do not, so their failures arrive only through onLoginFail, as an error
 * code and three strings.
 */
package com.teldetro.gamesdk.data.source.access;

import android.support.annotation.Nullable;

import com.teldetro.gamesdk.data.source.DataSourceCallback;
import com.teldetro.gamesdk.net.model.AccountFilterBean;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.teldetro.gamesdk.net.model.CommentHttpResult;
import com.teldetro.gamesdk.net.model.FastRegisterBean;
import com.teldetro.gamesdk.net.model.FcmBean;
import com.teldetro.gamesdk.net.model.GetTokenResult;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.model.RegisterBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Callback interfaces used by {@link AccessDataSource} implementations.
 */
public final class Contract {

    public interface RegisterCallback extends DataSourceCallback {

        void onRegistered(RegisterBean data);
    }

    public interface GetAccessCallback extends DataSourceCallback {

        void onRandomAccessLoaded(FastRegisterBean data);
    }

    /**
     * Used by the phone, account, WeChat and once-login methods and by loadLoginInfoData; success
     * carries a LoginInfoBean.
     */
    public interface LoginCallback {

        void onLoginSuccess(LoginInfoBean data);

        void onLoginFail(int errorCode,String bindPhone,String content,String userid);

    }

    public interface LoginPlatformCallback extends DataSourceCallback {

        void onLoaded(@Nullable String token);

    }

    /**
     * Same failure shape as LoginCallback, but success yields a GetTokenResult; used by
     * loginConfirm and loginChannelConfirm.
     */
    public interface OnLoginConfirmCallback {

        void onLoginSuccess(GetTokenResult result);

        void onLoginFail(int errorCode,String bindPhone,String content,String userid);

    }

    public interface VerCodeCallback extends DataSourceCallback {
        void onVerCodeLoaded(CommentHttpResult result);
    }

    public interface GetDeviceAccountCallback extends DataSourceCallback {
        void onDeviceAccountLoaded(List<LoginInfo> data);
    }

    public interface OnFcmCallback extends DataSourceCallback {
        void onFcmSuccess(FcmBean data);
    }

    /**
     * Shared by the password, reset, upgrade, delete and logout operations, all of which succeed
     * with the same BaseDataV2 shape.
     */
    public interface OnCommonCallback extends DataSourceCallback {
        void onRequestSuccess(BaseDataV2 data);
    }

    public interface OnCheckAccountHasPhone extends DataSourceCallback {
        void onCheckResult(CheckAccountHasPhoneBean result);
    }

    public interface OnBindPhoneCallback extends DataSourceCallback {
        void onBindPhoneSuccess(BaseDataV2 data);
    }

    /**
     * CLASS retention keeps uses of this annotation out of run-time reflection; its fields are
     * still plain constants that can be read directly.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface VerAction {
        String LOGIN = "";
        String UPGRADE_ACCESS = "";
        String CHANGE_PWD = "";
    }

    public interface OnAccountFilterCallback extends DataSourceCallback {
        void onFilterSuccess(AccountFilterBean result);
    }
}
