/*
 * Binds a received image message. A tap on the image opens the image preview screen with that
 * single URL, and a tap on the avatar opens the sender's profile. loadData shows the sender
 * nickname and, when the activity has a base helper, applies its text color.
 */
package com.cyvaza.courtship.im.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.CSChatActivity;
import com.cyvaza.courtship.im.holder.tmpl.BaseTmplImageReceiveHolder;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;

import java.util.ArrayList;

public class CSIMImageReceiveHolder extends BaseTmplImageReceiveHolder<CSChatActivity, CSEntityMessage> {

    public CSIMImageReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getReceImageResView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // No preview opens when the attachment URL is empty.
                if (!StringUtils.isEmpty(getData().getAttUrl())) {
                    // The preview screen takes a list, so the one URL is wrapped in a list and
                    // selectedIndex 0 points at it.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(getData().getAttUrl());
                    JumpBuilder.create("ImagePreviewActivity")
                            .put("photoList", list)
                            .put("selectedIndex", 0)
                            .go(getActivity());
                }
            }
        });

        getReceImageAavaterView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ProfileNavigator.openProfile(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without a base helper, the name keeps the text color it already had.
        if (getActivity().getBaseHelper() != null) {
            getReceImageNameView().setTextColor(getActivity().getBaseHelper().getTextColor());
        }
        // 昵称
        getReceImageNameView().setText(getData().getSenderNickname());
    }
}
