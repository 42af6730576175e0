package com.cyvaza.live.sdk.hn.ui.sevenroom.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveSeatBean;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;

/**
 * One seat of the seven-person room's screen (HWSevenLiveRoomScreenLayout): a square cell of the
 * seat grid (3 a row, placed by its index) showing the guest on it (avatar, nickname, a mark when
 * the guest also queues for the mic) or, when empty, the seat's number.
 */
public class SeatItem extends LiveSeatBean {

    /** The seat sits in the room's screen area. */
    public static final int LAYOUT_TYPE_SCREEN = 1;

    /** Seats a row in the seven-person room. */
    private static final int COLUMNS = 3;

    private final int layoutType;
    private final boolean isAnchorSeat;
    private final FrameLayout itemView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView markView;
    private boolean inMic;
    private int roomType;

    public SeatItem(int index, int layoutType, Context context, boolean isAnchorSeat) {
        super(index);
        this.layoutType = layoutType;
        this.isAnchorSeat = isAnchorSeat;
        itemView = new FrameLayout(context);
        int line = Math.max(1, DensityUtils.dpToPx(context, 1));
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(0xFF3A2C45);
        frame.setStroke(line, 0xFF5C4A6B);
        itemView.setBackground(frame);

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(avatarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setBackgroundColor(0x66000000);
        itemView.addView(nameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        markView = new TextView(context);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        markView.setBackgroundColor(0xFFE8557A);
        markView.setText("排麦中");
        markView.setVisibility(View.GONE);
        itemView.addView(markView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        place(context);
    }

    public View getItemView() {
        return itemView;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean isAnchorSeat() {
        return isAnchorSeat;
    }

    /** Whether the user on the seat is also in the room's mic queue. */
    public boolean isInMic() {
        return inMic;
    }

    public int getRoomType() {
        return roomType;
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        place(itemView.getContext());
        if (getUser() == null) showEmpty();
    }

    /** The seat before any user is known: empty. */
    public void initView(Context context, LiveRoomContext room) {
        setUser(null);
        inMic = false;
        showEmpty();
    }

    /** Shows the user on the seat (null: the seat is empty). */
    public void bindData(Context context, LiveRoomContext room, LiveUser user, int roomType, boolean inMic) {
        setUser(user);
        this.roomType = roomType;
        this.inMic = user != null && inMic;
        if (user == null) {
            showEmpty();
            return;
        }
        nameView.setText(TextUtils.isEmpty(user.getNickName()) ? "用户" : user.getNickName());
        markView.setVisibility(this.inMic ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            Glide.with(avatarView).load(user.getAvatarUrl()).into(avatarView);
        } else {
            avatarView.setImageDrawable(null);
        }
    }

    private void showEmpty() {
        nameView.setText((getIndex() + 1) + "号麦位");
        markView.setVisibility(View.GONE);
        avatarView.setImageDrawable(null);
    }

    /** The seat's cell: a square of a third of the screen's width, at its row and column. */
    private void place(Context context) {
        int size = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = (getIndex() % COLUMNS) * size;
        lp.topMargin = (getIndex() / COLUMNS) * size;
        itemView.setLayoutParams(lp);
    }
}
