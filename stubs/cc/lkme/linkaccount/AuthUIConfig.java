// Stand-in for LinkAccount one-tap login's AuthUIConfig (sign-in service, not served): the auth page's look.
// No auth page is ever shown by the stand-in, so the builder takes each setting and keeps none.
package cc.lkme.linkaccount;

import android.graphics.drawable.Drawable;
import android.view.View;

import cc.lkme.linkaccount.callback.PrivacyClickListener;

public final class AuthUIConfig {
    private AuthUIConfig() {
    }

    public static final class Builder {
        public Builder setStatusBarLight(boolean light) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return this;
        }

        public Builder setBackgroundImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavBackOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setLogoImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setNavBackImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogoOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setNumberOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setNumberTextSize(int size) {
            return this;
        }

        public Builder setSloganOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogBtnOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setSwitchOffset(Integer left, Integer top, Integer right, Integer bottom) {
            return this;
        }

        public Builder setSwitchTextColor(int color) {
            return this;
        }

        public Builder setSwitchText(String text) {
            return this;
        }

        public Builder setSwitchHidden(boolean hidden) {
            return this;
        }

        public Builder setAppPrivacyOneClicker(PrivacyClickListener listener) {
            return this;
        }

        public Builder setAppPrivacyTwoClicker(PrivacyClickListener listener) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setPrivacyOffset(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setPrivacyDecorator(String before, String between, String and, String after) {
            return this;
        }

        public Builder addCustomView(View view, View.OnClickListener listener) {
            return this;
        }

        public Builder setLoadingView(View view) {
            return this;
        }

        public Builder setCheckboxDrawable(String name) {
            return this;
        }

        public Builder setSwitchClicker(View.OnClickListener listener) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
