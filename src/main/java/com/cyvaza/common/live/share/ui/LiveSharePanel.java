/*
 * Bottom sheet dialog showing share targets in a four-column grid. The constructor inflates the
 * layout and wires the adapter at once, so setPlatforms and the listener setters, which return
 * this for chaining, can follow right after construction. The adapter reads the listeners at tap
 * time, and show refreshes the adapter so that targets set beforehand are drawn.
 */
package com.cyvaza.common.live.share.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvaza.common.live.share.R;
import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import live.share.platform.ShareTarget;

import java.util.Arrays;

/**
 * 直播间分享弹出框
 *
 */

public class LiveSharePanel extends BottomSheetDialog {

    private LiveShareAdapter adapter;
    private RecyclerView recyclerView;

    private Activity activity;

    private ShareClickListener shareListener;
    private PlatformClickListener platformListener;

    public LiveSharePanel(@NonNull Activity context) {
        super(context);
        this.activity = context;
        setContentView(R.layout.jy_lib_live_share_layout);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.liveShareRecyclerView);
        // Four columns, so six targets lay out as a row of four and a row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveShareAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareClickListener getShareListener() {
        return shareListener;
    }

    public PlatformClickListener getPlatformListener() {
        return platformListener;
    }

    public LiveSharePanel setShareListener(ShareClickListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public LiveSharePanel setPlatformListener(PlatformClickListener platformListener) {
        this.platformListener = platformListener;
        return this;
    }

    /**
     * Wraps the varargs array in a fixed-size list; calling with no arguments gives an empty list
     * and no cells.
     */
    public LiveSharePanel setPlatforms(ShareTarget... platforms) {
        if (this.adapter != null) {
            this.adapter.setItems(Arrays.asList(platforms));
        }
        return this;
    }

    @Override
    public void show() {
        if (adapter != null) {
            // The refresh happens only here, so targets changed while the sheet is already showing
            // are not redrawn until show runs again.
            adapter.notifyDataSetChanged();
        }
        super.show();
    }

    /**
     * Takes precedence over PlatformClickListener when both are set, and receives any ShareTarget.
     */
    public interface ShareClickListener {
        void onShare(LiveSharePanel panel, ShareTarget target);
    }

    /**
     * Called only for LiveSharePlatform items and only when no ShareClickListener is set.
     */
    public interface PlatformClickListener {
        void onPlatformSelected(LiveSharePanel panel, LiveSharePlatform platform);
    }

}
