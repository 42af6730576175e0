/*
 * Puts a read-only chat strip into the live room's bottom container and routes all typing through
 * a separate input dialog. init inflates the strip and makes its text field non-focusable, so a
 * tap reaches onClick, which opens the dialog. The dialog's callbacks copy typed text back into
 * the strip and, on send, post the message to the room chat endpoint. The presenter shares
 * editText, dialog, defaultHint and the last-message slot with BasePresenter. Until init has
 * inflated the strip, editText is null, which is why the other methods check it.
 */
package app.live.room.chatinput;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.linkmac.FLLinkMicEvent;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.dialog.FLLiveRoomInputDialog;
import com.cyvaza.common.live.sdk.middleware.dialog.input.LiveRoomInputDialog;
import com.cyvaza.havefun.R;
import app.live.util2.SpmReporter;

import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;

import app.jump.IntentExtras;

import app.live.input.BasePresenter;
import app.live.manager.LiveRoomManager;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import live.room.presenter.LiveRoomPresenter;
import live.ui.LiveUiSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：弹幕输入框控制器
 */
public class BulletScreenInputPresenter extends BasePresenter<LiveRoomPresenter> {
    /**
     * Public key for the bullet screen switch; nothing in this class reads it.
     */
    public static final String BULLET_SCREEN_SWITCH_KEY = "HW_LIVE_UI_BULLET_SCREEN_SWITCH";
    private View container;
    private View closeButton;

    public BulletScreenInputPresenter(LiveRoomPresenter presenter) {
        super(presenter);
    }

    @Override
    public void init() {
        // Without a bottom container nothing is inflated, so container, editText and closeButton
        // stay null and the null checks elsewhere skip the view work.
        if (presenter.getFragment().getBottomContainer() == null) {
            return;
        }
        defaultHint = presenter.getFragment().getActivity().getResources().getString(2131755326);

        // Inflated with attachToRoot false and added explicitly at the end, so the bottom
        // container supplies the layout params and the listeners are wired before the view is
        // attached.
        container = LayoutInflater.from(presenter.getFragment().getActivity()).inflate(2131493077, presenter.getFragment().getBottomContainer(), false);
        editText = container.findViewById(R.id.hw_item_bullet_screen_input_editText);
        editText.setTextColor(LiveUiSdk.getInstance().getColorManager().getBannerTitleColor());
        editText.setOnClickListener(this);
        closeButton = container.findViewById(R.id.hw_item_bullet_screen_input_close_button);
        closeButton.setOnClickListener(this);
        // The field never takes focus or raises a keyboard itself, so a tap goes to onClick, which
        // opens the input dialog instead.
        editText.setFocusable(false);
        container.setFocusableInTouchMode(false);
        presenter.getFragment().getBottomContainer().addView(container);

    }

    @Override
    public void hideCloseButton() {
        if (ActivityUtils.isNull(closeButton)) {
            return;
        }
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void release() {

    }

    @Override
    public LiveRoomInputDialog createDialog() {
        // Created lazily on the first call and kept in the inherited dialog field, so later calls
        // return the same dialog and callback.
        if (dialog == null) {
            dialog = new FLLiveRoomInputDialog(presenter.getFragment().getActivity(), new LiveRoomInputDialog.InputCallback() {
                @Override
                public void onSend(LiveRoomInputDialog inputDialog, String text) {
                    // Dismisses before sending; because mentioned is false, sendMessage also
                    // stores the text as the last message.
                    dialog.dismiss();
                    sendMessage(text, false);
                }

                @Override
                public void onTextChanged(LiveRoomInputDialog dialog, String text) {
                    if (editText == null) {
                        return;
                    }
                    // Empty input puts defaultHint back as the field's actual text, not as an
                    // Android hint, the same as resetInput does.
                    if (StringUtils.isEmptyOrNull(text)) {
                        editText.setText(defaultHint);
                    } else {
                        // Making the field focusable and showing the cursor makes the copied text
                        // look as if it is being edited in place.
                        editText.setFocusable(true);
                        editText.setText(text);
                        editText.setSelection(text.length() - 1);
                        editText.setCursorVisible(true);
                    }

                }
            });
        }
        return dialog;
    }


    @Override
    public void sendMessage(final String text, boolean mentioned) {
        // Mentions skip setLastMessage, so only plain messages are remembered until a successful
        // send clears the slot.
        if (!mentioned) {
            setLastMessage(text);
        }

        // The speaking statistic is reported before the request, so it counts attempts even when
        // the post fails.
        reportMatchEntry();
        LiveHttpRequest request = (LiveHttpRequest) RequestFactory.newPostAt("server-center/api-huacong/api/live/room/send_chat")
                .setFragment(presenter.getFragment())
                .setDescription("直播间聊天拦截层")
                .addParam("token", LiveUiSdk.getInstance().getUserManager().getToken())
                .addParam("info", text)
                .addParam("roomId", LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId());
        // Only success is handled: the strip goes back to the hint and the stored last message is
        // cleared. On failure, both stay as they were.
        request.send(new LiveResponseHandler2() {
            @Override
            public void onSuccess(LiveHttpRequest request, JSONObject data) {
                resetInput();
                setLastMessage("");
            }
        });

    }

    //快速匹配 CP匹配 进入直播间后发言统计
    private void reportMatchEntry() {
        // Each link from presenter to the launching Intent is checked, so a missing fragment,
        // activity or intent just skips the report.
        if (presenter != null && presenter.getFragment() != null && presenter.getFragment().getActivity() != null && presenter.getFragment().getActivity().getIntent() != null) {
            String otherParams = IntentExtras.getString("otherParams", presenter.getFragment().getActivity().getIntent());
            String mFrom = "";
            if (StringUtils.isEmptyOrNull(otherParams)) {
                return;
            }

            // Parse failures are only printed and leave mFrom empty, so neither report fires. For
            // example, {"from":"CPMatch"} reports the first event, while {"from":"other"} reports
            // nothing.
            if (JsonUtils.isJsonObject(otherParams)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(otherParams);
                    mFrom = JsonUtils.getString("from", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if ("CPMatch".equals(mFrom)) {
                SpmReporter.reportEvent3(presenter.getFragment().getActivity(), "live_1001_57", "CP配对进入直播间在直播间发言的人数");
            } else if ("quickMatch".equals(mFrom)) {
                SpmReporter.reportEvent3(presenter.getFragment().getActivity(), "live_1001_61", "语音派对进入直播间在直播间发言的人数");
            }
        }

    }

    @Override
    public boolean shouldIgnoreEvent(LiveEvent liveEvent) {
        // Link-mic events aimed at another user are never ignored here. Those aimed at the current
        // user, and all other types, fall back to the base rule. The cast relies on type 1009
        // events being FLLinkMicEvent.
        if (liveEvent.getMsgType() == 1009) { // 连麦事件：目标用户不是自己时返回 false
            if (!LiveRoomManager.getInstance().isSelf(((FLLinkMicEvent) liveEvent).userMap.getUserId())) {
                return false;
            }
        }
        return super.shouldIgnoreEvent(liveEvent);
    }

    @Override
    public void resetInput() {
        if (editText != null) {
            editText.setText(defaultHint);
        }
    }

    /***
     *  指定用户
     */
    @Override
    public void mentionUser(String nickname) {
        // The base handling runs first, then the field is prefilled with "@ nickname ". showDialog
        // is called even when there is no field to prefill.
        super.mentionUser(nickname);
        if (editText != null) {
            editText.setText("@ " + nickname + " ");
        }
        showDialog();
    }

    /** From the user card: starts a message to that user (@nickname), as mentionUser. */
    public void sendGift(String nickname) {
        // Delegates straight to mentionUser, so it prefills the mention and opens the dialog
        // without sending any request.
        mentionUser(nickname);
    }

    /***
     *  View onClick事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Taps on the strip's text field open the input dialog.
        if (v.getId() == R.id.hw_item_bullet_screen_input_editText) {
            showDialog();
        }
        else if (v.getId() == R.id.hw_item_bullet_screen_input_close_button) {
        }
    }
}
