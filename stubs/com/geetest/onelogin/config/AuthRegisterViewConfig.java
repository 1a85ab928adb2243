// Stand-in for the Geetest one-key login custom view config (the sign-in service is not rebuilt): keeps what it is given.
package com.geetest.onelogin.config;

import android.view.View;

import com.geetest.onelogin.listener.CustomInterface;

public class AuthRegisterViewConfig {
    View mView;
    int mRootViewId;
    CustomInterface mCustomInterface;

    public static class Builder {
        private final AuthRegisterViewConfig mConfig = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            mConfig.mView = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            mConfig.mRootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            mConfig.mCustomInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return mConfig;
        }
    }
}
