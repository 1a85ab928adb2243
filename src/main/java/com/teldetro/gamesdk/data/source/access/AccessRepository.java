package com.teldetro.gamesdk.data.source.access;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.teldetro.gamesdk.internal.Singleton;
import com.teldetro.gamesdk.source.access.AccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared entry point for account operations. Each call goes unchanged to one AccessService
 * instance. The class also keeps a list of observers to tell when access changes.
 */
public class AccessRepository implements AccessDataSource {

    private final AccessDataSource remoteDataSource;

    /**
     * Private, so the only instance is the one provide() returns.
     */
    private AccessRepository() {
        remoteDataSource = new AccessService();
    }

    public interface AccessRepositoryObserver {
        @MainThread
        void onAccessChanged();
    }

    private final List<AccessRepositoryObserver> observers = new ArrayList<>();

    public void addAccessObserver(AccessRepositoryObserver observer) {
        // Adding an observer that is already registered does nothing, so each observer is called
        // once per notify.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeAccessObserver(AccessRepositoryObserver observer) {
        observers.remove(observer);
    }

    /**
     * Calls observers on the caller's thread, in the order they were added. If an observer removes
     * itself during this loop, the loop can throw ConcurrentModificationException.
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
    public void register(String accesstype, String username, @NonNull Contract.RegisterCallback callback) {
        remoteDataSource.register(accesstype,username,callback);
    }

    @Override
    public void loginByPhone(String phone, String vercode, @NonNull Contract.LoginCallback callback) {
        remoteDataSource.loginByPhone(phone,vercode,callback);
    }

    @Override
    public void loginByAccount(String username, String password, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(username,password,callback);
    }

    @Override
    public void loginByAccount(String UserId, String password, HashMap<String, String> param, Contract.LoginCallback callback) {
        remoteDataSource.loginByAccount(UserId,password,param,callback);
    }

    @Override
    public void weChatLogin(String appId, String code, Contract.LoginCallback callback) {
        remoteDataSource.weChatLogin(appId,code,callback);
    }

    @Override
    public void loginByOnceLogin(String token, String accessToken, String content, Contract.LoginCallback callback) {
        remoteDataSource.loginByOnceLogin(token,accessToken,content,callback);
    }

    @Override
    public void loginConfirm(String gameId, String code, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginConfirm(gameId,code,callback);
    }

    @Override
    public void loginChannelConfirm(String channelOrTokenId, String openId, String appId, Contract.OnLoginConfirmCallback callback) {
        remoteDataSource.loginChannelConfirm(channelOrTokenId,openId,appId,callback);
    }

    @Override
    public void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback) {
        remoteDataSource.loadDeviceAccount(callback);
    }

    /**
     * Arguments are passed on by position. The service receives them in the interface's order
     * (uid, code), whatever the parameter names here say.
     */
    @Override
    public void accountFcm(String phone, String realname, Contract.OnFcmCallback callback) {
        remoteDataSource.accountFcm(phone,realname,callback);
    }

    @Override
    public void bingPhone(String phone, String userid,Contract.OnBindPhoneCallback callback) {
        remoteDataSource.bingPhone(phone,userid,callback);
    }

    /**
     * These parameter names are in the reverse order of AccessDataSource (newpassword,
     * oldpassword). Values still pass through by position, so the first argument stays first.
     */
    @Override
    public void modifyPassword(String oldpassword, String newpassword, String phone, Contract.OnCommonCallback callback) {
        remoteDataSource.modifyPassword(oldpassword,newpassword,phone,callback);
    }

    @Override
    public void loadLoginInfoData(String token, Contract.LoginCallback callback) {
        remoteDataSource.loadLoginInfoData(token,callback);
    }

    @Override
    public void accountUpgrade(String newpassword, String newUser,
                               String vercode, String session, Contract.OnCommonCallback callback) {
        remoteDataSource.accountUpgrade(newpassword,newUser,vercode,session,callback);
    }

    @Override
    public void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback) {
        remoteDataSource.checkAccountHasPhone(username,callback);
    }

    @Override
    public void resetPassword(String phone, String newpassword, Contract.OnCommonCallback callback) {
        remoteDataSource.resetPassword(phone,newpassword,callback);
    }

    @Override
    public void resetSendCode(String phone, Contract.OnCommonCallback callback) {
        remoteDataSource.resetSendCode(phone,callback);
    }

    @Override
    public void resetVerifyCode(String vercode, String phone, Contract.OnCommonCallback callback) {
        remoteDataSource.resetVerifyCode(vercode,phone,callback);
    }

    @Override
    public void deleteAccount(String phone, String vercode, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(phone,vercode,callback);
    }

    @Override
    public void deleteAccount(String phone,String username, String vercode, String password, Contract.OnCommonCallback callback) {
        remoteDataSource.deleteAccount(phone,username,vercode,password,callback);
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
    public void sdkLogout(String signature, Contract.OnCommonCallback callback) {
        remoteDataSource.sdkLogout(signature,callback);
    }


    /**
     * of() builds the single repository instance that singleton.create() hands out.
     */
    private static final Singleton<AccessRepository> singleton = new Singleton<AccessRepository>() {
        @Override
        public AccessRepository of() {
            return new AccessRepository();
        }
    };

    /**
     * Use this instead of the constructor. Every caller gets the instance held by singleton.
     */
    public static AccessRepository provide() {
        return singleton.create();
    }
}
