/*
 * Binds one row of the conversation list, showing the avatar, nickname, unread badge, a one-line
 * preview and the last update time. findViews runs once per holder: it builds the badge over the
 * unread container and installs the tap, avatar and long-press handlers. loadData fills the views
 * from the currently bound CSConversationBean each time the row is bound. A tap marks unread
 * messages read and opens TransferChatActivity, while a confirmed long press hands deletion to
 * DeleteSessionPresenter, which calls back into OnDeleteSessionSuccess.
 */
package com.cyvaza.courtship.im.holder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.theme.AppTheme;
import syvelio.app.base.theme.ThemeManager;
import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.app.messageprotocol.richtextmessage.render.RichTextRenderer;
import syvelio.app.messageprotocol.richtextmessage.span.RichTextSpan;
import syvelio.chat.utils.TimeUtils;
import syvelio.framework.dialog.DialogPlusOkNoHeader;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.fragment.CSConversationListFragment;
import com.cyvaza.courtship.im.listener.OnDeleteSessionListener;
import com.cyvaza.courtship.im.presenter.DeleteSessionPresenter;
import com.cyvaza.courtship.lib.framework.bean.CSConversationBean;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;
import com.cyvaza.courtship.lib.framework.utils.TextTruncateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * The fragment type parameter lets getFragment() reach getConversationManager, getAdapter and
 * refreshConversations without casting.
 */
public class CSConversatinoHolder extends MageViewHolderForFragment<CSConversationListFragment, CSConversationBean> implements OnDeleteSessionListener {


    // ============================
    //             【布局】
    // ============================
    public static final int LAYOUT_ID = R.layout.lib_im_conversation_holder;


    // ============================
    //             【Holder】
    // ============================
    private FrameLayout unreadParent;
    private CircleImageView ivAvatar;
    private TextView tvName;
    private AEExpressionSpanTextView tvMsgContent;
    private TextView tvTime;
    /**
     * The badge is created in code, not found in the layout, and draws over unreadParent, so
     * findViews must run before loadData touches it.
     */
    private QBadgeView unReadBadge;

    public CSConversatinoHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }


    @Override
    public void findViews() {

        unreadParent = (FrameLayout) findViewById(R.id.im_conversation_unread_container);
        ivAvatar = (CircleImageView) findViewById(R.id.im_conversation_iv_avatar);
        tvName = (TextView) findViewById(R.id.im_conversation_tv_name);
        tvMsgContent = (AEExpressionSpanTextView) findViewById(R.id.im_conversation_tv_content);
        tvTime = (TextView) findViewById(R.id.im_conversation_tv_time);

        unReadBadge = new QBadgeView(getFragment().getContext());
        // The badge starts hidden, without animation; loadData sets its number for each bound row.
        unReadBadge.bindTarget(unreadParent)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setShowShadow(false)
                .setBadgeTextSize(8.0F, true)
                .setGravityOffset(0.0F, 0.0F, true)
                .setBadgeBackgroundColor(getColor(R.color.lib_frame_color_title))
                .setBadgeTextColor(getColor(R.color.color_white))
                .hide(false);

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData() is read at click time, so a recycled row opens the profile of the bean
                // bound now, not the one bound when the listener was set.
                ProfileNavigator.open(getFragment(), getData().getOtherSidePushId());
            }
        });

        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 如果有气泡未读，就设置为已读状态
                if (getData().getUnReadCount() > 0) {

                    // Marks read by getlConvId, while the delete path removes the stored
                    // conversation by getrConvId; the two ids are not interchangeable here.
                    getData().getChat().markConversationRead(getData().getlConvId());

                    // The badge takes whatever count the bean reports after the mark-read call.
                    unReadBadge.setBadgeNumber(getData().getUnReadCount());
                }

                // The jump runs whether or not anything was unread, passing the peer push id,
                // nickname and avatar of the bean bound at click time.
                JumpBuilder
                        .create("TransferChatActivity")
                        .put("userID", getData().getOtherSidePushId())
                        .put("nickname", getData().getNickName())
                        .put("avatar", getData().getAvatar())
                        .jump(getFragment());
            }
        });

        getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Deletion starts only from the positive button of this confirmation dialog.
                DialogPlusOkNoHeader.create(getFragment().getContext())
                        .setMessage(R.string.lib_im_delete_session_desc)
                        .setNegativeButton(R.string.lib_cs_text_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 点击取消
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.lib_cs_text_delete, new DialogInterface.OnClickListener() {
                            // A new presenter is built for each delete with this holder as
                            // listener, so success is reported to the holder that asked.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 点击删除
                                new DeleteSessionPresenter(CSConversatinoHolder.this).deleteSession(getFragment(), getData());
                            }
                        })
                        .show(300);

                // 已消费长按，避免松手时再触发点击进入会话
                return true;
            }
        });
    }

    @Override
    public void loadData() {

        CSConversationBean resultsBean = getData();
        // With no bean the method returns before touching any view, so a recycled row keeps what
        // it showed before.
        if (resultsBean == null) {
            return;
        }

        // When no theme is current, the name keeps its existing text colour.
        AppTheme helper = ThemeManager.getInstance().getCurrentTheme();
        if (helper != null) {
            tvName.setTextColor(helper.getNameTextColor());
        }

        // 设置头像
        loadImage(ivAvatar, resultsBean.getAvatar());

        // 设置红点角标
        unReadBadge.setBadgeNumber(resultsBean.getUnReadCount());

        // 设置昵称
        tvName.setText(StringUtils.isEmpty(resultsBean.getNickName()) ? "" : TextTruncateUtils.truncate(resultsBean.getNickName(), 10));

        // 设置会话状态
        // 1、如果有草稿，展示草稿；
        // 2、如果草稿为空，显示最后一条消息；

        // 设置草稿
        if (getData().getChat().isDraftEnabled() && !StringUtils.isEmpty(getData().getDraft())) {
            // The draft branch shows only a red "[草稿]" marker built as a one-element rich-text
            // array, not the draft text itself. For example, a draft of "hi" previews as the red
            // marker alone. The view is made visible because an earlier bind may have hidden it.
            try {
                JSONArray draftArray = new JSONArray();

                JSONObject draftObject = new JSONObject();
                draftObject.put("type", 1);
                draftObject.put("text", "[草稿]");
                draftObject.put("span", 0);
                draftArray.put(draftObject);

                tvMsgContent.setVisibility(View.VISIBLE);
                tvMsgContent.setTextColor(Color.RED);

                tvMsgContent.setRichContent(draftArray, new RichTextRenderer.OnSpanClickListener() {
                    @Override
                    public void onSpanClick(View v, RichTextSpan aeSpan) {
                        aeSpan.handleClick();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The colour is reset to grey because a recycled view may still be red from a draft
            // row.
            tvMsgContent.setTextColor(getColor(R.color.color_8E8E93));
            if (!StringUtils.isEmpty(getData().getLastMessageID())) {

                // The stored message is looked up only for its type. The preview text itself comes
                // from the bean, and a missing message hides the preview.
                CSEntityMessage message = (CSEntityMessage) getData().getChat().getDatabase().queryMessage(getData().getMessageTableName(), getData().getLastMessageID());
                if (message == null) {
                    tvMsgContent.setVisibility(View.GONE);
                } else if (message.getMsgType() == 2) {
                    if (!StringUtils.isEmpty(getData().getTextContent())) {

                        tvMsgContent.setVisibility(View.VISIBLE);

                        try {
                            JSONArray textArray = new JSONArray(getData().getTextContent());

                            tvMsgContent.setRichContent(textArray, new RichTextRenderer.OnSpanClickListener() {
                                @Override
                                public void onSpanClick(View v, RichTextSpan aeSpan) {
                                    aeSpan.handleClick();
                                }
                            });

                        } catch (JSONException e) {
                            tvMsgContent.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    } else {
                        tvMsgContent.setVisibility(View.GONE);
                    }
                } else {
                    // Any other type wraps getTextDisguiseContent in a single span of the same
                    // shape as the draft marker, so the string is shown literally and never parsed
                    // as JSON.
                    tvMsgContent.setTextColor(getColor(R.color.color_8E8E93));
                    if (!StringUtils.isEmpty(getData().getTextDisguiseContent())) {
                        tvMsgContent.setVisibility(View.VISIBLE);
                        try {
                            JSONArray draftArray = new JSONArray();
                            JSONObject draftObject = new JSONObject();
                            draftObject.put("type", 1);
                            draftObject.put("text", getData().getTextDisguiseContent());
                            draftObject.put("span", 0);
                            draftArray.put(draftObject);
                            tvMsgContent.setRichContent(draftArray, new RichTextRenderer.OnSpanClickListener() {
                                @Override
                                public void onSpanClick(View v, RichTextSpan aeSpan) {
                                    aeSpan.handleClick();
                                }
                            });
                        } catch (JSONException e) {
                            tvMsgContent.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    } else {
                        tvMsgContent.setVisibility(View.GONE);
                    }
                }
            } else {
                tvMsgContent.setVisibility(View.GONE);
            }
        }

        // 设置更新时间
        if (getData().getTime() == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText(TimeUtils.formatTime(getData().getTime()));
            tvTime.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 删除会话成功后，到这里来处理界面数据
     */
    @Override
    public void OnDeleteSessionSuccess() {

        // The local record is removed before the adapter check, so it is deleted even when the
        // fragment has no adapter.
        getFragment().getConversationManager().getDatabase().deleteConversation(getData().getrConvId());

        // 重新刷新aadpter
        if (getFragment().getAdapter() != null) {

            // 取消气泡未读数
            if (getData().getUnReadCount() > 0) {

                // Clearing unread before the refresh keeps a stale unread count for the removed
                // conversation out of any total kept by the chat layer.
                getData().getChat().markConversationRead(getData().getlConvId());
            }

            // 重新刷新当前页
            getFragment().refreshConversations();
        }
    }

}
