/*
 * Lays out a fixed grid of SeatItem views for a live room screen, sized from the base class's
 * per-row and row counts, and keeps each seat's displayed user in step with the room. buildItems
 * creates the seats once inflation finishes, then posts bindPresenter so that a
 * SevenScreenPresenter binds to the laid-out view. updateItems and updateItem later rebind seats
 * from user data, and sortItems reorders the seats so that occupied ones come first. Every update
 * needs a room context set through setRoomPresenter, with room info present, or it returns without
 * changing anything. The items list is shared with the base class, and release empties it when the
 * view detaches.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.sevenroom.item.SeatItem;
import com.cyvaza.live.sdk.hn.ui.sevenroom.widget.HWLiveRoomScreenBaseLayout;

import java.util.ArrayList;
import java.util.List;

public class HWSevenLiveRoomScreenLayout extends HWLiveRoomScreenBaseLayout<SeatItem> {

    private SevenScreenPresenter screenPresenter;

    /**
     * Room context used to bind seat data and to check mic-list membership; it stays null until
     * setRoomPresenter is called.
     */
    private LiveRoomContext roomPresenter;

    public HWSevenLiveRoomScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Delegates to the attribute constructor with no attributes, so the peer and line counts keep
     * their defaults of 3 and 2; roomPresenter still has to be supplied through setRoomPresenter.
     */
    public HWSevenLiveRoomScreenLayout(LiveRoomContext context, @NonNull Context context1) {

        this(context1, null);
    }

    public LiveRoomContext getRoomPresenter() {
        return this.roomPresenter;
    }

    public void setRoomPresenter(LiveRoomContext presenter) {
        this.roomPresenter = presenter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is derived from width alone and ignores the height spec: two thirds of the width
        // minus 2dp, plus 1dp. For example, with a width of 1080, dpToPx giving 6 for 2dp and 3
        // for 1dp, the height is (1080 - 6) * 2 / 3 + 3 = 719.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 设置布局高度
        // 测量宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 测量屏幕的高度高度
        int height = (width - DensityUtils.dpToPx(getContext(), 2)) * 2 / 3 + DensityUtils.dpToPx(getContext(), 1);
        // 设置测量尺寸
        setMeasuredDimension(width, height);
    }

    @Override
    protected void buildItems() {
        if (ViewUtils.isViewInvalid(this)) {
            return;
        }
        // Clears any previous seats first, so a rebuild never duplicates child views or list
        // entries.
        removeAllViews();
        if (getItems() != null && getItems().size() > 0) {
            getItems().clear();
        }

        // 座位个数由参数而定
        int itemCount = getItemPeerCount() * getItemLines();
        for (int i = 0; i < itemCount; i++) {
            // 创建座位栏组对象
            final SeatItem seatItem = new SeatItem(i, SeatItem.LAYOUT_TYPE_SCREEN, getContext(), false);
            // 容纳座位栏组
            getItems().add(seatItem);
            // 添加座位栏组到显示区
            seatItem.getItemView().setVisibility(VISIBLE);
            addView(seatItem.getItemView());
            // When buildItems runs from onFinishInflate on a newly inflated view, setRoomPresenter
            // has not yet been called, so initView receives a null room context there.
            seatItem.initView(getContext(), this.roomPresenter);

            // Captures the build-time index for the click callback; after sortItems reorders the
            // seats, addItemViews installs new listeners with the new positions.
            final int position = i;

            seatItem.getItemView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seatClickListener != null) {
                        seatClickListener.onSeatClick(v, seatItem.getUser(), position);
                    }
                }
            });


        }


        // 提交一个任务，在任务中绑定控制器
        this.post(new Runnable() {
            @Override
            public void run() {
                // Binding is deferred to a later message-loop turn so that it runs after the new
                // child views are added; the overridden post drops the task when the view is
                // invalid.
                bindPresenter();
            }
        });
    }


    /**
     * Moves seats that have a user ahead of empty ones and keeps the relative order within each
     * group. For seats A (empty), B (user) and C (user), the result is B, C, A, and addItemViews
     * then renumbers them 0, 1 and 2.
     */
    public void sortItems() {
        if (this.items == null || this.items.size() <= 0) {
            return;
        }

        if (roomPresenter == null) {
            return;
        }

        List<SeatItem> hasMaster = new ArrayList<>();
        List<SeatItem> noMasterHasData = new ArrayList<>();

        for (int i = 0; i < this.items.size(); i++) {
            SeatItem item = this.items.get(i);
            if (item.getUser() != null) {
                hasMaster.add(this.items.get(i));
            } else {
                noMasterHasData.add(this.items.get(i));
            }
            // Each seat's view is detached as it is classified, so the old order is gone from the
            // screen before the views are added again.
            removeView(this.items.get(i).getItemView());
        }

        // 清空列表
        this.items.clear();
        // 添加
        this.items.addAll(hasMaster);
        this.items.addAll(noMasterHasData);
        // 清理视图，重新添加
        if (ViewUtils.isViewInvalid(this)) {
            return;
        }

        removeAllViews();
        addItemViews();
    }

    /**
     * 对布局中的每一个座位栏组对象进行绑定
     */
    private void addItemViews() {
        for (int i = 0; i < this.items.size(); i++) {
            final SeatItem seatItem = this.items.get(i);
            seatItem.setIndex(i);
            seatItem.getItemView().setVisibility(View.VISIBLE);
            addView(seatItem.getItemView());
            // Rebinds each seat with its own current user and mic flag, so reordering keeps what
            // each seat showed; this reads the room info from roomPresenter.
            seatItem.bindData(getContext(), this.roomPresenter, seatItem.getUser(), this.roomPresenter.getRoomInfo().getRoomType(),seatItem.isInMic());

            final int position = i;
            seatItem.getItemView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seatClickListener != null) {
                        seatClickListener.onSeatClick(v, seatItem.getUser(), position);
                    }
                }
            });

        }
        // Binding runs synchronously here, unlike the posted call in buildItems.
        this.bindPresenter();
    }


    /**
     * 在父容器中调用布局视图的绑定器，让数据和显示呼应起来
     */
    @Override
    public void bindPresenter() {
        // 创建布局视图的绑定器
        if (this.screenPresenter == null) {
            // The presenter is created lazily and then reused, so repeated binds go through the
            // same instance until release drops it.
            this.screenPresenter = new SevenScreenPresenter();
        }

        // 绑定布局
        this.screenPresenter.bind(this);
    }


    /**
     * 批量更新座位栏组内的数据
     *
     * @param list: 用户信息的列表
     */
    @Override
    public void updateItems(final List<LiveUser> list) {

        if (ViewUtils.isViewInvalid(this)) {
            return;
        }
        if (this.roomPresenter == null || this.roomPresenter.getRoomInfo() == null) {
            return;
        }

        if (this.items == null || this.items.size() <= 0) {
            return;
        }

        if (list == null) {
            return;
        }

        // Seats are matched to users by position. With 6 seats and a list of 2 users, seats 0 and
        // 1 show those users and seats 2 to 5 are reset to empty; users beyond the seat count are
        // ignored.
        for (int i = 0; i < this.items.size(); i++) {
            // 如果未超过用户列表长度
            if (i < list.size()) {
                // 找到item
                SeatItem seatItem = (SeatItem) getItem(i);
                if (seatItem != null) {
                    // 判断是否在房间排麦列表中
                    boolean hasInMic = this.roomPresenter.isUserInMicList(list.get(i).getUserId());
                    seatItem.bindData(getContext(), this.roomPresenter, list.get(i), this.roomPresenter.getRoomInfo().getRoomType(), hasInMic);
                }
            } else {
                // 找到item
                SeatItem seatItem = (SeatItem) getItem(i);
                if (seatItem != null) {
                    // 设置为默认号码
                    seatItem.bindData(getContext(), this.roomPresenter, null, this.roomPresenter.getRoomInfo().getRoomType(), false);
                }
            }
        }

    }

    @Override
    public void updateItem(final LiveUser user, int k) {
        if (ViewUtils.isViewInvalid(this)) {
            return;
        }
        if (this.roomPresenter == null || this.roomPresenter.getRoomInfo() == null) {
            return;
        }
        if (this.items == null || this.items.size() <= 0) {
            return;
        }

        // An index at or beyond the seat count is ignored; a null user resets that seat to empty.
        if (k < this.items.size()) {
            // 找到item
            SeatItem seatItem = (SeatItem) getItem(k);
            if (seatItem != null) {
                if (user == null) {
                    // 设置为默认号码
                    seatItem.bindData(getContext(), this.roomPresenter, null, this.roomPresenter.getRoomInfo().getRoomType(), false);
                } else {
                    // 判断是否在房间排麦列表中
                    boolean isInMic = this.roomPresenter.isUserInMicList(user.getUserId());
                    seatItem.bindData(getContext(), this.roomPresenter, user, this.roomPresenter.getRoomInfo().getRoomType(), isInMic);
                }
            }
        }
    }


    @Override
    public void release() {
        // Called from the base class's onDetachedFromWindow. Afterwards the items list is empty,
        // and the next bindPresenter creates a new SevenScreenPresenter.
        removeAllViews();
        if (items != null && items.size() > 0) {
            items.clear();
        }

        if (screenPresenter != null) {
            screenPresenter = null;
        }
    }
}
