/*
 * Binds a received voice message row in the chat list on top of the base audio receive holder.
 * findViews, loadData and loadBkgBubble each call super first, so the base views exist before they
 * are restyled. findViews sets up the duration text, the play animation and the avatar click.
 * loadData fills the sender name, the badges and the name color from the bound message and the
 * activity's conversation. loadAvatar picks either the passed url or a default, and loadBkgBubble
 * swaps in a fixed bubble drawable.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.flower.chat.ChatBadges;
import app.flower.chat.ChatNavigator;
import app.util.DensityUtils;
import app.ui.util.StringUtils;

import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;
import com.cyvaza.live.flowers.messageservice.holder.tmpl.BaseTmplAudioReceiveHolder;

import org.json.JSONObject;

/**
 * 功能描述：语音消息接收holder
 */
public class FSChatAudioReceiveHolder extends BaseTmplAudioReceiveHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    /**
     * 构造方法
     */
    public FSChatAudioReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The duration text gets a fixed color resource here, once per view lookup, not on every
        // bind.
        getReceiveAudioTimeView().setTextColor(getColor(2131099769));

        /** 设置播放动画的尺寸 **/
        LinearLayout.LayoutParams recAudioLayoutParams = (LinearLayout.LayoutParams) getReceiveAudioPlayAnim().getLayoutParams();
        // The play animation is forced to a 16 by 16 dp square. The cast only works when the
        // animation's parent is a LinearLayout; any other parent throws ClassCastException.
        recAudioLayoutParams.width = DensityUtils.dpToPx(getActivity(), 16);
        recAudioLayoutParams.height = DensityUtils.dpToPx(getActivity(), 16);
        getReceiveAudioPlayAnim().setLayoutParams(recAudioLayoutParams);

        /**
         * 头像点击，打开用户个人中心
         */
        getReceiveAudioAvatarView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push id is read from the currently bound message at click time, so this
                // listener, set once, still opens the right profile after the row is rebound.
                ChatNavigator.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        // The sender nickname is shortened by ellipsize with a limit of 16 before it is shown.
        getReceiveAudioNameView().setText(app.live.util2.StringUtils.ellipsize(getData().getSenderNickname(), 16));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getReceiveAudioLevelParentView().getLayoutParams();
        // The badge container gets a 14 dp height and a 2 dp top margin on every bind.
        layoutParams.height = DensityUtils.dpToPx(getActivity(), 14);
        layoutParams.topMargin = DensityUtils.dpToPx(getActivity(), 2);
        getReceiveAudioLevelParentView().setLayoutParams(layoutParams);

        // Badges and name color both come from the activity's conversation; when it is null, both
        // are skipped and the name keeps its current color.
        if (getActivity().getConversation() != null) {
            /** 会话标签UI显示 **/
            ChatBadges.showConversationBadges(getActivity(), getReceiveAudioLevelParentView(), getActivity().getConversation(), false);
            /** 用户名颜色 **/
            if (getActivity().getConversation().getIsVip() == 1) {
                // Only an isVip value of exactly 1 selects this color resource; 0 or any other
                // value selects the second one.
                getReceiveAudioNameView().setTextColor(getActivity().getResources().getColor(2131099796));
            } else {
                getReceiveAudioNameView().setTextColor(getActivity().getResources().getColor(2131099762));
            }
        }
    }

    /**
     * 加载用户头像
     */
    @Override
    public void loadAvatar(String avatar) {
        // A null or empty url falls back to a default that ChatBadges picks from the sender's sex;
        // otherwise the url is loaded into the avatar view.
        if (app.util.StringUtils.isEmptyOrNull(avatar)) {
            ChatBadges.loadActivityAvatar(getActivity(), getData().getSex(), getReceiveAudioAvatarView());
        } else {
            loadImage(getReceiveAudioAvatarView(), avatar);
        }
    }

    @Override
    public void loadBkgBubble(JSONObject adorn) {
        super.loadBkgBubble(adorn);
        // This runs after super, so the fixed drawable replaces whatever background the base set
        // from the adorn data.
        getReceiveAudioLayout().setBackgroundResource(2131231571);
    }
}
