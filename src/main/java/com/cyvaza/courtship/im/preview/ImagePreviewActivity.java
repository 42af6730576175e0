/*
 * Shows a full-screen, swipeable pager of photo paths with a row of dots that tracks the current
 * page. On a fresh start, onCreate reads the list and the starting index from the intent. On a
 * restored start, it uses the values onRestoreState read back from the bundle. It then wires the
 * adapter, the dot navigator and the pager together. onSaveState stores the list and the page
 * being shown, so a recreated screen reopens on the same photo.
 */
package com.cyvaza.courtship.im.preview;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.ext.navigator.ScaleCircleNavigator;
import syvelio.mage.jump.IntentParams;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.preview.adapter.ImagePreviewAdapter;
import com.cyvaza.courtship.im.widget.HWHackyViewPager;
import com.cyvaza.courtship.lib.framework.template.activity.CSFCommonBaseActivity;

import java.util.ArrayList;

public class ImagePreviewActivity extends CSFCommonBaseActivity {

    /**
     * 图片展示适配器
     */
    private ImagePreviewAdapter adapter;

    /**
     * 图片的path列表
     */
    private ArrayList<String> photoList;

    /**
     * 图片预览视图
     */
    private HWHackyViewPager viewPager;

    /**
     * 导航器
     */
    private MagicIndicator magicIndicator;

    /**
     * 导航栏
     */
    private ScaleCircleNavigator navigator;

    /**
     * 图片选中的序号
     */
    private int selectedIndex = 0;


    @Override
    public void onSaveState(Bundle savedInstanceState) {
        super.onSaveState(savedInstanceState);
        savedInstanceState.putStringArrayList("photoList", photoList);
        // The pager's live page is saved rather than the field, because selectedIndex only holds
        // the starting index and swiping does not update it. For example, a screen opened at 0 and
        // swiped to 3 saves 3. The field is the fallback if the views were never created.
        savedInstanceState.putInt("selectedIndex", viewPager != null ? viewPager.getCurrentItem() : selectedIndex);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        photoList = savedInstanceState.getStringArrayList("photoList");
        // A missing key restores as the first photo.
        selectedIndex = savedInstanceState.getInt("selectedIndex", 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_im_chat_activity_image_preview);
        setFullScreen();
        setStatusBarColor(0);
        hideNavigationBar();

        // A restore that brings back no list, or an empty one, closes the screen at once. The
        // adapter setup and photoList.size() below both need a real list.
        if (isStateRestored()) {
            if (photoList == null || photoList.size() == 0) {
                finish();
                return;
            }
        } else {
            // Fresh start: the photo list comes from the intent extras, and a missing index opens
            // on the first photo.
            photoList = IntentParams.getStringArrayList("photoList", getIntent());
            selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        }

        viewPager = (HWHackyViewPager) findViewById(R.id.photo_pager);
        adapter = new ImagePreviewAdapter(this, photoList);
        viewPager.setAdapter(adapter);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        navigator = new ScaleCircleNavigator(this);
        // One dot per photo, so the dots line up with the adapter's page count.
        navigator.setCircleCount(photoList.size());
        navigator.setFollowTouch(true);
        navigator.setNormalCircleColor(Color.parseColor("#9B9FA2"));
        navigator.setSelectedCircleColor(getColorCompat(R.color.color_white));
        navigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Tapping a dot jumps the pager to the matching photo.
                viewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding lets page changes in the pager drive the dot selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // This runs after the adapter is set and the indicator is bound, so the dots also start on
        // the right photo. For example, index 2 of 5 shows the third photo with the third dot
        // selected.
        viewPager.setCurrentItem(selectedIndex);


    }
}
