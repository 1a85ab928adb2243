/*
 * Exposes the account operations as one shared repository that forwards every call unchanged to an
 * AccessService and passes the caller's callback straight through, so results and errors come
 * directly from that service. It also keeps a list of observers that other code can register and
 * then fire through notifyAccessObserver; none of the forwarded calls fires them. Instances come
 * only from provide(), since the constructor is private.
 */
package com.teldetro.gamesdk.data.source.access;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.teldetro.gamesdk.internal.Singleton;
import com.teldetro.gamesdk.source.access.AccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccessRepository implements AccessDataSource {

    /**
     * Built once in the constructor and final; every interface method goes through it, so changing
     * the backend means changing only this assignment.
     */
    private final AccessDataSource remoteDataSource;

    private AccessRepository() {
        remoteDataSource = new AccessService();
    }

    public interface AccessRepositoryObserver {
        @MainThread
        void onAccessChanged();
    }

    /**
     * Plain ArrayList with no locking; observers stay strongly referenced here until removed, so a
     * listener tied to a screen should remove itself when done.
     */
    private final List<AccessRepositoryObserver> observers = new ArrayList<>();

    public void addAccessObserver(AccessRepositoryObserver observer) {
        // Skips an observer already in the list (compared by equals), so adding it twice still
        // yields one onAccessChanged per notify.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeAccessObserver(AccessRepositoryObserver observer) {
        // Removing an observer that was never added does nothing.
        observers.remove(observer);
    }

    /**
     * Calls each observer synchronously on the caller's thread, in the order they were added; with
     * no observers it does nothing.
     */
    public void notifyAccessObserver() {
        for (AccessRepositoryObserver observer : observers) {
            observer.onAccessChanged();
        }
    }

    @Override
    public void loadRandomAccount(@NonNull Contract.GetAccessCallback callback) {
        remoteDataSource.loadRandomAccount(callback);
    }

    @Override
    public void register(String username, String password, @NonNull Contract.RegisterCallback callback) {
        remoteDataSource.register(username,password,callback);
    }

    @Override
    public void loginByPhone(String phone, String vercode, @NonNull Contract.LoginCallback callback) {
        remoteDataSource.loginByPhone(phone,vercode,callback);
    }

    @Override
    public void loginByAccount(String username, String password, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username,password,callback);
    }

    /**
     * Only this overload forwards the extra parameter map; the three-argument form sends none.
     */
    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> param, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username,password,param,callback);
    }

    @Override
    public void weChatLogin(String appId, String code, Contract.LoginCallback callback) {
        remoteDataSource.weChatLogin(appId,code,callback);
    }

    @Override
    public void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback) {
        remoteDataSource.loginByOnceLogin(processId,token,authcode,callback);
    }

    @Override
    public void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginConfirm(username,sessionId,callback);
    }

    @Override
    public void loginChannelConfirm(String openid, String accessToken, String extension, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginChannelConfirm(openid,accessToken,extension,callback);
    }

    @Override
    public void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback) {
        remoteDataSource.loadDeviceAccount(callback);
    }

    @Override
    public void accountFcm(String idCard, String realName, Contract.OnFcmCallback callback) {
        remoteDataSource.accountFcm(idCard,realName,callback);
    }

    @Override
    public void bingPhone(String username, String phone,Contract.OnBindPhoneCallback callback) {
        remoteDataSource.bingPhone(username,phone,callback);
    }

    @Override
    public void modifyPassword(String username, String oldPassword, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.modifyPassword(username,oldPassword,newPassword,callback);
    }

    @Override
    public void loadLoginInfoData(String sessionId, Contract.LoginCallback callback) {
        remoteDataSource.loadLoginInfoData(sessionId,callback);
    }

    @Override
    public void accountUpgrade(String username, String uid,
                               String newUsername, String newPassword, Contract.OnCommonCallback callback) {
        remoteDataSource.accountUpgrade(username,uid,newUsername,newPassword,callback);
    }

    @Override
    public void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback) {
        remoteDataSource.checkAccountHasPhone(username,callback);
    }

    @Override
    public void resetPassword(String sessionId, String password, Contract.OnCommonCallback callback) {
        remoteDataSource.resetPassword(sessionId,password,callback);
    }

    @Override
    public void resetSendCode(String username, Contract.OnCommonCallback callback) {
        remoteDataSource.resetSendCode(username,callback);
    }

    @Override
    public void resetVerifyCode(String code, String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.resetVerifyCode(code,sessionId,callback);
    }

    @Override
    public void deleteAccount(String uid, String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(uid,sessionId,callback);
    }

    /**
     * This overload also forwards the ID card and real name, whereas the shorter form sends only
     * the uid and session id.
     */
    @Override
    public void deleteAccount(String uid,String sessionId, String idCard, String realName, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(uid,sessionId,idCard,realName,callback);
    }

    @Override
    public void filterAccountList(String usernames, Contract.OnAccountFilterCallback callback) {
        remoteDataSource.filterAccountList(usernames,callback);
    }

    @Override
    public void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback) {
        remoteDataSource.loginErrorSendVerifyCode(username,callback);
    }

    @Override
    public void sdkLogout(String sessionId, Contract.OnCommonCallback callback) {
        remoteDataSource.sdkLogout(sessionId,callback);
    }


    /**
     * Factory handed to Singleton: of() builds a new repository, and provide() returns whatever
     * singleton.create() yields from it.
     */
    private static final Singleton<AccessRepository> singleton = new Singleton<AccessRepository>() {
        @Override
        public AccessRepository of() {
            return new AccessRepository();
        }
    };

    /**
     * Sole public way to obtain a repository, since the constructor is private.
     */
    public static AccessRepository provide() {
        return singleton.create();
    }
}
