/*
 * Lays out and fills a two-seat audio room on top of LiveRoomSeatBaseLayout. createSeatItem builds
 * an AudioSeatHolder for an index and registers that holder's empty container with
 * FLLiveStreamService under the same index. initSeatViews places the seat views side by side
 * through layoutSeats2. setUsers, setSeatUser and clearSeat change the user a seat holds and
 * refresh it, and clearSeats detaches the views, releases each holder and empties items.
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
import app.live.seat.AudioSeatHolder;

import java.util.List;

public class FLDoubleAudioLiveRoomScreenLayout extends LiveRoomSeatBaseLayout<AudioSeatHolder> {

    public static final int AUDIO_MODE = 1;
    /**
     * Kept from the constructor because createSeatItem builds each holder with it.
     */
    private Context context;

    @Override
    public int getItemCount() {
        // Fixed at two seats, which is why layoutSeats2 splits the inner width in half.
        return 2;
    }

    @Override
    public void initSeatViews() {

        // Skips positioning once ActivityUtils reports the host as finishing.
        if (ActivityUtils.isFinishing(this)) {
            return;
        }

        layoutSeats2();
    }

    @Override
    public void clearSeats() {
        // Views are detached before the holders are released, and clearing items afterwards leaves
        // later getItems and findSeatByIndex lookups with no seats.
        removeAllViews();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                AudioSeatHolder item = items.get(i);
                item.release();
            }

            items.clear();
        }
    }

    @Override
    public AudioSeatHolder createSeatItem(int index) {
        AudioSeatHolder holder = new AudioSeatHolder(context, this, index);
        // Keyed by seat index, so the stream service finds the container for a seat by the same
        // number the holder was built with.
        FLLiveStreamService.putFrameLayout(index, holder.getEmptyContainer());
        return holder;
    }

    /**
     * 返回座位上的用户
     */
    public FLLiveUserBean getSeatUser(int i) {
        // Unlike clearSeat there is no range check: i must be a valid index into items, because
        // items.get throws for any other value.
        return items.get(i).getUser();
    }

    /**
     * 清空座位上的用户
     */
    public void clearSeat(int i) {

        if (i < 0 || i >= getItems().size()) {
            return;
        }

        AudioSeatHolder seat = findSeatByIndex(i);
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

        AudioSeatHolder audioSeatHolder = findSeatByIndex(seatIndex);
        // A null user is ignored here; a seat is emptied through clearSeat.
        if (audioSeatHolder != null && holder != null) {
            audioSeatHolder.setUser(holder);
            audioSeatHolder.refresh();
        }

    }

    /**
     * 显示所有座位上的用户
     */
    public void setUsers(List<FLLiveUserBean> users) {

        if (ActivityUtils.isFinishing(this)) {
            return;
        }

        // Users map by position, so users.get(i) goes onto seat i. Seats past the end of the list
        // keep their current user.
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                AudioSeatHolder seatHolder = findSeatByIndex(i);
                if (seatHolder != null) {
                    seatHolder.setUser(users.get(i));
                    seatHolder.refresh();
                }
            }
        }

    }

    public void layoutSeats2() {

        if (getItems().size() <= 0) {
            return;
        }

        int w = getWidth();
        int h = getHeight();
        // Example: a width of 1080 with 20px padding on each side gives itemW 520, so seat 0 sits
        // at x 20 and seat 1 at x 540. An odd inner width loses one pixel to integer division.
        int itemW = (w - getPaddingLeft() - getPaddingRight()) / 2;

        int curX = getPaddingLeft();

        for (int i = 0; i < getItems().size(); i++) {

            AudioSeatHolder holder = (AudioSeatHolder) getItems().get(i);
            View b = holder.getSeatView();
            b.setVisibility(VISIBLE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) b.getLayoutParams();
            params.width = itemW;
            params.height = h;

            // Position comes from setX and setY on the seat view; the layout params only supply
            // its size.
            b.setX(curX);
            b.setY(0);
            curX += itemW;
        }

    }

    public interface OnSeatClickListener {
        void onSeatClick(View v, FLLiveUserBean holder, int idx);
    }

    public FLDoubleAudioLiveRoomScreenLayout(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FLDoubleAudioLiveRoomScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only holders already in items receive the listener, so this must be called after the seats
     * exist.
     */
    public void setSeatLayoutOnClickListener(OnSeatClickListener listener) {

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setListener(listener);
            }
        }

    }
}
