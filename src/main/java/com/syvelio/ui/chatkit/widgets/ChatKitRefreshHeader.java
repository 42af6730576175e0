/*
 * A pull-to-refresh header that shows a single status text line, whose wording follows the drag
 * state and whether more content remains. createView inflates the layout and keeps its TextView,
 * and the PtrFrameLayout callbacks then switch that view between the pulling, pre-load, loading
 * and no-more texts. setHasMore changes which branch every callback takes. The four texts stay
 * unset until their setters run, and anything that touches statusText needs createView to have run
 * first.
 */
package com.syvelio.ui.chatkit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.refresh.MageRefreshHeader;

import app.core.log.Logger2;

import com.syvelio.ui.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ChatKitRefreshHeader extends MageRefreshHeader {

    private static final String TAG = "ChatKitRefreshHeader";

    // 是否有更多
    private boolean hasMore = true;

    // 控件
    private TextView statusText;

    // 文案
    private String textForPulling;
    private String textForPreLoad;
    private String textForLoading;
    private String textForNoMore;

    public ChatKitRefreshHeader(Context context) {
        super(context);
    }

    public ChatKitRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatKitRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only logs the state; the text shown at the end of the refresh stays as onUIRefreshBegin
        // left it.
        Logger2.log(TAG, "onUIRefreshComplete: hasMore = " + hasMore);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Logger2.log(TAG, "onUIRefreshBegin: hasMore = " + hasMore);
        // Even when nothing more can be loaded the refresh still begins, but the user sees the
        // no-more text instead of the loading text.
        if (hasMore) {
            statusText.setText(textForLoading);
        } else {
            statusText.setText(textForNoMore);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (hasMore) {
            statusText.setText(textForPulling);
        } else {
            statusText.setText(textForNoMore);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only moves made while the user's finger is down change the text, so position changes
        // during the release animation keep the text chosen by onUIRefreshBegin.
        if (isUnderTouch) {
            if (hasMore) {
                // The threshold is compared with the indicator's current percent: at 0.5 the
                // pre-load text appears, and at 0.2 the pulling text is shown again.
                if (ptrIndicator.getCurrentPercent() > 0.33f) {
                    statusText.setText(textForPreLoad);
                } else {
                    statusText.setText(textForPulling);
                }
            } else {
                statusText.setText(textForNoMore);
            }
        }
    }

    /**
     * Only stores the flag; the text on screen changes at the next refresh or position callback,
     * not now.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        Logger2.log(TAG, "setHasMore: hasMore = " + hasMore);
    }

    public void setPullLoadMoreBackgroundColor(int PullLoadMoreBackgroundColor) {
        this.setBackgroundColor(PullLoadMoreBackgroundColor);
    }

    public void setPullLoadMoreTextColor(int PullLoadMoreTextColor) {
        // statusText is assigned only in createView, so this throws if it is called before the
        // view has been created.
        this.statusText.setTextColor(PullLoadMoreTextColor);
    }

    public void setTextForLoading(String textForLoading) {
        this.textForLoading = textForLoading;
    }

    public void setTextForNoMore(String textForNoMore) {
        this.textForNoMore = textForNoMore;
    }

    public void setTextForPreLoad(String textForPreLoad) {
        this.textForPreLoad = textForPreLoad;
    }

    public void setTextForPulling(String textForPulling) {
        this.textForPulling = textForPulling;
    }

    @NonNull
    @Override
    public View createView() {
        // Inflated with attachToRoot false, so this header only supplies layout parameters and the
        // caller decides where the returned view is added.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.chatkit_ui_view___header, this, false);
        statusText = (TextView) header.findViewById(R.id.chatkit_status_text);
        return header;
    }
}
