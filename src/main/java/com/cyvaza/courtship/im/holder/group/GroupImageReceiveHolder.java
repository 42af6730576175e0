/*
 * Binds a received image message in the group chat. The base template fills the bubble, and this
 * holder adds the sender's nickname and level view. Tapping the image opens a full-screen preview,
 * and tapping the avatar opens the sender's user card dialog. Both listeners call getData() at
 * click time, so they act on whatever message is bound then.
 */
package com.cyvaza.courtship.im.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.mage.jump.builder.ActivityJumpBuilder;
import syvelio.mage.util.StringUtils;

import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.dialog.SquareUserInfoCardDialog;
import com.cyvaza.courtship.im.holder.group.tmpl.GroupBaseTmplImageReceiveHolder;
import com.cyvaza.courtship.im.util.ChatLevelHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * IM图片聊天接收消息的holder
 *
 */
public class GroupImageReceiveHolder extends GroupBaseTmplImageReceiveHolder<BaseSquareChatActivity, CSEntityMessage> {
    public GroupImageReceiveHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        super.findViews();

        // 点击图片打开大图预览
        getReceImageResView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // No preview is launched when the message has no attachment URL. Otherwise the
                // preview gets a one-element list holding that URL, and selectedIndex 0 points at
                // that sole entry.
                if (!StringUtils.isEmpty(getData().getAttUrl())) {
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.add(getData().getAttUrl());
                    ActivityJumpBuilder.create("ImagePreviewActivity")
                            .putExtra("photoList", photoList)
                            .putExtra("selectedIndex", 0)
                            .jump(getActivity());
                }
            }
        });

        getReceImageAavaterView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new SquareUserInfoCardDialog(getActivity(), getData()).show();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Received messages show the nickname carried in the message itself.
        getReceImageNameView().setText(getData().getSenderNickname());
        ChatLevelHelper.bindLevelView(getActivity(),getReceiveImageLevelParentView(), true, getData());
    }
}
