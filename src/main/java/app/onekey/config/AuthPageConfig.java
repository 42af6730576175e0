/*
 * Describes the look of the one-key login authorization page as named options plus a list of
 * custom views. Each Builder setter stores one value in an insertion-ordered map under a fixed
 * key. Primitives are boxed and multi-part options are packed into arrays. build() snapshots the
 * map and the view list into read-only copies, which readers then look up by key through get() or
 * walk through getOptions() in first-set order.
 */
package app.onekey.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How the one-key login authorization page looks: every option the page sets, by name, and the
 * agreements and custom views it adds. Built with {@link Builder}.
 */
public class AuthPageConfig {

    /**
     * Read-only snapshot of the builder's options, ordered by when each key was first put; putting
     * the same key again changes its value but not its position.
     */
    private final Map<String, Object> options;
    /**
     * Read-only snapshot of the added custom views in call order; the list is copied, but each
     * seven-slot array is the same object the builder made.
     */
    private final List<Object[]> customViews;

    /**
     * Copying before wrapping means setters called on the builder after build() do not reach this
     * config, so one builder can yield several configs that differ only in what was set between
     * the calls.
     */
    private AuthPageConfig(Builder b) {
        this.options = Collections.unmodifiableMap(new LinkedHashMap<>(b.options));
        this.customViews = Collections.unmodifiableList(new ArrayList<>(b.customViews));
    }

    /** The value set for an option (named after its setter without "set"), or null. */
    public Object get(String option) {
        // Returns the boxed value, so setPhoneNumberSize(16) gives back Integer 16 and a boolean
        // setter gives a Boolean; null means the option was never set or was set to a null
        // Drawable, View, Toast or String.
        return options.get(option);
    }

    public Map<String, Object> getOptions() {
        // Iterating visits options in first-set order; any attempt to modify the map throws
        // UnsupportedOperationException.
        return options;
    }

    /** Each custom view with its placement: {view, clickable, left, top, right, bottom, listener}. */
    public List<Object[]> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> options = new LinkedHashMap<>();
        private final List<Object[]> customViews = new ArrayList<>();

        /**
         * Every setter writes through here; putting an existing name overwrites it, so the last
         * call for an option wins.
         */
        private Builder put(String name, Object value) {
            options.put(name, value);
            return this;
        }

        /**
         * From here through setHeaderLayout, each setter stores exactly its one argument, boxed
         * when primitive, with no range or null check.
         */
        public Builder setNavigationBackImage(android.graphics.drawable.Drawable value) {
            return put("NavigationBackImage", value);
        }

        public Builder setLogoTopOffset(int value) {
            return put("LogoTopOffset", value);
        }

        public Builder setPhoneNumberVisible(boolean value) {
            return put("PhoneNumberVisible", value);
        }

        public Builder setSloganVisible(boolean value) {
            return put("SloganVisible", value);
        }

        public Builder setLoginButtonVisible(boolean value) {
            return put("LoginButtonVisible", value);
        }

        public Builder setPrivacyCheckboxVisible(boolean value) {
            return put("PrivacyCheckboxVisible", value);
        }

        public Builder setPrivacyChecked(boolean value) {
            return put("PrivacyChecked", value);
        }

        public Builder setPhoneNumberColor(int value) {
            return put("PhoneNumberColor", value);
        }

        public Builder setPhoneNumberSize(int value) {
            return put("PhoneNumberSize", value);
        }

        public Builder setPhoneNumberTopOffset(int value) {
            return put("PhoneNumberTopOffset", value);
        }

        public Builder setPhoneNumberBold(boolean value) {
            return put("PhoneNumberBold", value);
        }

        public Builder setLoginButtonBackgroundColor(int value) {
            return put("LoginButtonBackgroundColor", value);
        }

        public Builder setLoginTextBold(boolean value) {
            return put("LoginTextBold", value);
        }

        public Builder setLoginButtonTopOffset(int value) {
            return put("LoginButtonTopOffset", value);
        }

        public Builder setLoginTextSize(int value) {
            return put("LoginTextSize", value);
        }

        public Builder setLoginButtonText(String value) {
            return put("LoginButtonText", value);
        }

        public Builder setLoginTextColor(int value) {
            return put("LoginTextColor", value);
        }

        public Builder setLoginButtonBackground(android.graphics.drawable.Drawable value) {
            return put("LoginButtonBackground", value);
        }

        public Builder setLoginButtonHeight(int value) {
            return put("LoginButtonHeight", value);
        }

        public Builder setSloganSize(int value) {
            return put("SloganSize", value);
        }

        public Builder setSloganTopOffset(int value) {
            return put("SloganTopOffset", value);
        }

        public Builder setBottomTopOffset(int value) {
            return put("BottomTopOffset", value);
        }

        public Builder setNavigationBarVisible(boolean value) {
            return put("NavigationBarVisible", value);
        }

        public Builder setCheckboxUncheckedImage(android.graphics.drawable.Drawable value) {
            return put("CheckboxUncheckedImage", value);
        }

        public Builder setCheckboxCheckedImage(android.graphics.drawable.Drawable value) {
            return put("CheckboxCheckedImage", value);
        }

        public Builder setUncheckedToast(android.widget.Toast value) {
            return put("UncheckedToast", value);
        }

        public Builder setPrivacyEnabled(boolean value) {
            return put("PrivacyEnabled", value);
        }

        public Builder setPrivacyCheckboxLeft(boolean value) {
            return put("PrivacyCheckboxLeft", value);
        }

        public Builder setPrivacyUnderline(boolean value) {
            return put("PrivacyUnderline", value);
        }

        public Builder setSwitchAccountVisible(boolean value) {
            return put("SwitchAccountVisible", value);
        }

        public Builder setOtherLoginVisible(boolean value) {
            return put("OtherLoginVisible", value);
        }

        public Builder setPrivacyAutoCheck(boolean value) {
            return put("PrivacyAutoCheck", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("PrivacyTextSize", value);
        }

        public Builder setHeaderLayout(android.view.View value) {
            return put("HeaderLayout", value);
        }

        /**
         * Packs the six values in parameter order, so a reader finds visible at index 0 and
         * centered at index 5, all boxed.
         */
        public Builder setLogoLayout(boolean visible, int topOffset, int width, int height, int offsetX, boolean centered) {
            return put("LogoLayout", new Object[]{visible, topOffset, width, height, offsetX, centered});
        }

        /**
         * Stored as {name, url}; setting it again replaces both halves together.
         */
        public Builder setAgreementFirst(String name, String url) {
            return put("AgreementFirst", new String[]{name, url});
        }

        public Builder setAgreementSecond(String name, String url) {
            return put("AgreementSecond", new String[]{name, url});
        }

        /**
         * Stored as a primitive int[] of two, with the base colour at index 0 and the link colour
         * at index 1, not as boxed values.
         */
        public Builder setAgreementColors(int baseColor, int linkColor) {
            return put("AgreementColors", new int[]{baseColor, linkColor});
        }

        /**
         * Five strings in parameter order, prefix at index 0 through suffix at index 4, kept
         * separate rather than joined.
         */
        public Builder setPrivacyTextFormat(String prefix, String joiner, String separator1, String separator2, String suffix) {
            return put("PrivacyTextFormat", new String[]{prefix, joiner, separator1, separator2, suffix});
        }

        /**
         * Unlike the option setters, this appends, so calling it twice with the same view adds two
         * entries instead of replacing one.
         */
        public Builder addCustomPrivacyView(android.view.View view, boolean clickable, int left, int top, int right, int bottom, Object listener) {
            customViews.add(new Object[]{view, clickable, left, top, right, bottom, listener});
            return this;
        }

        /**
         * Each call returns a new config holding the builder's state at that moment.
         */
        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }
    }
}
