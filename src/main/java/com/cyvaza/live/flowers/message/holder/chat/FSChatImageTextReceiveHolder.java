/*
 * Renders an incoming text-template message in the flower chat list. findViews sets the time
 * colour and two clicks: the avatar opens the sender's profile, and the message body starts a
 * match_004 batch action aimed at the sender. loadData fills the name, badges and body text. The
 * badges and name colour depend on the chat partner info held by the activity, while the body
 * comes from the message's attExt JSON.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.batch.factory.BatchFactory;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class FSChatImageTextReceiveHolder extends BaseTmplImageTextReceiveHolder<BaseFlowerChatTemplate,FlowerEntityMessage> {

    public FSChatImageTextReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // 修改时间的字体颜色
        getReceiveTextTimeView().setTextColor(getColor(R.color.FSC400));

        // 头像栏绑定点击事件，用于跳资料页
        getReceiveTextAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sender id is read from the currently bound message at click time.
                ChatNavigator.openUserInfo(getActivity(),getData().getSenderPushId());
            }
        });

        getReceiveTextMsgContainerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Targets the sender's push id with actionType 1. The send-side text holder uses
                // the receiver id, so in both holders the action is aimed at the other party.
                BatchFactory
                        .ofString("match_004")
                        .withString("toUid",getData().getSenderPushId())
                        .withInt("actionType",1).go(getActivity());
            }
        });
    }

    @Override
    public void loadAvatar(String url) {

        // An empty or null url falls back to the default avatar for the sex recorded on the
        // message.
        if (StringUtils.isEmptyOrNull(url)){
            ChatBadges.loadActivityAvatar(getActivity(),getData().getSex(), getReceiveTextAvatarView());
        } else {
            loadImage(getReceiveTextAvatarView(), url);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject jsonTmpl) {
        // Super runs first, so this transparent background replaces whatever bubble the template
        // applied.
        super.loadBkgBubble(jsonTmpl);
        getReceiveTextMsgContainerView().setBackgroundResource(R.drawable.syvelio_transparent);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 展示名字
        getReceiveTextNameView().setText(app.ui.util.StringUtils.ellipsize(getData().getSenderNickname(),16));

        // VIP 和徽章
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getReceiveTextLevelParentView().getLayoutParams();
        // Uses the same 14dp height and 2dp top margin as the send holders, re-applied through
        // setLayoutParams.
        layoutParams.height = DensityUtils.dp2px(getActivity(), 14.0F);
        layoutParams.topMargin=DensityUtils.dp2px(getActivity(),2.0F);
        getReceiveTextLevelParentView().setLayoutParams(layoutParams);

        // 有对方信息时才展示 VIP 和徽章
        if(getActivity().getChatUserInfo() != null) {
            // Badges and name colour are skipped entirely while the activity has no partner info.
            ChatBadges.showConversationBadges(getActivity(),getReceiveTextLevelParentView(),getActivity().getChatUserInfo(),false);

            // 对方是VIP时使用不同的名字颜色
            if(getActivity().getChatUserInfo().getIsVip() == 1){
                // An isVip of exactly 1 picks FSC940. Any other value falls to the else branch and
                // picks FSC700.
                getReceiveTextNameView().setTextColor(getActivity().getResources().getColor(R.color.FSC940));
            }else{
                getReceiveTextNameView().setTextColor(getActivity().getResources().getColor(R.color.FSC700));
            }
        }

        // 文字正文内容取自 attExt 的 text 字段
        try {
            // The body is the text field of attExt parsed as JSON. If parsing throws
            // JSONException, the stack trace is printed and the content view keeps whatever text
            // it had.
            String mLoadContent = JsonUtils.getString("text", new JSONObject(getData().getAttExt()));
            getReceiveTextContentView().setText(mLoadContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
