/*
 * Binds a received image chat message to its row views. findViews looks up the time, avatar, name,
 * image and flower views and stores them in fields, and the overridden load methods then write
 * into those fields, so findViews has to run before any of them. Time, avatar and image are filled
 * here, while the name and flower views are only looked up and handed out through getters. The
 * bubble, source, click and long-click hooks do nothing.
 */
package com.cyvaza.courtship.im.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.messages.ImageMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceiveImageHolder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatTimeFormat;

import org.json.JSONObject;

/**
 * 接收图片消息基类布局控件包装类
 */

public class BaseTmplImageReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage> extends CIM_ReceiveImageHolder<Template, FieldType, ImageMessage> {

    /**
     * Layout resource for this row; the item view given to the constructor needs the ids looked up
     * in findViews for those casts to find their views.
     */
    public static final int LAYOUT_ID = R.layout.lib_im_chat_holder_cs_image_receive;

    /**
     * 接收的图片消息时间
     */
    private TextView receImageTimeView;

    /**
     * 接收的图片消息的发送者头像
     */
    private CircleImageView receImageAavaterView;

    /**
     * 接收的图片消息的发送者姓名
     */
    private TextView receImageNameView;

    /**
     * 接收的图片消息的图片内容
     */
    private ImageView receImageResView;

    /**
     * 接收的图片消息的装饰：红花容器
     */
    private LinearLayout receiveImageFlowerLayout;

    /**
     * 接收的图片消息的装饰：红花数量
     */
    private TextView receiveImageFlowerValueView;

    public BaseTmplImageReceiveHolder(@NonNull Activity activity,
                                      @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        // The base lookup runs first; the casts below then fill this class's own fields, which
        // every load method and getter reads.
        super.findViews();

        // 时间的显示栏
        receImageTimeView = (TextView) findViewById(R.id.im_chat_receive_image_tv_time);
        // 头像
        receImageAavaterView = (CircleImageView) findViewById(R.id.im_chat_receive_image_iv_avatar);
        // 昵称
        receImageNameView = (TextView) findViewById(R.id.im_chat_receive_image_tv_name);
        // 图片
        receImageResView = (ImageView) findViewById(R.id.im_chat_receive_image_iv_image);
        // 红花布局
        receiveImageFlowerLayout = (LinearLayout) findViewById(R.id.im_chat_receive_image_flower_layout);
        // 红花数量
        receiveImageFlowerValueView = (TextView) findViewById(R.id.im_chat_receive_image_tv_flower_value);

    }

    @Override
    public ImageMessage createMessage() {
        // Each call wraps the currently bound data in a new ImageMessage, so the result reflects
        // whatever data is bound at that moment.
        return new ImageMessage(getData());
    }

    @Override
    public void loadMsgTime(long imageMsgTime, String imagePreMsgTime) {
        // 加载时间
        if (StringUtils.isEmpty(imagePreMsgTime)) {
            // An empty previous-time string, for example when no earlier message precedes this
            // one, means no time header is drawn at all.
            receImageTimeView.setVisibility(View.GONE);
        } else {
            // With a previous time present, the data's show-time flag decides, and the raw
            // millisecond time is formatted by ChatTimeFormat only when it is set.
            if (getData().isShowTime()) {
                receImageTimeView.setVisibility(View.VISIBLE);
                receImageTimeView.setText(ChatTimeFormat.format(imageMsgTime));
            } else {
                receImageTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAvatar(String imageUrl) {
        // The sender avatar goes through the same two-argument loader as the image content, with
        // the URL used exactly as passed.
        loadImage(receImageAavaterView, imageUrl);
    }

    @Override
    public ImageView getImageView() {
        // Returns the same view that loadImage fills.
        return receImageResView;
    }

    @Override
    public void loadImage(String imageUrl) {
        loadImage(receImageResView, imageUrl);
    }

    @Override
    public void loadBkgBubble(JSONObject bubbleInfoObj) {

    }

    @Override
    public void loadMsgSource(JSONObject msgSourceObj) {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false reports the long press as not consumed, so this holder adds no
        // long-press behaviour of its own.
        return false;
    }

    /**
     * This class never writes the name and flower views, so whatever they show has to be set
     * through these getters.
     */
    public TextView getReceImageTimeView() {
        return receImageTimeView;
    }

    public CircleImageView getReceImageAavaterView() {
        return receImageAavaterView;
    }

    public TextView getReceImageNameView() {
        return receImageNameView;
    }

    public ImageView getReceImageResView() {
        return receImageResView;
    }

    public LinearLayout getReceiveImageFlowerLayout() {
        return receiveImageFlowerLayout;
    }

    public TextView getReceiveImageFlowerValueView() {
        return receiveImageFlowerValueView;
    }
}
