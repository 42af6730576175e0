package com.cyvaza.courtship.lib.framework.template.fragment;

import androidx.annotation.NonNull;

import syvelio.app.base.template.universal.ABUniversalFragment;
import syvelio.app.base.theme.AppTheme;
import syvelio.app.base.theme.ColorTheme;

import app.skin.SkinConfig;

import org.json.JSONObject;

/**
 * Plain CS fragment page (the CS counterpart of CSFFragmentListTemplate without the list frame):
 * a page that says so through {@link #isThemeable()} gets the app's skin as an AppTheme in
 * {@link #onThemeChanged(AppTheme)} whenever the skin changes.
 */
public abstract class CSFFragmentTemplate extends ABUniversalFragment {

    /** Whether the page follows skin changes; off by default. */
    public boolean isThemeable() {
        return false;
    }

    /** The new skin, for pages that are themeable. */
    public void onThemeChanged(@NonNull AppTheme theme) {
    }

    @Override
    public void onMessageReceived(SkinConfig skinConfig) {
        super.onMessageReceived(skinConfig);
        if (skinConfig != null && isThemeable()) {
            onThemeChanged(new ColorTheme(skinConfig));
        }
    }

    /** Page messages in JSON are not used by these pages. */
    @Override
    public void onJsonData(JSONObject jsonObject) {
    }
}
