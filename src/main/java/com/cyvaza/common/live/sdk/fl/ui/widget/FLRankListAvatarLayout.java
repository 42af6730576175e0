/*
 * Shows up to three ranked users as circular avatars. The constructor inflates the layout and
 * records three container ids and three avatar ids in matching order. setData first hides every
 * container, then shows one container per user in list order and loads that user's avatar URL into
 * it through Glide.
 */
package com.cyvaza.common.live.sdk.fl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.courtship.R;

import app.util.StringUtils;

import com.bumptech.glide.Glide;
import app.live.room.user.LiveUserHolder;

import java.util.ArrayList;
import java.util.List;

public class FLRankListAvatarLayout extends LinearLayout {

    private static final String TAG = "FLRankListAvatarLayout";

    /**
     * Index i of containerIds pairs with index i of avatarIds, so the two lists must keep the same
     * length and order.
     */
    private List<Integer> containerIds;
    private List<Integer> avatarIds;

    public FLRankListAvatarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(2131493085, this, true);

        containerIds = new ArrayList<>();
        containerIds.add(R.id.live_rank_avatar_container1);
        containerIds.add(R.id.live_rank_avatar_container2);
        containerIds.add(R.id.live_rank_avatar_container3);

        avatarIds = new ArrayList<>();
        avatarIds.add(R.id.live_rank_avatar1);
        avatarIds.add(R.id.live_rank_avatar2);
        avatarIds.add(R.id.live_rank_avatar3);
    }

    public void setData(List<LiveUserHolder> users) {

        //隐藏容器
        for (int i = 0; i < containerIds.size(); i++) {
            LinearLayout container = findViewById(containerIds.get(i));
            findViewById(containerIds.get(i));

            // Hiding all three first means a shorter list leaves no stale slot; with two users the
            // third container stays hidden.
            container.setVisibility(GONE);
        }


        if (users != null && users.size() > 0) {
            // Stops at three slots even when more users are passed.
            for (int i = 0; i < users.size() && i < containerIds.size(); i++) {
                LinearLayout container = findViewById(containerIds.get(i));
                LiveUserHolder holder = users.get(i);

                if (container != null) {
                    container.setVisibility(VISIBLE);

                    // With no user or an empty avatar URL the container is still shown, but its
                    // image view is left as it was.
                    if (holder.getUser() != null && !StringUtils.isEmptyOrNull(holder.getUser().getAvatarUrl())) {
                        CircleImageView avatar = findViewById(avatarIds.get(i));
                        Glide.with(getContext())
                                .load(holder.getUser().getAvatarUrl())
                                .into(avatar);
                    }

                } else {
                    // Logged when a container id is not found in the inflated layout.
                    Log.e(TAG, "View没找到");
                }
            }
        }
    }

}
