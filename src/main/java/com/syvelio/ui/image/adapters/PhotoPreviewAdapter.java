/*
 * Pager adapter for album photo previews; getCount returns 0 and isViewFromObject always returns
 * false, so an attached ViewPager shows no pages.
 */
package com.syvelio.ui.image.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 相册图片预览的适配器
 */
public class PhotoPreviewAdapter extends PagerAdapter {

    private Activity context;

    private LayoutInflater inflater;

    private ArrayList<String> photoPaths;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
