/*
 * A full-screen image gallery: it shows a list of image paths as swipeable pages over a
 * translucent black background, with a row of scaling dots that tracks the current page. The list
 * and the start index come from the launching intent on a fresh start, or from the saved state
 * after recreation. They feed the pager adapter (one page per path) and the dot navigator (one dot
 * per path), and the pager is then moved to the start index.
 */
package com.cyvaza.live.flowers.framework.preview;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.navigator.ScaleCircleNavigator;

import com.cyvaza.live.flowers.framework.preview.adapter.ImagePreviewAdapter;
import com.cyvaza.live.flowers.framework.preview.widget.HWHackyViewPager;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.jump.IntentExtras;

import app.effect.indicator.magic.helper.MagicIndicatorBinder;

import java.util.ArrayList;

public class ImagePreviewActivity extends FlowersActivityTemplate {

    private HWHackyViewPager viewPager;
    private ImagePreviewAdapter adapter;

    private MagicIndicator magicIndicator;
    private ScaleCircleNavigator circleNavigator;

    private ArrayList<String> photoList;
    private int selectedIndex;

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // These keys must match the ones written in onSaveState; a missing index falls back to
        // page 0.
        photoList = savedInstanceState.getStringArrayList("photoList");
        selectedIndex = savedInstanceState.getInt("selectedIndex", 0);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        bundle.putStringArrayList("photoList", photoList);
        // The pager's live page is saved so recreation reopens the image being viewed;
        // selectedIndex covers the case where the pager was never created.
        bundle.putInt("selectedIndex", viewPager != null ? viewPager.getCurrentItem() : selectedIndex);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 布局文件
        setContentView(R.layout.fs_activity_image_preview);

        initWindowFlags();

        // 半透明背景
        setPageBackgroundColor(Color.parseColor("#b3000000"));

        applyWindowStyle();

        // On a restored start an empty or missing list closes the page before any view is bound to
        // it.
        if (isRestoredFromState()) {

            if (photoList == null || photoList.size() == 0) {
                finish();
                return;
            }

        } else {
            // On a fresh start both values are read from the intent, and the index defaults to 0.
            photoList = IntentExtras.getStringArrayList("photoList", getIntent());
            selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        }

        viewPager = findViewById(R.id.fs_activity_image_preview_view_pager);
        adapter = new ImagePreviewAdapter(this, photoList);
        viewPager.setAdapter(adapter);

        magicIndicator = findViewById(R.id.fs_activity_image_preview_magic_indicator);

        circleNavigator = new ScaleCircleNavigator(this);
        // There is one dot per photo, so 5 photos give dots 0 to 4, which line up with pager pages
        // 0 to 4.
        circleNavigator.setCircleCount(photoList.size());
        circleNavigator.setFollowTouch(true);
        circleNavigator.setNormalCircleColor(getColorById(R.color.fs_color_979797));

        circleNavigator.setSelectedCircleColor(getColorById(R.color.fs_color_ffffff));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping a dot jumps the pager to the matching page.
                viewPager.setCurrentItem(position);
            }
        });

        magicIndicator.setNavigator(circleNavigator);

        MagicIndicatorBinder.bind(magicIndicator, viewPager);

        // The start page is set last, after the adapter and the indicator binding are in place, so
        // the indicator follows the initial jump.
        viewPager.setCurrentItem(selectedIndex);

    }
}
