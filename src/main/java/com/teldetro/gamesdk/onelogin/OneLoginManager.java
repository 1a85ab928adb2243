/*
 * Single process-wide holder. init swaps the fallback for the real module found by reflection, and
 * getHelper returns whichever helper is current. Callers should fetch the helper after init rather
 * than keep an earlier reference.
 */
package com.teldetro.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

import com.teldetro.gamesdk.utils.LogUtil;

/**
 * Holds the one-key login module. init() loads com.teldetro.onelogin.ShOneLoginHelper; until then,
 * or when it is not packaged, getHelper() gives a helper that answers every request with a failure.
 */
public class OneLoginManager {

    private static final OneLoginManager sInstance = new OneLoginManager();

    /**
     * Starts as the fallback, so getHelper already has a helper before init runs.
     */
    private AbstractOneLoginHelper mHelper = new UnavailableHelper();

    public static OneLoginManager getInstance() {
        return sInstance;
    }

    public void init() {
        try {
            Class<?> clazz = Class.forName("com.teldetro.onelogin.ShOneLoginHelper");
            // Calls the module's static getInstance with a null receiver; its result must be an
            // AbstractOneLoginHelper, or the cast fails.
            mHelper = (AbstractOneLoginHelper) clazz.getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            // Any thrown failure, such as a missing class or a bad cast, is only logged and leaves
            // the current helper in place.
            LogUtil.e("OneLoginManager init: " + e);
        }
    }

    public AbstractOneLoginHelper getHelper() {
        return mHelper;
    }

    private static class UnavailableHelper extends AbstractOneLoginHelper {
        /**
         * With no listener set, every request is silently dropped.
         */
        private AbstractTwOneLoginListener mListener;

        @Override
        public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener abstractTwOneLoginListener) {
            mListener = abstractTwOneLoginListener;
        }

        @Override
        public void init(Context context, String appid) {
        }

        @Override
        public void preGetToken() {
            // Both overloads end in the same failure report, with code -1.
            preGetToken(false);
        }

        @Override
        public void preGetToken(boolean isRequestToken) {
            if (mListener != null) {
                mListener.onPreGetTokenFail(-1, "一键登录未开启");
            }
        }

        @Override
        public void requestToken(Activity activity, boolean isHiddenRegister) {
            requestToken(activity, null, isHiddenRegister, false);
        }

        @Override
        public void requestToken(Activity activity, String webUrl, boolean isHiddenRegistered, boolean isShowBack) {
            if (mListener != null) {
                mListener.onRequestTokenFail(-1, "一键登录未开启");
            }
        }

        @Override
        public boolean isPreGetTokenSuccess() {
            return false;
        }
    }
}
