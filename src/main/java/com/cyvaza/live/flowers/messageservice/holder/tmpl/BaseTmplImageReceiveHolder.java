/*
 * An abstract view holder for a received image message. findViews binds the time, avatar, name,
 * image and level views by resource id, and the framework calls loadImage and loadMsgTime to fill
 * them. The image view is given to the framework through getImageView, and loadImage passes that
 * same view to the inherited two-argument loader. Click and long-click do nothing, the bubble and
 * source hooks are empty, and getters expose the bound views to subclasses.
 */
package com.cyvaza.live.flowers.messageservice.holder.tmpl;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.received.CIM_ReceiveImageHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.messageservice.bean.MiddleBaseEntityMessage;

import chat.bean.wrapper.ImageMessage;
import app.util.StringUtils;

import app.live.messageservice.util.TimeFormatter;

import org.json.JSONObject;

public abstract class BaseTmplImageReceiveHolder<Template extends CIM_ChatTemplate, FieldType extends MiddleBaseEntityMessage> extends CIM_ReceiveImageHolder<Template, FieldType, ImageMessage> {

    // 接收图片消息的布局资源 id
    public static final int LAYOUT_ID = 2131493310;

    private TextView receImageTimeView;

    private CircleImageView receImageAavaterView;
    private TextView receImageNameView;
    private ImageView receImageResView;

    private LinearLayout receiveImageLevelParentView; // 用户等级

    public BaseTmplImageReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        // Binds nothing beyond views; each field stays null until this runs, so loadImage and
        // loadMsgTime need it called first.
        super.findViews();
        receImageTimeView = findViewById(2131297523);
        receImageAavaterView = findViewById(2131297513);
        receImageNameView = findViewById(2131297522);
        receImageResView = findViewById(2131297514);

        receiveImageLevelParentView = findViewById(2131297515);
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

    public TextView getReceImageTimeView() {
        return receImageTimeView;
    }

    public LinearLayout getReceiveImageLevelParentView() {
        return receiveImageLevelParentView;
    }

    @Override
    public ImageView getImageView() {
        // Returns the same view that loadImage fills, so framework code working through this
        // getter and this holder's loading act on one ImageView.
        return receImageResView;
    }

    @Override
    public void loadBkgBubble(JSONObject message) {

    }

    @Override
    public void loadMsgSource(JSONObject jsonObject) {

    }

    @Override
    public void loadImage(String imagePath) {
        // Delegates to the inherited overload with the bound image view; the path is passed
        // through without checks.
        loadImage(receImageResView, imagePath);
    }

    @Override
    public void loadMsgTime(long timeStamp, String timeString) {
        // An empty time string hides the row regardless of isShowTime; otherwise the shown text is
        // formatted from the timestamp, not from timeString.
        if (StringUtils.isEmptyOrNull(timeString)) {
            receImageTimeView.setVisibility(View.GONE);
            return;
        }

        if (getData().isShowTime()) {
            receImageTimeView.setVisibility(View.VISIBLE);
            receImageTimeView.setText(TimeFormatter.formatMessageTime(timeStamp));
        } else {
            receImageTimeView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so the holder adds no long-press
        // action.
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public ImageMessage createMessage() {
        // Wraps this holder's data in the framework's ImageMessage type.
        return new ImageMessage<>((EntityBaseMessage) getData());
    }
}
