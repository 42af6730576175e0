/*
 * Provides the shared base for a FrameLayout that holds a grid of seat beans, each of which may
 * carry a user. The constructor reads the per-row and row counts from XML attributes, and
 * onFinishInflate then calls the subclass's buildItems to fill items. The lookup helpers search
 * that list by index, by user id or for empty seats. Detaching from the window clears the attached
 * flag and calls the subclass's release. post and postDelayed refuse to queue work while ViewUtils
 * reports the view invalid.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.log.MageLog;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveSeatBean;
import com.cyvaza.live.sdk.hn.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间中的屏幕栏组
 *
 * 包含：
 * 1、 屏幕栏组，管理多个屏幕栏目的显示布局
 *
 */
public abstract class HWLiveRoomScreenBaseLayout<SubScreenBean extends LiveSeatBean> extends FrameLayout {

    public static final String LOG_TAG = "HWLiveRoomSeatMasterLayout";

    /**
     * 布局是否被挂载到窗口的标记
     */
    private boolean attached = false;

    /**
     * 布局内子控件的容器
     */
    protected ArrayList<SubScreenBean> items = new ArrayList<>();

    /**
     * 座位栏组的点击事件监听器
     */
    protected SeatClickListener seatClickListener = null;

    /**
     * 每排最大座位个数
     */
    protected int peerCount = 3;

    /**
     * 座位显示的排数
     */
    protected int lineCount = 2;


    public HWLiveRoomScreenBaseLayout(@NonNull Context context) {
        this(context, null);
    }

    public HWLiveRoomScreenBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes that are absent fall back to 3 seats per row and 2 rows, matching the field
        // defaults; the counts are read only in this constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HNScreenLayout);
        if (typedArray != null) {
            this.peerCount = typedArray.getInteger(R.styleable.HNScreenLayout_peer_item_count,3);
            this.lineCount = typedArray.getInteger(R.styleable.HNScreenLayout_line_count,2);
        }
    }


    /**
     * 创建子控件的方式
     *
     */
    protected abstract void buildItems();

    /**
     * 更新子控件中的数据
     *
     */
    public abstract void updateItem(LiveUser list, int k);

    /**
     * 更新子控件中的数据
     *
     */
    public abstract void updateItems(List<LiveUser> list);

    /**
     * 把布局和数据控制器绑定在一起
     *
     */
    public abstract void bindPresenter();

    /**
     * 释放视图对象
     *
     */
    public abstract void release();



    @Override
    protected void onFinishInflate() {
        // Android calls this only after XML inflation, so a layout created purely in code keeps an
        // empty items list unless buildItems is invoked some other way.
        super.onFinishInflate();

        // 创建子栏组
        this.buildItems();
    }

    /**
     * 获取座位栏组
     *
     * @return: 当前布局内的所有座位栏组对象
     */
    public ArrayList<SubScreenBean> getItems() {
        return this.items;
    }

    /**
     * 获取每排最大座位个数
     *
     * @return: 当前布局内的每排最大座位个数
     */
    public int getItemPeerCount() {
        return this.peerCount;
    }

    /**
     * 获取座位显示的排数
     *
     * @return: 当前布局内的座位显示的排数
     */
    public int getItemLines() {
        return this.lineCount;
    }

    /**
     * 获取座位栏
     *
     * @param index: 座位号
     * @return: 指定位置的座位栏组对象
     */
    public SubScreenBean getItem(int index) {
        // An index at or past the end returns null instead of throwing.
        if (getItems() != null && index < getItems().size()) {
            return getItems().get(index);
        } else {
            return null;
        }
    }

    /**
     * 通过用户的 id 来查找座位栏组对象
     *
     * @param userID: 指定的用户id
     * @return: 拥有指定用户id的座位栏组对象
     */
    public SubScreenBean getItemByUserId(String userID) {
        // A null or empty id returns null, and seats without a user or with an empty user id are
        // skipped; the first match in list order wins.
        if (getItems() == null || TextUtils.isEmpty(userID)) {
            return null;
        }

        if (getItems().size() > 0) {
            for (int i = 0; i < getItems().size(); i++) {
                SubScreenBean seatItem = getItems().get(i);
                if (seatItem != null && seatItem.getUser() != null) {
                    if (!TextUtils.isEmpty(seatItem.getUser().getUserId())) {
                        if (userID.equals(seatItem.getUser().getUserId())) {
                            return seatItem;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取布局内所有座位中第一个空位置
     *
     * @return: 当前布局内所有座位中第一个空位置
     */
    public SubScreenBean getFirstEmptyItem() {
        if (getItems() == null) {
            return null;
        }

        if (getItems().size() > 0) {
            for (int i = 0; i < getItems().size(); i++) {
                SubScreenBean seatItem = getItems().get(i);
                // A seat counts as empty when no user is assigned; after a subclass's sortItems,
                // empty seats sit at the end of the list.
                if (seatItem != null && seatItem.getUser() == null) {
                    return seatItem;
                }
            }
        }
        return null;
    }

    /**
     * 获取所有空位置
     *
     * @return: 当前布局内所有座位中空位置的列表
     */
    public List<SubScreenBean> getAllEmptyItem() {
        if (getItems() == null) {
            return null;
        }
        List<SubScreenBean> list;

        // Returns null when the layout has no seats, but an empty list when every seat is
        // occupied, so callers need to handle both cases.
        if (getItems().size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < getItems().size(); i++) {
                SubScreenBean seatItem = getItems().get(i);
                if (seatItem != null && seatItem.getUser() == null) {
                    list.add(seatItem);
                }
            }
        } else {
            return null;
        }

        return list;
    }

    /**
     * 设置座位栏组的点击事件监听器
     *
     * @param listener: 要设置的点击事件监听器
     */
    public void setSeatLayoutOnClickListener(SeatClickListener listener) {
        this.seatClickListener = listener;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        logMessage("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        // 过程标记被置为 DETACHED
        attached = false;

        logMessage("onDetachedFromWindow");

        // 释放视图对象
        release();

        super.onDetachedFromWindow();
    }

    @Override
    public boolean post(Runnable action) {
        // A dropped task returns false, as an unqueued post does, so deferred work such as the
        // subclass's posted bindPresenter is skipped while the view is invalid.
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

    public void logMessage(String message){
        MageLog.log(LOG_TAG, "message: " + message);
    }


    /**
     * 座位栏组的点击监听器
     */
    public interface SeatClickListener {
        /**
         * seatNumber is the position the seat had when its click listener was installed.
         */
        void onSeatClick(View view, LiveUser user, int seatNumber);
    }

}
