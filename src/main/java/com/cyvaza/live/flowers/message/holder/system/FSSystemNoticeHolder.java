/*
 * Shows one system-notice message as a row of the system notice screen: findViews caches the row's
 * views, then loadData fills them from the bound FlowerEntityMessage. The avatar comes from the
 * host activity's conversation first, then from the message, then from a bundled default drawable.
 * The message body is a JSON array string drawn by the expression text view. Tapping an element
 * that carries a jump payload either opens its URL in an external viewer or passes the payload to
 * the host activity's dispatchJsonString.
 */
package com.cyvaza.live.flowers.message.holder.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.message.activity.system.FSSystemNoticeActivity;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;
import app.util.StringUtils;
import app.util.JsonUtils;

import app.image.loader.ImageLoader;
import app.live.messageservice.util.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class FSSystemNoticeHolder extends MageViewHolderForActivity<FSSystemNoticeActivity, FlowerEntityMessage> {

    /**
     * Layout whose view ids findViews expects to find under rootView.
     */
    public static final int LAYOUT_ID = R.layout.ff_holder_message_system_notice;

    private TextView receTextTimeView;
    private CircleImageView receTextAvatarView;
    private TextView receTextNameView;
    private LinearLayout receTextMsgContainerView;
    private AEExpressionSpanTextView receTextContentView;

    public FSSystemNoticeHolder(@NonNull Activity activity, @NonNull View rootView) {
        super(activity, rootView);
    }

    @Override
    public void findViews() {
        // loadData reads every one of these fields, so these lookups must have run before it; each
        // cast assumes the layout declares that id with that view type.
        receTextTimeView = (TextView) findViewById(R.id.ff_holder_receive_time);
        receTextAvatarView = (CircleImageView) findViewById(R.id.ff_holder_receive_text_avatar);
        receTextNameView = (TextView) findViewById(R.id.ff_holder_receive_text_name);
        receTextMsgContainerView = (LinearLayout) findViewById(R.id.ff_holder_receive_text_msg_container);
        receTextContentView = (AEExpressionSpanTextView) findViewById(R.id.ff_holder_receive_text_msg);
    }

    @Override
    public void loadData() {
        // 时间分隔线
        if (getData().isShowTime()) {
            // Both branches set visibility, so whatever state the time view had before this call
            // is overwritten.
            receTextTimeView.setVisibility(View.VISIBLE);
            receTextTimeView.setText(TimeFormatter.formatMessageTime(getData().getCreateTime()));
        } else {
            receTextTimeView.setVisibility(View.GONE);
        }

        receTextNameView.setText(getData().getSenderNickname());

        // 加载头像的逻辑，优先用入口过来的对象里的头像，如果没有就用消息里带的头像，如果也没有，就用默认头像。
        String avatar = "";
        // Starting from the empty string, a null conversation or an empty conversation avatar
        // falls through to the sender avatar carried by the message.
        if (getActivity().getFlowerConversation() != null) {
            avatar = getActivity().getFlowerConversation().getAvatar();
        }

        if (StringUtils.isEmptyOrNull(avatar)) {
            avatar = getData().getSenderAvatar();
        }

        if (StringUtils.isEmptyOrNull(avatar)) {
            // Neither source gave an avatar, so the default drawable is loaded rather than leaving
            // the view's earlier image in place.
            ImageLoader.with(getActivity()).load(R.drawable.ff_default_68).into(receTextAvatarView);
        } else {
            loadImage(receTextAvatarView, avatar);
        }

        if (!StringUtils.isEmptyOrNull(getData().getTxtCont())) {
            try {
                // The content must parse as a JSON array; malformed text throws here and is caught
                // by the outer handler, and an empty array is skipped, so in both cases the
                // content view is left as it was.
                JSONArray txtCont = new JSONArray(getData().getTxtCont());
                if (txtCont.length() > 0) {
                    try {
                        // 消息内容加载
                        receTextContentView.loadExpressions(txtCont, new RichTextParser.ElementClickListener() {
                            @Override
                            public void onElementClick(View view, BaseElement baseElement) {
                                // Taps are ignored when the element has no jump payload or the
                                // holder has no activity.
                                if (getActivity() == null || StringUtils.isEmptyOrNull(baseElement.getJump())) {
                                    return;
                                }
                                try {
                                    // The go field picks the action: a go of Sys_Brower_1000, in
                                    // any letter case, reads link.url and opens it; any other
                                    // non-empty go sends the whole payload string to
                                    // dispatchJsonString; an empty go does nothing.
                                    JSONObject jump = new JSONObject(baseElement.getJump());
                                    String go = JsonUtils.getString("go", jump);
                                    if (!StringUtils.isEmptyOrNull(go)) {
                                        if ("Sys_Brower_1000".equalsIgnoreCase(go)) {
                                            JSONObject link = JsonUtils.getJsonObject(jump, "link");
                                            String url = JsonUtils.getString("url", link);
                                            if (!StringUtils.isEmptyOrNull(url)) {
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                // The URL is handed to whichever app handles
                                                // ACTION_VIEW for it, started in a new task.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().startActivity(intent);
                                            }
                                        } else {
                                            getActivity().dispatchJsonString(baseElement.getJump());
                                        }
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                        // LinkMovementMethod lets the TextView deliver touches to clickable spans
                        // in its text.
                        receTextContentView.setMovementMethod(new LinkMovementMethod());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
