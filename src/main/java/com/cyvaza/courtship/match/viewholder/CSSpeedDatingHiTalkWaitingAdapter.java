/*
 * A RecyclerView adapter that shows one round avatar for each user in the given list. Rows are
 * inflated from the fragment's context, and each avatar loads through ImageLoader with the default
 * avatar as fallback. The list is held by reference, so changes the caller makes appear after the
 * adapter is notified.
 */
package com.cyvaza.courtship.match.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.courtship.lib.framework.im.bean.CSImUserInfo;
import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.match.R;

import java.util.List;

public class CSSpeedDatingHiTalkWaitingAdapter extends RecyclerView.Adapter<CSSpeedDatingHiTalkWaitingAdapter.UserImageViewHolder> {
    private final Fragment fragment;
    private final List<CSImUserInfo> userInfos;

    public CSSpeedDatingHiTalkWaitingAdapter(Fragment fragment, List<CSImUserInfo> messageList) {
        this.fragment = fragment;
        this.userInfos = messageList;
    }

    @Override
    public UserImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserImageViewHolder(LayoutInflater.from(fragment.getContext())
                .inflate(R.layout.cs_speed_dating_hi_talk_summon_waiting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(UserImageViewHolder holder, int position) {

        try {

            // A failure for one row is only printed, and that row keeps whatever image it had.
            ImageLoader.getInstance().load(fragment, userInfos.get(position).getAvatar(), R.mipmap.lib_framework_default_avatar, holder.mRivItemUserImage);


        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built before data arrives.
        return userInfos == null ? 0 : userInfos.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; it caches the
     * avatar view once at creation.
     */
    class UserImageViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mRivItemUserImage;

        public UserImageViewHolder(View itemView) {
            super(itemView);
            mRivItemUserImage = itemView.findViewById(R.id.riv_item_user_image);
        }
    }
}
