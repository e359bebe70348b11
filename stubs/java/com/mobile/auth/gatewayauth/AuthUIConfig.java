// Stand-in for the Ali number-auth page style: the stand-in shows no page, so the builder only takes the calls.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

public class AuthUIConfig {
    public static class Builder {
        /**
         * Each setter here drops its value and create() gives an empty config, while the SDK's
         * builder keeps every setting and draws the auth page from them.
         */
        public Builder setStatusBarHidden(boolean v) { return this; }
        public Builder setUncheckedImgPath(String v) { return this; }
        public Builder setCheckedImgPath(String v) { return this; }
        public Builder setCheckBoxWidth(int v) { return this; }
        public Builder setCheckBoxHeight(int v) { return this; }
        public Builder setVendorPrivacyPrefix(String v) { return this; }
        public Builder setVendorPrivacySuffix(String v) { return this; }
        public Builder setPrivacyBefore(String v) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }
        public Builder setPrivacyConectTexts(String[] v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setPrivacyTextSize(int v) { return this; }
        public Builder setPrivacyOffsetY(int v) { return this; }
        public Builder setProtocolGravity(int v) { return this; }
        public Builder setProtocolLayoutGravity(int v) { return this; }
        public Builder setLogBtnToastHidden(boolean v) { return this; }
        public Builder protocolNameUseUnderLine(boolean v) { return this; }
        public Builder setNavHidden(boolean v) { return this; }
        public Builder setSwitchAccHidden(boolean v) { return this; }
        public Builder setNavReturnHidden(boolean v) { return this; }
        public Builder setDialogBottom(boolean v) { return this; }
        public Builder setWebNavColor(int v) { return this; }
        public Builder setLogoHidden(boolean v) { return this; }
        public Builder setNumFieldOffsetY(int v) { return this; }
        public Builder setNumberSizeDp(int v) { return this; }
        public Builder setNumberTypeface(Typeface v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setLogBtnOffsetY(int v) { return this; }
        public Builder setLogBtnWidth(int v) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int v) { return this; }
        public Builder setLogBtnHeight(int v) { return this; }
        public Builder setLogBtnTextSizeDp(int v) { return this; }
        public Builder setLogBtnText(String v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnBackgroundPath(String v) { return this; }
        public Builder setSloganText(String v) { return this; }
        public Builder setSloganTextSize(int v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganOffsetY(int v) { return this; }
        public Builder setPageBackgroundPath(String v) { return this; }
        public Builder setSwitchAccText(String v) { return this; }
        public Builder setSwitchAccTextColor(int v) { return this; }
        public Builder setSwitchOffsetY(int v) { return this; }
        public Builder setSwitchAccTextSize(int v) { return this; }
        public Builder setDialogWidth(int v) { return this; }
        public Builder setDialogHeight(int v) { return this; }
        public Builder setScreenOrientation(int v) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
