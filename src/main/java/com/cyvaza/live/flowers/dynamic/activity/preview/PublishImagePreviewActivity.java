/*
 * Full-screen pager over the images picked for a new post. It opens at a given index, shows a
 * one-based "current/total" counter and lets the user remove the image on screen. mediaList holds
 * the media beans and pathList holds their paths in the same order. The adapter is built on
 * pathList, so both lists must be changed together. Each removal is reported to the publishing
 * page through a local broadcast carrying the removed bean, and the page closes once nothing is
 * left.
 */
package com.cyvaza.live.flowers.dynamic.activity.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;
import com.cyvaza.live.flowers.framework.preview.adapter.ImagePreviewAdapter;
import com.cyvaza.live.flowers.framework.preview.widget.HWHackyViewPager;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.ui.listener.ClickListener;
import app.jump.IntentExtras;

import java.util.ArrayList;

/**
 * 动态发布界面图片预览的界面
 *
 */

public class PublishImagePreviewActivity extends FlowersActivityTemplate {

    private ArrayList<DynamicFSMediaBean> mediaList;

    private HWHackyViewPager imagePager;
    private ImagePreviewAdapter previewAdapter;
    private ArrayList<String> pathList = new ArrayList<>();

    private TextView pageCounter;

    private int currentIndex;

    /**
     * Removes the item at currentIndex. The bean is read out and broadcast under "imageData"
     * before it is removed, and then the same index is dropped from both lists. Nothing happens
     * when there is no list or the index is out of range. Example: with 3 images and currentIndex
     * 1, the second bean is sent, both lists shrink to 2 and the adapter refreshes. With 1 image,
     * removing it empties the list and the page finishes.
     */
    private void requestDeleteCurrent() {
        if (mediaList == null) {
            return;
        }

        if (currentIndex < 0 || currentIndex >= mediaList.size()) return;

        Intent broadcast = new Intent("com.cyvaza.flower.dynamic.publish.preview.delete");
        broadcast.putExtra("imageData", mediaList.get(currentIndex));
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        mediaList.remove(currentIndex);
        pathList.remove(currentIndex);

        if (mediaList.size() <= 0)
            finish();
        else {
            previewAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_publish_image_preview);
        setStatusBarColor(Color.BLACK);
        applyStatusBar();

        // 挂起时恢复数据
        if (isRestored()) {
            // 准备数据
            if (mediaList == null || mediaList.size() == 0) {
                finish();
                return;
            }
        }
        // 开始时获取数据
        else {
            // On a fresh start the beans come from the "photoList" extra, and selectedIndex falls
            // back to 0 when that extra is absent.
            mediaList = IntentExtras.getList("photoList", getIntent());
            currentIndex = getIntent().getIntExtra("selectedIndex", 0);
        }

        // 准备数据
        if (mediaList == null || mediaList.size() == 0) {
            // With no media the method returns before the pager, buttons and counter are set up.
            return;
        }

        // pathList is rebuilt from mediaList so that index i in both lists refers to the same
        // item, which requestDeleteCurrent relies on.
        pathList.clear();
        for (int i = 0; i < mediaList.size(); i++) {
            pathList.add(mediaList.get(i).getPath());
        }

        imagePager = (HWHackyViewPager) findViewById(R.id.preview_pager);
        previewAdapter = new ImagePreviewAdapter(this, pathList);
        imagePager.setAdapter(previewAdapter);

        // 返回按钮
        findViewById(R.id.img_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Back returns RESULT_OK with no data. Any deletions have already been reported by
                // broadcast.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // 删除当前图片按钮
        findViewById(R.id.publish_preview_delete_view).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                requestDeleteCurrent();
            }
        });
        // 页数显示器
        pageCounter = (TextView) findViewById(R.id.page_counter);
        // The counter is one-based: index 0 of 4 images shows "1/4".
        pageCounter.setText(currentIndex + 1 + "/" + pathList.size());
        imagePager.setCurrentItem(currentIndex);
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page so that delete removes the image currently on screen.
                currentIndex = position;
                pageCounter.setText(currentIndex + 1 + "/" + pathList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
