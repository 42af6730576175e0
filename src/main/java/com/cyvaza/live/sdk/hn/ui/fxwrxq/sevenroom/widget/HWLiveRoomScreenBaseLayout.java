/*
 * Abstract FrameLayout base for a seat grid with peerCount seats per row and lineCount rows, both
 * read from the HNScreenLayout styled attributes. Subclasses build their child views in initView
 * once inflation finishes, fill the shared items list, and implement updateSeat, updateSeats,
 * reset and release. The lookup helpers all scan items in order and treat a seat with no LiveUser
 * as empty. Detaching from the window always calls release, and post/postDelayed drop work once
 * ViewUtils reports the view invalid.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.log.Logger;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveSeatBean;
import com.cyvaza.live.sdk.hn.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 七人模式人像头
 */

public abstract class HWLiveRoomScreenBaseLayout<SubScreenBean extends LiveSeatBean> extends FrameLayout {

    /**
     * Tag used by logMessage for every log line from this class and its subclasses.
     */
    public static final String TAG = "HWLiveRoomSeatMasterLayout";

    /**
     * 是否已附加到窗口
     */
    private boolean attachedToWindow = false;

    /**
     * 所有的人像头
     */
    protected ArrayList<SubScreenBean> items = new ArrayList<>();

    /**
     * 头像点击事件
     */
    protected HWLiveRoomScreenBaseLayout.SeatClickListener seatClickListener = null;

    /**
     * 每一行的用户数量
     */
    protected int peerCount = 3;

    /**
     * 行数
     */
    protected int lineCount = 2;

    /**
     * Passing null attrs means no attribute is found, so the defaults of 3 per row and 2 rows
     * apply.
     */
    public HWLiveRoomScreenBaseLayout(@NonNull Context context) {
        this(context, null);
    }

    public HWLiveRoomScreenBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // A missing attribute falls back to its default; for example peer_item_count=4 with no
        // line_count gives a 4 x 2 grid of eight seats.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HNScreenLayout);
        if (ta != null) {
            this.peerCount = ta.getInteger(R.styleable.HNScreenLayout_peer_item_count, 3);
            this.lineCount = ta.getInteger(R.styleable.HNScreenLayout_line_count, 2);
        }

    }

    @Override
    protected void onFinishInflate() {
        // initView only runs from here, so subclasses can look up inflated children; a layout
        // created in code without inflation never reaches initView.
        super.onFinishInflate();
        // 初始化自定义View
        initView();
    }

    /**
     * 初始化自身
     */
    protected abstract void initView();

    /**
     * 获取所有的seat对象
     */
    public ArrayList<SubScreenBean> getItems() {
        // Returns the field itself, so callers that change the list change what every lookup below
        // sees.
        return items;
    }

    /**
     * 获取一行有多少人像头
     */
    public int getItemPeerCount() {
        return peerCount;
    }

    /**
     * 获取有多少行
     */
    public int getItemLines() {
        return lineCount;
    }

    /**
     * 获取指定的ScreenBean对象
     */
    public SubScreenBean getItem(int index) {
        // Only the upper bound is checked, so an index equal to or past size yields null; for
        // example index 6 with six items returns null.
        return getItems() != null && index < getItems().size() ? getItems().get(index) : null;
    }

    /**
     * 获取指定的ScreenBean对象
     */
    public SubScreenBean getItemByUserId(String userId) {
        // Returns null for a null list, an empty userId or no match; the first matching seat wins,
        // so duplicate ids resolve to the lowest index.
        if (getItems() == null) return null;

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // 空
        if (getItems().size() <= 0) return null;
        // 找
        for (int i = 0; i < getItems().size(); i++) {

            LiveSeatBean seat = getItems().get(i);
            if (seat == null) continue;
            if (seat.getLiveUser() == null) continue;
            // Seats with no user or a blank user id are skipped, so they can never match.
            if (TextUtils.isEmpty(seat.getLiveUser().getUserId())) continue;

            if (userId.equals(seat.getLiveUser().getUserId())) {
                // Unchecked cast; it holds because items is declared as a list of SubScreenBean.
                return (SubScreenBean) seat;
            }

        }

        return null;

    }

    /**
     * 获取第一个空的seat对象，如果没有返回null
     */
    public SubScreenBean getFirstEmptyItem() {

        // A seat counts as empty when its LiveUser is null; null entries in the list are skipped,
        // not counted as empty.
        if (getItems() == null) return null;

        // 空
        if (getItems().size() <= 0) return null;
        // 找
        for (int i = 0; i < getItems().size(); i++) {

            LiveSeatBean seat = getItems().get(i);
            if (seat == null) continue;

            if (seat.getLiveUser() == null) {
                return (SubScreenBean) seat;
            }
        }

        return null;

    }

    /**
     * 获取所有的空的SubScreenBean
     */
    public List<SubScreenBean> getAllEmptyItem() {

        // An empty items list returns null, while a list with no free seats returns an empty list,
        // so callers must handle both results.
        if (getItems() == null) return null;

        // 空
        if (getItems().size() <= 0) return null;

        List<SubScreenBean> emptySeats = new ArrayList<>();
        // 找
        for (int i = 0; i < getItems().size(); i++) {

            LiveSeatBean seat = getItems().get(i);
            if (seat == null) continue;

            if (seat.getLiveUser() == null) {
                emptySeats.add((SubScreenBean) seat);
            }
        }

        return emptySeats;
    }

    /**
     * 更新指定坐标的头像对象
     */
    public abstract void updateSeat(LiveUser userBean, int screenIndex);

    /**
     * 更新头像
     */
    public abstract void updateSeats(List<LiveUser> userBeans);

    /**
     * 重置所有的screen
     */
    public abstract void reset();

    /**
     * 对外暴露头像点击事件
     */
    public void setSeatLayoutOnClickListener(HWLiveRoomScreenBaseLayout.SeatClickListener listener) {
        this.seatClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        logMessage("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        // release runs on every detach, before the superclass detaches; attaching again does not
        // call initView, so nothing is rebuilt here.
        attachedToWindow = false;
        logMessage("onDetachedFromWindow");
        this.release();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean post(Runnable action) {
        // When the view is invalid the runnable is dropped and false is returned, so callers
        // cannot assume scheduled work will run.
        if (ViewUtils.isViewInvalid(this)) {
            return false;
        }

        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if (ViewUtils.isViewInvalid(this)) {
            return false;
        }

        return super.postDelayed(action, delayMillis);
    }

    public void logMessage(String _message) {
        Logger.log(TAG, "message: " + _message);
    }

    /**
     * 释放所有资源
     */
    public abstract void release();

    /**
     * 头像点击的监听器
     */
    public interface SeatClickListener {
        /**
         * 点击了头像
         *
         * @param _screenUser 头像
         */
        void onSeatClick(View itemScreen, LiveUser _screenUser, int index);

    }

}
