package com.teldetro.reportbus;

import com.teldetro.reportbus.util.UrlConfig;

/**
 * Settings of the report bus, made by {@link Builder}.
 */
public class BusDriver {
    final boolean mDebug;
    final boolean mSkipSession;
    final UrlConfig mUrlConfig;

    private BusDriver(Builder builder) {
        mDebug = builder.mDebug;
        mSkipSession = builder.mSkipSession;
        mUrlConfig = builder.mUrlConfig;
    }

    public static class Builder {
        private boolean mDebug;
        private boolean mSkipSession;
        private UrlConfig mUrlConfig;

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * The bus keeps no memory cache: every event is posted when it is reported.
         */
        public Builder skipMemoryCache(boolean skip) {
            return this;
        }

        /**
         * Initial value of {@link ReportBus#skipSession(boolean)}.
         */
        public Builder setSkipSession(boolean skip) {
            mSkipSession = skip;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            mUrlConfig = urlConfig;
            return this;
        }

        public BusDriver build() {
            return new BusDriver(this);
        }
    }
}
