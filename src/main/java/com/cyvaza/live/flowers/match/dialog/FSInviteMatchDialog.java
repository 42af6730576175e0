/*
 * Shows a dialog with a horizontal banner carousel and three clickable views, and forwards the
 * confirm tap to the caller's InviteListener. onCreate sets the layout, then wires the views and
 * the pager in initViews, then starts auto-scrolling. This order matters because startAutoScroll
 * uses the pagerView that initViews looks up.
 */
package com.cyvaza.live.flowers.match.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog;
import com.cyvaza.live.flowers.framework.widget.banner.RecyclerBannerAdapter;
import com.cyvaza.live.flowers.framework.widget.banner.RecyclerPagerView;

import app.ui.listener.ClickListener;

import app.util.ActivityUtils;

import app.live.util2.SpmReporter;

import java.util.ArrayList;
import java.util.List;

public class FSInviteMatchDialog extends FlowersBaseDialog {
    private ABActivity activity;

    private RecyclerPagerView pagerView;
    private RecyclerBannerAdapter bannerAdapter;
    private LinearLayoutManager layoutManager;

    private List<String> bannerItems = new ArrayList<>();
    private InviteListener listener;

    /**
     * The given list replaces the default empty list and is handed to the banner adapter. It must
     * not be null, because startAutoScroll reads its size.
     */
    public FSInviteMatchDialog(ABActivity activity, InviteListener listener, List<String> bannerItems) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.bannerItems = bannerItems;
    }

    private void startAutoScroll() {
        // Jumps without animation to 100 times the item count before auto-scrolling. For example,
        // with 4 banners the pager starts at position 400.
        pagerView.scrollToItem(bannerItems.size() * 100, false);
        pagerView.startAutoScroll();
    }

    private void initViews() {
        findViewById(R.id.match_end_shutdown).setOnClickListener(clickListener);
        findViewById(R.id.match_end_confirm).setOnClickListener(clickListener);
        findViewById(R.id.match_end_content).setOnClickListener(clickListener);
        pagerView = findViewById(R.id.match_end_pager_view);
        bannerAdapter = new RecyclerBannerAdapter(activity, bannerItems);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pagerView.setLayoutManager(layoutManager);
        pagerView.setAdapter(bannerAdapter);
        // Auto-scroll period of 3 * 1000L, which is 3000.
        pagerView.setTaskTime(3 * 1000L);
        pagerView.setMoveItemCountPer(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_match_end);
        initViews();
        startAutoScroll();
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onClickView(View v) {
            if (R.id.match_end_shutdown == v.getId()) {
                dismiss();
            } else if (R.id.match_end_confirm == v.getId()) {
                if (listener != null) {
                    // The dialog is passed to the listener and is not dismissed here, so closing
                    // it on confirm is up to the listener.
                    listener.onConfirm(FSInviteMatchDialog.this);
                }
                // The confirm tap is reported only while the host activity is not destroyed. This
                // check happens after the listener has already run.
                if (!ActivityUtils.isDestroyed(activity)) {
                    //开始匹配
                    SpmReporter.reportEvent3(activity, "enter_match_002", "引导弹窗点击");
                }
            } else if (R.id.match_end_content == v.getId()) {

            }
        }
    };

    public interface InviteListener {
        void onConfirm(FSInviteMatchDialog dialog);
    }
}
