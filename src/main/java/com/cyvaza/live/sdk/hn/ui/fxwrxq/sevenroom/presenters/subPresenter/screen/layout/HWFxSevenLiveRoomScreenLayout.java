/*
 * Lays out a grid of seat views for a live room and keeps each SeatItem bound to a user and that
 * user's mic state. initView builds one seat per grid cell, wires each seat's click to
 * seatClickListener and then posts reset, which binds a lazily created
 * SevenLiveRoomScreenPresenter to this layout. updateSeats and updateSeat rebind users by
 * position. sortItems moves occupied seats ahead of empty ones and rebuilds the views, and release
 * drops the views, the items and the presenter. setRoomPresenter must be called before initView,
 * because seats are initialised with that context and every update returns early while it is null.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.seat.SeatItem;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.widget.HWLiveRoomScreenBaseLayout;
import com.cyvaza.live.sdk.hn.ui.sevenroom.seat.SeatConfig;

import java.util.ArrayList;
import java.util.List;

public class HWFxSevenLiveRoomScreenLayout extends HWLiveRoomScreenBaseLayout<SeatItem> {


    /**
     * Room context handed to every seat on init and bind; it supplies the room info, the self user
     * and the on-mic lookup by user id.
     */
    private LiveRoomContext roomPresenter;
    private SevenLiveRoomScreenPresenter screenPresenter;

    public HWFxSevenLiveRoomScreenLayout(LiveRoomContext roomPresenter, @NonNull Context context) {
        this(context, null);
    }

    public HWFxSevenLiveRoomScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomContext getRoomPresenter() {
        return roomPresenter;
    }

    public void setRoomPresenter(LiveRoomContext roomPresenter) {
        this.roomPresenter = roomPresenter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width: two thirds of the width less 2dp, plus 1dp. With a width of 1080px
        // at density 3 (2dp = 6px, 1dp = 3px) it is (1080 - 6) * 2 / 3 + 3 = 716 + 3 = 719px,
        // using integer division.
        setMeasuredDimension(width, (width - DisplayUtils.dpToPx(getContext(), 2f)) * 2 / 3 + DisplayUtils.dpToPx(getContext(), 1f));
    }

    @Override
    protected void initView() {
        // 初始化麦位View

        if (ViewUtils.isDestroyed(this)) {
            return;
        }

        // The old seat views and items are dropped first, so calling initView again does not stack
        // duplicate seats.
        this.removeAllViews();
        if (getItems() != null && getItems().size() > 0) {
            getItems().clear();
        }
        // One seat per grid cell; for example, 4 per line and 2 lines give 8 seats with indexes 0
        // to 7.
        int count = getItemPeerCount() * getItemLines();
        for (int i = 0; i < count; i++) {
            SeatItem seat = new SeatItem(i, SeatConfig.LAYOUT, getContext(), false);
            getItems().add(seat);
            seat.getView().setVisibility(VISIBLE);
            addView(seat.getView());
            seat.initSeat(getContext(), roomPresenter);

            final SeatItem finalSeatItem = seat;
            // The index is captured when the seat is built, so a click reports the seat's position
            // at that time; sortItems replaces these listeners with ones that carry the new
            // positions.
            final int finalI = i;
            seat.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seatClickListener != null)
                        seatClickListener.onSeatClick(v, finalSeatItem.getUser(), finalI);
                }
            });
        }

        // reset is posted rather than called, so it runs on a later turn of the UI thread after
        // the seat views above have been added.
        post(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    /**
     * Reorders seats so those with a user come first and empty ones follow, and each group keeps
     * its order: [A, empty, B, empty] becomes [A, B, empty, empty]. Nothing changes when there are
     * no items or no room context.
     */
    public void sortItems() {

        if (items == null || items.size() <= 0) {
            return;
        }

        if (roomPresenter == null) {
            return;
        }

        ArrayList<SeatItem> has = new ArrayList<>();
        ArrayList<SeatItem> no = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUser() != null) {
                has.add(items.get(i));
            } else {
                no.add(items.get(i));
            }
            // Each seat view is detached while the list is partitioned; removeAllViews below
            // clears anything still attached before the views are added again in the new order.
            removeView(items.get(i).getView());
        }

        items.clear();
        items.addAll(has);
        items.addAll(no);

        if (ViewUtils.isDestroyed(this)) {
            return;
        }

        // 排序好之后再重新绘制一下View
        this.removeAllViews();

        addItemViews();
    }

    /**
     * Re-adds every seat view in list order and rewrites its index to match. It also rebinds the
     * seat's current user and on-mic flag and replaces its click listener so clicks report the new
     * index, then runs reset directly. roomPresenter and its room info must be non-null here.
     */
    private void addItemViews() {
        for (int i = 0; i < items.size(); i++) {
            SeatItem seat = items.get(i);
            seat.setIndex(i);
            seat.getView().setVisibility(VISIBLE);
            addView(seat.getView());
            seat.bindUser(getContext(), roomPresenter, seat.getUser(), roomPresenter.getRoomInfo().getSelfUser(), seat.isOnMic());
            final SeatItem finalSeatItem = seat;
            final int finalI = i;
            seat.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seatClickListener != null)
                        seatClickListener.onSeatClick(v, finalSeatItem.getUser(), finalI);
                }
            });
        }
        reset();
    }


    /**
     * Creates the screen presenter once and binds this layout to it on every call; after release,
     * the next reset builds a new one.
     */
    @Override
    public void reset() {
        if (screenPresenter == null) {
            screenPresenter = new SevenLiveRoomScreenPresenter();
        }
        screenPresenter.bind(this);
    }

    /**
     * Binds users by position: seat i gets users[i] with that user's on-mic state, and seats past
     * the end of the list are cleared and set off mic. With 8 seats and 3 users, seats 0 to 2 are
     * bound and seats 3 to 7 are emptied. Users beyond the seat count are ignored, an empty list
     * clears every seat, and a null list leaves the seats unchanged.
     */
    @Override
    public void updateSeats(List<LiveUser> users) {

        if (ViewUtils.isDestroyed(this)) {
            return;
        }

        LiveRoomContext presenter = roomPresenter;

        if (presenter == null) return;

        if (presenter.getRoomInfo() == null) return;

        if (items == null || items.size() <= 0) return;

        if (users == null) return;

        for (int i = 0; i < items.size(); i++) {
            if (i < (users.size())) {
                SeatItem seat = getItem(i);
                if (seat != null) {
                    boolean isOnMic = presenter.isUserOnMic(users.get(i).getUserId());
                    seat.bindUser(getContext(), presenter, users.get(i), presenter.getRoomInfo().getSelfUser(), isOnMic);
                }
            } else {
                SeatItem seat = getItem(i);
                if (seat != null)
                    seat.bindUser(getContext(), presenter, null, presenter.getRoomInfo().getSelfUser(), false);
            }
        }
    }

    /**
     * Rebinds one seat. A null user empties it and marks it off mic; otherwise the on-mic state is
     * looked up by user id. An index at or past the item count is ignored.
     */
    @Override
    public void updateSeat(LiveUser user, int index) {

        if (ViewUtils.isDestroyed(this)) {
            return;
        }

        LiveRoomContext presenter = roomPresenter;

        if (presenter == null) return;

        if (presenter.getRoomInfo() == null) return;

        if (items == null || items.size() <= 0) return;

        if (index >= items.size()) return;

        SeatItem seat = getItem(index);
        if (seat != null) {
            if (user == null) {
                seat.bindUser(getContext(), presenter, null, presenter.getRoomInfo().getSelfUser(), false);
            } else {
                boolean isOnMic = presenter.isUserOnMic(user.getUserId());
                seat.bindUser(getContext(), presenter, user, presenter.getRoomInfo().getSelfUser(), isOnMic);
            }
        }
    }

    /**
     * Detaches all seat views, empties the item list and drops the presenter, so the next reset
     * creates a new presenter.
     */
    @Override
    public void release() {
        this.removeAllViews();
        if (items != null && items.size() > 0) {
            items.clear();
        }
        if (screenPresenter != null) {
            screenPresenter = null;
        }
    }
}
