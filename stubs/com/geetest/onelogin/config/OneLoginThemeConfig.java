// Stand-in for the Geetest one-key login page theme (the sign-in service is not rebuilt): keeps each setting it is given.
package com.geetest.onelogin.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneLoginThemeConfig {
    /**
     * Settings are only recorded by name with their raw arguments; nothing here reads them, so
     * none changes any page, while Geetest uses them to lay out its authorisation page.
     */
    final Map<String, Object[]> mSettings = new LinkedHashMap<String, Object[]>();

    public static class Builder {
        private final OneLoginThemeConfig mConfig = new OneLoginThemeConfig();

        private Builder put(String name, Object... values) {
            mConfig.mSettings.put(name, values);
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean isBottom, boolean isWebDialog) {
            return put("dialogTheme", isDialog, width, height, x, y, isBottom, isWebDialog);
        }

        public Builder setAuthBGImgPath(String path) {
            return put("authBGImgPath", path);
        }

        public Builder setAuthNavLayout(int color, int height, boolean isFullScreen, boolean isHidden) {
            return put("authNavLayout", color, height, isFullScreen, isHidden);
        }

        public Builder setLogoImgView(String path, int width, int height, boolean isHidden, int offsetY, int offsetBottomY, int offsetX) {
            return put("logoImgView", path, width, height, isHidden, offsetY, offsetBottomY, offsetX);
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return put("numberView", color, size, offsetY, offsetBottomY, offsetX);
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return put("sloganView", color, size, offsetY, offsetBottomY, offsetX);
        }

        public Builder setLogBtnLayout(String image, int width, int height, int offsetY, int offsetBottomY, int offsetX) {
            return put("logBtnLayout", image, width, height, offsetY, offsetBottomY, offsetX);
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return put("logBtnTextView", text, color, size);
        }

        public Builder setSwitchView(String text, int color, int size, boolean isHidden, int offsetY, int offsetBottomY, int offsetX) {
            return put("switchView", text, color, size, isHidden, offsetY, offsetBottomY, offsetX);
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetBottomY, int offsetX, boolean isCenter) {
            return put("privacyLayout", width, offsetY, offsetBottomY, offsetX, isCenter);
        }

        public Builder setPrivacyCheckBox(String unchecked, String checked, boolean isChecked, int width, int height) {
            return put("privacyCheckBox", unchecked, checked, isChecked, width, height);
        }

        public Builder setPrivacyClauseView(int baseColor, int color, int size) {
            return put("privacyClauseView", baseColor, color, size);
        }

        public Builder setPrivacyTextView(String before, String and, String between, String after) {
            return put("privacyTextView", before, and, between, after);
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2, String name3, String url3) {
            return put("privacyClauseText", name1, url1, name2, url2, name3, url3);
        }

        public OneLoginThemeConfig build() {
            return mConfig;
        }
    }
}
