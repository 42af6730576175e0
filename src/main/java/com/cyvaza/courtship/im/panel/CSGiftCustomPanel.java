/*
 * Gift picker panel: a pager of gifts, a balance area that opens the recharge flow, and a send
 * button. Its child views are created in onFinishInflate, so the panel has to come from XML before
 * setupGiftAdapter or any pager use; built in code, viewPager stays null. The send button does not
 * read the pager. It reports whatever gift the GiftDataManager singleton holds as selected to the
 * GiftSelectListener. The activity reference, set through setActivity or setupGiftAdapter, is what
 * the recharge tap needs.
 */
package com.cyvaza.courtship.im.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.adapter.CSIMBaseGiftPanelAdapter;
import com.cyvaza.courtship.im.gift.GiftDataManager;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

public class CSGiftCustomPanel extends LinearLayout {

    /**
     * While null, taps on the balance area do nothing.
     */
    private ABActivity activity;
    private View emptyView;
    private ViewPager viewPager;

    private LinearLayout balanceLayout;
    private TextView balanceText;
    private Button sendButton;

    private CSIMBaseGiftPanelAdapter adapter;

    private GiftSelectListener sendListener;

    public void setGiftPanelSendListener(CSGiftCustomPanel.GiftSelectListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setActivity(ABActivity activity) {
        this.activity = activity;
    }

    public CSGiftCustomPanel(Context context) {
        super(context);
    }

    public CSGiftCustomPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CSGiftCustomPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflated without attaching and added at the end, once listeners and styling are in
        // place.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_im_chat_custom_gift_panel_layout, this, false);
        emptyView = view.findViewById(R.id.lib_im_chat_gift_empty);
        viewPager = view.findViewById(R.id.lib_im_chat_gift_viewpager);
        balanceLayout = view.findViewById(R.id.lib_im_chat_gift_balance);
        balanceText = view.findViewById(R.id.lib_im_chat_gift_tv_gift_balance);
        sendButton = view.findViewById(R.id.lib_im_chat_gift_btn_send_gift);
        balanceLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (activity != null) {
                    RechargeInterceptor interceptor = new RechargeInterceptor();
                    // Runs the recharge interceptor with the flag true, the source "recharge" and
                    // empty strings for the other arguments.
                    interceptor.intercept(
                            true,
                            activity,
                            "recharge",
                            "",
                            "",
                            ""
                    );
                }
            }
        });

        sendButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Without a listener or a selected gift, the tap is dropped silently.
                if (sendListener != null && GiftDataManager.getInstance().getSelectedGift() != null) {
                    sendListener.onGiftSelected(GiftDataManager.getInstance().getSelectedGift());
                }
            }
        });
        // The balance area gets a bubble background built from two base colors.
        BubbleStyler.applyBackground(balanceLayout, getContext(),
                ContextCompat.getColor(getContext(), R.color.live_ui_base_color_66686c),
                ContextCompat.getColor(getContext(), R.color.live_ui_base_color_181818));

        // All three callbacks are empty, so page changes have no effect here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.addView(view);
    }

    /**
     * Only the first call creates the adapter and attaches it to the pager, bound to the activity
     * given then. Later calls store the new activity for recharge but only reload the existing
     * adapter's panel view.
     */
    public void setupGiftAdapter(ABActivity activity) {
        this.activity = activity;

        if (adapter == null) {
            adapter = new CSIMBaseGiftPanelAdapter(activity);
            viewPager.setAdapter(adapter);
        } else {
            reloadGifts();
        }
    }

    private void reloadGifts() {
        // No-op until the adapter has built its panel view.
        if (adapter != null && adapter.getPanelView() != null) {
            adapter.getPanelView().reload();
        }
    }

    public void setBalanceText(String text) {
        // Safe to call before inflation; the text is simply dropped then.
        if (balanceText != null) balanceText.setText(text);
    }

    // ------------------
    // 对外接口
    // ------------------

    public interface GiftSelectListener {

        void onGiftSelected(LiveRoomGiftBean giftBean);
    }
}
