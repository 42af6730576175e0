/*
 * Binds a received gift message row on top of the received text holder, wrapping the data in a
 * TextMessage. findViews resolves the time, nickname, avatar and gift views. Only time and avatar
 * are filled here; the text content, bubble, source and click callbacks are empty. As a result the
 * gift icon, name and value views keep their layout state and are reachable through getters.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.TextMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceivedTextHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.util.StringUtil;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：接收礼物消息
 */

public class BaseTmplGiftReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_ReceivedTextHolder<Template, FieldType, TextMessage> {

    /**
     * The layout whose ids findViews resolves.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_gift_receive;

    // id:im_chat_receive_gift_tv_time,接收消息时间
    private TextView receiveGiftTimeView;

    // id:im_chat_receive_gift_tv_name，接收者昵称
    private TextView receiveGiftNickNameView;

    // id:im_chat_receive_gift_iv_avatar，接收者头像
    private CircleImageView receiveGiftAvatarView;

    //id: im_chat_receive_gift_name_container, 礼物名称布局
    private LinearLayout receiveGiftContainer;

    // id:im_chat_receive_gift_iv_gift，接收方礼物图标
    private ImageView receiveGiftIconView;

    // id:im_chat_receive_gift_tv_gift_name, 接收消息礼物名称
    private TextView receiveGiftNameView;

    // textView：im_chat_receive_gift_tv_value
    private TextView receiveGiftProfitValueView;

    public BaseTmplGiftReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        receiveGiftTimeView = findViewById(R.id.im_chat_receive_gift_tv_time);
        receiveGiftNickNameView = findViewById(R.id.im_chat_receive_gift_tv_name);
        receiveGiftAvatarView = findViewById(R.id.im_chat_receive_gift_iv_avatar);
        receiveGiftContainer = findViewById(R.id.im_chat_receive_gift_name_container);
        receiveGiftIconView = findViewById(R.id.im_chat_receive_gift_iv_gift);
        receiveGiftNameView = findViewById(R.id.im_chat_receive_gift_tv_gift_name);
        receiveGiftProfitValueView = findViewById(R.id.im_chat_receive_gift_tv_value);
    }

    @Override
    public void loadMsgSource(JSONObject jsonObject) {

    }

    @Override
    public void loadTextContent(JSONArray jsonArray) {

    }

    @Override
    public TextMessage createMessage() {
        // Builds a new TextMessage from the bound data on each call.
        return new TextMessage<>(getData());
    }

    @Override
    public void loadBkgBubble(JSONObject jsonObject) {

    }

    @Override
    public void loadMsgTime(long timeStamp, String timeString) {
        // The time appears only when timeString is non-empty and isShowTime is true. The text
        // comes from ChatTimeFormat.format(timeStamp).
        if (StringUtil.isEmpty(timeString)) {
            receiveGiftTimeView.setVisibility(View.GONE);
        } else {
            if (getData().isShowTime()) {
                receiveGiftTimeView.setVisibility(View.VISIBLE);
                receiveGiftTimeView.setText(ChatTimeFormat.format(timeStamp));
            } else {
                receiveGiftTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAvatar(String url) {
        // Loads the given url unchanged, with no current-user lookup.
        loadImage(receiveGiftAvatarView, url);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    public TextView getReceiveGiftTimeView() {
        return receiveGiftTimeView;
    }

    public CircleImageView getReceiveGiftAvatarView() {
        return receiveGiftAvatarView;
    }

    public TextView getReceiveGiftNickNameView() {
        return receiveGiftNickNameView;
    }

    public LinearLayout getReceiveGiftContainer() {
        return receiveGiftContainer;
    }

    public ImageView getReceiveGiftIconView() {
        return receiveGiftIconView;
    }

    public TextView getReceiveGiftNameView() {
        return receiveGiftNameView;
    }

    /**
     * The value view is only looked up here and never written by this class.
     */
    public TextView getReceiveGiftProfitValueView() {
        return receiveGiftProfitValueView;
    }
}
