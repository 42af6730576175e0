/*
 * Binds a received rich-text chat message to its row views. findViews stores the time, avatar,
 * name, container, content and flower views and configures the content view once. The load methods
 * then fill the time header, the avatar and the text, so findViews must come first.
 * loadTextContent renders a JSON array of span items, hands link taps to the hosting chat
 * activity, and shows an upgrade notice instead when the array is null or empty. This class never
 * writes the name, container or flower views; they are exposed through getters.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.app.messageprotocol.richtextmessage.beans.SpanItem;
import syvelio.app.messageprotocol.richtextmessage.callbacks.SpanClickCallbacks;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.StatisticalCache;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceivedTextHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收文本消息基类布局控件包装类
 */

public class BaseTmplTextReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_ReceivedTextHolder<Template, FieldType, StatisticalCache> {

    /**
     * Layout resource for this row; the item view needs every id looked up in findViews.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_text_receive;

    /**
     * 文本消息的时间显示栏
     */
    private TextView receTextTimeView;

    /**
     * 文本消息的昵称显示栏
     */
    private TextView receTextNameView;

    /**
     * 文本消息的发送者头像
     */
    private CircleImageView receTextAvatarView;

    /**
     * 包裹文本消息内容显示栏的容器
     */
    private LinearLayout receTextMsgContainerView;

    /**
     * 文本消息显示栏
     */
    private AEExpressionSpanTextView receTextContentView;

    /**
     * 文本消息的红花价值显示栏
     */
    private TextView receTextFlowerValueView;

    /**
     * 文本的红花装饰图标
     */
    private ImageView receTextFlowerIconView;

    /**
     * 所有与消息有关的视图的大容器
     */
    private RelativeLayout receTextMsgAllContainerView;

    /**
     * 接收文本消息的装饰：红花容器
     */
    private LinearLayout receTextFlowerContainerView;

    public BaseTmplTextReceiveHolder(@NonNull Activity activity,
                                     @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public StatisticalCache createMessage() {
        // Builds a new StatisticalCache around the currently bound data on each call.
        return new StatisticalCache(getData());
    }

    @Override
    public void findViews() {
        // The base lookup runs before this class fills its own fields.
        super.findViews();

        // 时间的显示栏
        receTextTimeView = (TextView) findViewById(R.id.im_chat_receive_text_tv_time);
        // 头像
        receTextAvatarView = (CircleImageView) findViewById(R.id.im_chat_receive_text_iv_avatar);
        // 昵称
        receTextNameView = (TextView) findViewById(R.id.im_chat_receive_text_tv_name);
        // 所有与消息有关的视图（昵称，时间，消息内容） 的大容器
        receTextMsgAllContainerView = (RelativeLayout) findViewById(R.id.im_chat_receive_text_msg_parent_container);
        // 消息内容层
        receTextMsgContainerView = (LinearLayout) findViewById(R.id.im_chat_receive_text_msg_layout);
        // 消息内容
        receTextContentView = (AEExpressionSpanTextView) findViewById(R.id.im_chat_receive_tv_msg);
        // This is set once at lookup time rather than in loadTextContent, so it applies to every
        // span array rendered into this view afterwards.
        receTextContentView.setSpanSizeDP(24);

        // 红花布局
        receTextFlowerContainerView = (LinearLayout) findViewById(R.id.im_chat_receive_text_flower_layout);
        // 红花数量
        receTextFlowerValueView = (TextView) findViewById(R.id.im_chat_receive_tv_flower_value);
        // 红花图标
        receTextFlowerIconView = (ImageView) findViewById(R.id.im_chat_receive_iv_flower_icon);
    }

    @Override
    public void loadMsgTime(long textMsgTime, String textPreMsgTime) {
        // 加载时间
        if (StringUtils.isEmpty(textPreMsgTime)) {
            // An empty previous-time string hides the header regardless of the show-time flag.
            receTextTimeView.setVisibility(View.GONE);
        } else {
            // When a previous time exists, the data's show-time flag decides, and ChatTimeFormat
            // formats the millisecond time only when it is set.
            if (getData().isShowTime()) {
                receTextTimeView.setVisibility(View.VISIBLE);
                receTextTimeView.setText(ChatTimeFormat.format(textMsgTime));
            } else {
                receTextTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAvatar(String imageUrl) {
        // The URL is used as passed, unlike the send holders, which prefer the current user's own
        // avatar URL.
        loadImage(receTextAvatarView, imageUrl);
    }

    @Override
    public void loadTextContent(JSONArray textArray) {
        // The array must be non-null with at least one item to be rendered. A null array or a
        // length of zero goes to the fallback branch.
        if (textArray != null && textArray.length() > 0) {

            try {

                // A tap on a span passes that span's link to onSpanLinkClick on the hosting
                // activity, cast to Template. If the holder has no activity, the tap is dropped.
                receTextContentView.setSpanContent(textArray, new SpanClickCallbacks.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View widget, SpanItem spanItem) {
                        // 交给聊天页面处理链接点击
                        if (getActivity() != null) ((Template) getActivity()).onSpanLinkClick(spanItem.getLink());
                    }
                });
                // A TextView needs a movement method such as LinkMovementMethod for clickable
                // spans in its text to react to touches.
                receTextContentView.setMovementMethod(new LinkMovementMethod());

            } catch (JSONException e) {
                // A JSONException is only printed; the fallback notice is not shown in this case.
                e.printStackTrace();
            }
        } else {
            try {
                // 当前版本不支持的消息类型，显示升级提示
                String text_content = "[{\"span\":0,\"text\":\"当前版本不支持此类型消息，请升级至最新版本查看\",\"type\":1}]";
                // The notice is written in the same span-item JSON form as real content, so it
                // goes through the same setSpanContent path. Its listener is empty and no movement
                // method is set, so the notice ignores taps.
                JSONArray array = new JSONArray(text_content);
                receTextContentView.setSpanContent(array, new SpanClickCallbacks.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View widget, SpanItem spanItem) {

                    }
                });
            } catch (JSONException e) {
                // The constant parses as valid JSON, so this catch is reached only if
                // setSpanContent throws.
                e.printStackTrace();
            }
        }
    }

    /**
     * Bubble and source hooks are empty, so the JSON passed to them is ignored.
     */
    @Override
    public void loadBkgBubble(JSONObject bkgBubbleObj) {

    }

    @Override
    public void loadMsgSource(JSONObject msgSourceObj) {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * The name, both containers and the flower views are never written in this class; any content
     * they show comes through these getters.
     */
    public TextView getReceTextTimeView() {
        return receTextTimeView;
    }

    public TextView getReceTextNameView() {
        return receTextNameView;
    }

    public CircleImageView getReceTextAvatarView() {
        return receTextAvatarView;
    }

    public LinearLayout getReceTextMsgContainerView() {
        return receTextMsgContainerView;
    }

    public AEExpressionSpanTextView getReceTextContentView() {
        return receTextContentView;
    }

    public TextView getReceTextFlowerValueView() {
        return receTextFlowerValueView;
    }

    public ImageView getReceTextFlowerIconView() {
        return receTextFlowerIconView;
    }

    public LinearLayout getReceTextFlowerContainerView() {
        return receTextFlowerContainerView;
    }

    public RelativeLayout getReceTextMsgAllContainerView() {
        return receTextMsgAllContainerView;
    }
}
