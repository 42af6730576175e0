/*
 * Binds one ranked user entry to a row with an avatar, a nickname, a total followed by a fixed
 * unit string, and a rank marker. loadData returns early on null data, then fills each view from
 * the LiveUserHolder. The rank comes from the row's adapter position, not from the data.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;

import com.bumptech.glide.Glide;
import app.live.room.user.LiveUserHolder;

/**
 * 直播间:排行榜
 */
public class FLLiveOnlineNumberViewHolder extends MageViewHolderForFragment<FLLiveRoomFragment, LiveUserHolder> {
    public static int LAYOUT_ID = 2131493084;

    private CircleImageView mAvatar;
    private TextView mNickname;
    private TextView tvNumber;
    private ImageView imgRank;
    private TextView tvRank;

    public FLLiveOnlineNumberViewHolder(@NonNull Fragment context, @NonNull View convertView) {
        super(context, convertView);
    }

    @Override
    public void findViews() {
        mAvatar = (CircleImageView) findViewById(2131297206);
        mNickname = (TextView) findViewById(2131298065);
        tvNumber = (TextView) findViewById(2131298061);
        imgRank = findViewById(2131297118);
        tvRank = findViewById(2131298080);
    }

    @Override
    public void loadData() {
        if (getData() == null) {
            return;
        }
        setAvatar();
        setNickname();
        setNumber();
        setRank();
    }

    private void setAvatar() {
        // Glide ties the request to the fragment's lifecycle; the placeholder resource is shown
        // while the avatar loads.
        Glide.with(getFragment()).load(getData().getUser().getAvatar())
                .placeholder(2131231478).into(mAvatar);
    }

    private void setNickname() {
        mNickname.setText(getData().getUser().getNickname());
    }

    public void setNumber() {
        tvNumber.setText(getData().getNotice() + "花币");
    }

    public void setRank() {
        // Both views are reset first because rows are recycled. Positions 0, 1 and 2 each show one
        // of three images; later positions hide the image and show the 1-based number. Example:
        // adapter position 5 displays "6".
        imgRank.setVisibility(View.VISIBLE);
        tvRank.setVisibility(View.GONE);
        if (getAdapterPosition() == 0) {
            imgRank.setImageResource(2131231015);
        } else if (getAdapterPosition() == 1) {
            imgRank.setImageResource(2131231017);
        } else if (getAdapterPosition() == 2) {
            imgRank.setImageResource(2131231018);
        } else {
            imgRank.setVisibility(View.GONE);
            tvRank.setVisibility(View.VISIBLE);
            // The int addition happens before concatenation with the empty string, because
            // evaluation runs left to right.
            tvRank.setText(getAdapterPosition() + 1 + "");
        }
    }
}
