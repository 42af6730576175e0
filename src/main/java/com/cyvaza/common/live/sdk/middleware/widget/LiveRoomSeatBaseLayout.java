/*
 * Builds a list of seat holders whose views are stacked in this FrameLayout, while subclasses
 * decide how many seats exist, how each is created and how they are cleared. layoutSeats rebuilds
 * the list and the child views together, so items stays in step with the children. It runs once
 * after inflation and again from resetSeats. Lookups search items either by each holder's own
 * index or by its key, while the visible-index helpers report list positions. Layout work and
 * posting are refused once ActivityUtils reports the view as destroyed, and the measured height is
 * tied to the width.
 */
package com.cyvaza.common.live.sdk.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.log.Logger2;
import app.util.ActivityUtils;

import app.live.sdk.core.room.ui.holder.SeatHolder;

import java.util.ArrayList;

/**
 * 直播间座位的布局
 */
public abstract class LiveRoomSeatBaseLayout<SeatItem extends SeatHolder> extends FrameLayout {

    public static final String TAG = "HWLiveVideoRoomSeatBaseLayout";
    /**
     * Stays -1 until setSeatLayoutModel stores a mode.
     */
    public int seatLayoutModel = -1;            //座位布局模式
    public ArrayList<SeatItem> items = new ArrayList<>();   //座位集合
    private boolean attached = false;           //是否已附加到窗口

    public LiveRoomSeatBaseLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveRoomSeatBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //    创建指定位置的座位
    public abstract SeatItem createSeatItem(int position);

    //    创建座位view
    public abstract void initSeatViews();

    //    清洁座位
    public abstract void clearSeats();

    public void layoutSeats() {
        if (ActivityUtils.isDestroyed(this)) {    //控件已销毁时不处理
            return;
        }
        // Children and items are both cleared before rebuilding, so repeated calls replace the
        // seats rather than appending duplicates.
        removeAllViews();   //移除当前布局中的所有子控件
        if (getItems() != null && getItems().size() > 0) {
            getItems().clear();    //清空集合
        }
        for (int i = 0; i < getItemCount(); i++) {       //按座位数逐个创建
            SeatItem viewHolder = createSeatItem(i);
            getItems().add(viewHolder);
            // Every new seat starts hidden, so getFirstVisibleIndex and getLastVisibleIndex return
            // -1 until other code makes a seat VISIBLE.
            viewHolder.getView().setVisibility(INVISIBLE);
            addView(viewHolder.getView());   //将座位的View加入布局
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();  //生成布局完成
        // Seats are built as soon as the XML children are inflated, so a subclass's getItemCount
        // and createSeatItem must already work at this point.
        layoutSeats();      //布局座位
    }

    public abstract int getItemCount();   //获得座位个数

    /**
     * 通过索引号找到座位信息
     *
     * @param index 索引号
     * @return 座位, 未找到则为null
     */
    public SeatItem findSeatByIndex(int index) {
        if (getItems() == null || getItems().size() <= 0) {
            return null;
        }
        for (int i = 0; i < getItems().size(); i++) {   //循环获得items中的座位
            SeatHolder it = getItems().get(i);
            if (it == null) {
                continue;
            }
            // Matches the holder's own getIndex value, not its position in items, so the two can
            // differ if a subclass numbers seats differently.
            if (index == it.getIndex()) {                      //比较座位的索引号
                return (SeatItem) it;
            }
        }
        return null;
    }

    /**
     * 通过对象找到座位信息
     *
     * @param object 对象
     * @return 座位, 未找到则为null
     */
    public SeatItem findSeatByKey(Object object) {
        if (getItems() == null || object == null || getItems().size() <= 0) {
            return null;
        }
        for (int i = 0; i < getItems().size(); i++) {
            SeatHolder it = getItems().get(i);
            if (it == null) {
                continue;
            }
            // The caller's object decides equality through its equals, and a holder with a null
            // key simply fails to match.
            if (object.equals(it.getKey())) {
                return (SeatItem) it;
            }
        }
        return null;
    }

    public void logMessage(String message) {
        Logger2.logInfo(TAG, "message: " + message);
    }

    /**
     * 获取第一个显示的座位的索引号
     *
     * @return 索引号, 若没有获取到座位则为-1
     */
    public int getFirstVisibleIndex() {
        for (int i = 0; i < getItems().size(); i++) {
            // Returns a position in items, not the holder's getIndex. For example, with six seats
            // where only positions 2 and 4 are visible, this gives 2 and getLastVisibleIndex gives
            // 4.
            if (getItems().get(i).getView().getVisibility() == VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    public ArrayList<SeatItem> getItems() {
        return items;
    }

    /**
     * 获取最后一个显示的座位的索引号
     *
     * @return 索引号, 若没有获取到座位则为-1
     */
    public int getLastVisibleIndex() {
        int i = -1;
        for (int i2 = 0; i2 < getItems().size(); i2++) {
            if (getItems().get(i2).getView().getVisibility() == VISIBLE) {    //获取item的可见性
                i = i2;
            }
        }
        return i;
    }

    public int getSeatLayoutModel() {   //获得座位布局模式
        return seatLayoutModel;
    }

    public void resetSeats() {          //重新设置座位
        // clearSeats runs first, so subclasses can release seat state before layoutSeats discards
        // the old holders.
        clearSeats();   //清空座位
        layoutSeats();  //布局座位
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        logMessage("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        logMessage("onDetachedFromWindow");
        // Seats are cleared on detach before the superclass call, and they are not rebuilt when
        // the view is attached again unless resetSeats or layoutSeats is called.
        clearSeats();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
//        高度按宽度的11/15设置
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height follows the width at an 11:15 ratio, whatever height spec is given. For
        // example, a width of 1080 px yields 1080*11/15 = 792 px.
        setMeasuredDimension(specSize, (specSize * 11) / 15);
    }

    @Override
    public boolean post(Runnable runnable) {    //控件已销毁时返回false
        if (ActivityUtils.isDestroyed(this)) {
            // Once the view is destroyed the runnable is never queued, and callers get false, as
            // for a View that cannot post.
            return false;
        }
        return super.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        if (ActivityUtils.isDestroyed(this)) {
            return false;
        }
        return super.postDelayed(runnable, delayMillis);
    }

    /**
     * 设置座位布局模式
     */
    public void setSeatLayoutModel(int model) {
        seatLayoutModel = model;
    }
}
