/*
 * Lays out and fills a two-seat video room on top of LiveRoomSeatBaseLayout. createSeatItem builds
 * a VideoSeatHolder for an index and registers its empty container with FLLiveStreamService under
 * the same index, and initSeatViews positions the seat views through layoutSeats3. setUsers,
 * setSeatUser and clearSeat change the user a seat holds and refresh it, while clearSeats detaches
 * the views, releases each holder and empties items.
 */
package com.cyvaza.common.live.sdk.fl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamService;
import com.cyvaza.common.live.sdk.middleware.widget.LiveRoomSeatBaseLayout;

import app.util.ActivityUtils;
import app.live.seat.VideoSeatHolder;

import java.util.List;

public class FLDoubleVideoLiveRoomScreenLayout extends LiveRoomSeatBaseLayout<VideoSeatHolder> {

    /**
     * Mode value 2 marks the video layout; the audio layout uses 1.
     */
    public static final int VIDEO_MODE = 2;
    /**
     * Stored by both constructors so that createSeatItem can build holders with it.
     */
    private Context context;

    @Override
    public int getItemCount() {
        // Two seats, matching the halving of the width in layoutSeats3.
        return 2;
    }

    @Override
    public void initSeatViews() {

        // Nothing is laid out while ActivityUtils reports the host as finishing.
        if (ActivityUtils.isFinishing(this)) {
            return;
        }

        layoutSeats3();
    }

    @Override
    public void clearSeats() {
        // The views are removed first, then every holder is released, and clearing items leaves
        // later index lookups with no seats.
        removeAllViews();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                VideoSeatHolder item = items.get(i);
                item.release();
            }

            items.clear();
        }
    }

    @Override
    public VideoSeatHolder createSeatItem(int index) {
        VideoSeatHolder holder = new VideoSeatHolder(context, this, index);
        // The container is stored under the seat's index, so the stream service and the holder
        // agree on which number refers to which seat.
        FLLiveStreamService.putFrameLayout(index, holder.getEmptyContainer());
        return holder;
    }

    /**
     * 返回座位上的用户
     */
    public FLLiveUserBean getSeatUser(int i) {
        // There is no bounds check here, so an index outside items makes items.get throw.
        return items.get(i).getUser();
    }

    /**
     * 清空座位上的用户
     */
    public void clearSeat(int i) {

        if (i < 0 || i >= getItems().size()) {
            return;
        }

        VideoSeatHolder seat = findSeatByIndex(i);
        if (seat != null) {
            seat.setUser(null);
            seat.refresh();
        }

    }

    /**
     * 设置座位上的用户
     *
     * @param seatIndex 座位
     */
    public void setSeatUser(FLLiveUserBean holder, int seatIndex) {

        if (seatIndex < 0 || seatIndex >= getItems().size()) {
            return;
        }

        VideoSeatHolder videoSeatHolder = findSeatByIndex(seatIndex);
        // A null user leaves the seat unchanged; clearSeat is the way to empty it.
        if (videoSeatHolder != null && holder != null) {
            videoSeatHolder.setUser(holder);
            videoSeatHolder.refresh();
        }

    }

    /**
     * 显示所有座位上的用户
     */
    public void setUsers(List<FLLiveUserBean> users) {

        if (ActivityUtils.isFinishing(this)) {
            return;
        }

        // Each user goes to the seat with the same index. A shorter list leaves the remaining
        // seats as they were.
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                VideoSeatHolder seatHolder = findSeatByIndex(i);
                if (seatHolder != null) {
                    seatHolder.setUser(users.get(i));
                    seatHolder.refresh();
                }
            }
        }

    }

    public void layoutSeats3() {

        if (getItems().size() <= 0) {
            return;
        }

        int w = getWidth();
        int h = getHeight();
        // Example: a width of 720 with no padding gives itemW 360, so seat 0 covers x 0 to 360 and
        // seat 1 covers x 360 to 720. Both seats take the full view height.
        int itemW = (w - getPaddingLeft() - getPaddingRight()) / 2;

        int curX = getPaddingLeft();

        for (int i = 0; i < getItems().size(); i++) {

            VideoSeatHolder holder = (VideoSeatHolder) getItems().get(i);
            View b = holder.getSeatView();
            b.setVisibility(VISIBLE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) b.getLayoutParams();
            params.width = itemW;
            params.height = h;

            // The seat view is moved with setX and setY, while the layout params set only its
            // width and height.
            b.setX(curX);
            b.setY(0);
            curX += itemW;
        }

    }

    public interface OnSeatClickListener {
        void onSeatClick(View v, FLLiveUserBean holder, int idx);
    }

    public FLDoubleVideoLiveRoomScreenLayout(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FLDoubleVideoLiveRoomScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setSeatLayoutOnClickListener(OnSeatClickListener listener) {

        // The listener reaches only the holders that already exist, so call this after the seats
        // are created.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setListener(listener);
            }
        }

    }
}
