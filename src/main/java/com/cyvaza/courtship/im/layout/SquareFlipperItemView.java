/*
 * Renders one square-chat row: the sender's level badge, a shortened nickname followed by a
 * full-width colon, and the message body as rich text. The body takes one of two routes. Type 2
 * messages carry a JSON array of spans in their text content. Other types have their disguise text
 * wrapped into a single-span array, so both routes end in the same setRichContent call.
 */
package com.cyvaza.courtship.im.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.app.messageprotocol.richtextmessage.span.RichTextSpan;
import syvelio.app.messageprotocol.richtextmessage.render.RichTextRenderer;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.util.ChatLevelHelper;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.utils.TextTruncateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareFlipperItemView extends LinearLayout {

    private static final int ITEM_LAYOUT = R.layout.lib_im_conversation_square_enter_viewflipper_item;

    private LinearLayout levelLayout;
    private TextView nameView;
    private AEExpressionSpanTextView contentView;

    public SquareFlipperItemView(Context context) {
        super(context);
        this.initViews();
    }

    public SquareFlipperItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SquareFlipperItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * The row layout is inflated against this view without attaching, then added by hand. Clearing
     * the children first leaves exactly one inflated child. Expression spans are sized at 20dp.
     */
    private void initViews() {
        this.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(ITEM_LAYOUT, this, false);
        this.levelLayout = view.findViewById(R.id.lib_im_square_chat_level_layout);
        this.nameView = view.findViewById(R.id.lib_im_square_chat_tv_name);
        this.contentView = view.findViewById(R.id.lib_im_square_chat_msg_content);
        this.contentView.setSpanSizeDP(20);
        this.addView(view);
    }

    /**
     * entityMessage must not be null, since its fields are read unguarded. The level badge is only
     * drawn when the fragment is attached to an activity. When a type 2 body is an empty array or
     * bad JSON, or the disguise text is empty, the content view keeps what it showed before. This
     * matters when SquareChatFlipperLayout rebinds a reused row.
     */
    public void bindMessage(Fragment fragment, CSEntityMessage entityMessage) {
        if (fragment != null && fragment.getActivity() != null) {
            ChatLevelHelper.showLevel(fragment.getActivity(), this.levelLayout, true, entityMessage);
        }
        // The nickname is passed through the truncate helper with a limit of 10 before the colon
        // is appended.
        this.nameView.setText(TextTruncateUtils.truncate(entityMessage.getSenderNickname(), 10) + "：");
        if (entityMessage.getMsgType() == 2) {
            try {
                // A parse failure is only printed, and the row is left with its name and badge
                // set.
                JSONArray jsonArray = new JSONArray(entityMessage.getTxtCont());
                if (jsonArray.length() > 0) {
                    try {
                        // Span clicks in type 2 bodies are ignored.
                        contentView.setRichContent(jsonArray, new RichTextRenderer.OnSpanClickListener() {

                            @Override
                            public void onSpanClick(View view, RichTextSpan selectSpanItem) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (!StringUtils.isEmpty(entityMessage.getTxtDisguiseCont())) {
                try {
                    // Builds a one-element array of the form {"type":1, "text":<disguise text>,
                    // "span":0}, the same shape the type 2 route reads.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 1);
                    jsonObject.put("text", entityMessage.getTxtDisguiseCont());
                    jsonObject.put("span", 0);
                    jsonArray.put(jsonObject);
                    contentView.setRichContent(jsonArray, new RichTextRenderer.OnSpanClickListener() {
                        @Override
                        public void onSpanClick(View view, RichTextSpan selectSpanItem) {
                            // Unlike the type 2 route, clicks here run the span's own action.
                            selectSpanItem.performAction();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
