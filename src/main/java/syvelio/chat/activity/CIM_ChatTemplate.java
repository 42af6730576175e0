/*
 * Top chat template that adds window helpers for fitting system windows and a translucent status
 * bar. It routes each send and retry request into the abstract resendMessage and opens links
 * tapped in text messages. Back closes an open panel before the activity handles it. Its
 * initPanels runs the inherited panel setup through super, then hands frame_container to the
 * subclass's initFrameContainer.
 */
package syvelio.chat.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.core.log.Logger2;

public abstract class CIM_ChatTemplate
        <FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatToolsPanelActivity<FieldType, ConType> {

    // --------------------------- Widget ---------------------------

    private FrameLayout frameContainer;


    // --------------------------- Public Methods ---------------------------

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void applyFitsSystemWindows(boolean already) {

        // Does nothing unless already is true and the device runs API 14 or newer; then the
        // chat_root view fits the system windows.
        if (!already)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;

        findViewById(R.id.chat_root).setFitsSystemWindows(true);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {

        // The translucent status flag is added only when on is true and on API 19 or newer;
        // passing false never clears a flag set earlier.
        if (!on)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    }

    // --------------------------- Abstract Methods ---------------------------

    public abstract void initFrameContainer(FrameLayout frameContainer);

    /** Sends a message of the list: a new one shown as sending, or a failed one tried again. */
    public abstract void resendMessage(FieldType message, int itemPosition);

    /** A sent-message row asks for its new message to be sent (see resendMessage). */
    public void sendMessage(FieldType message, int itemPosition) {
        resendMessage(message, itemPosition);
    }

    /**
     * A link tapped in a text message: a jump ({"go": route, "link": ...}) opens that page, a web
     * address opens in the phone's browser.
     */
    public void onSpanLinkClick(String link) {
        if (link == null || link.trim().length() == 0)
            return;
        String text = link.trim();
        if (text.startsWith("{")) {
            try {
                org.json.JSONObject jump = new org.json.JSONObject(text);
                String go = jump.optString("go");
                // An empty or missing go, or go equal to -1, means no jump, so
                // {"go":"-1","link":"x"} is ignored; otherwise the route opens with link as its
                // extra, empty when absent because optString returns "".
                if (go.length() > 0 && !"-1".equals(go))
                    syvelio.mage.jump.builder.JumpBuilder.create(go).put("link", jump.optString("link")).jump(this);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // Bad JSON is only printed, and text starting with { never falls through to the
            // browser branch.
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            try {
                startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(text)));
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /** The message at this list position is sent again (nothing when there is none). */
    @SuppressWarnings("unchecked")
    public void resendMessageAt(int position) {
        // The cast is unchecked; when getMessage gives null, nothing is resent.
        FieldType message = (FieldType) getConversation().getMessage(position);
        if (message != null)
            resendMessage(message, position);
    }

    public void retryMessageAt(int position) {
        resendMessageAt(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 面板展开时，返回键先收起面板
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && this.getPanelLayout().getVisibility() == View.VISIBLE) {

            initChatView();
            Logger2.verbose("dispatchKeyEvent ACTION = " + event.getKeyCode());
            return true;

        }

        return super.dispatchKeyEvent(event);

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    // --------------------------- LifeCycle Methods ---------------------------

    @Override
    public void initPanels() {

        super.initPanels();
        frameContainer = findViewById(R.id.frame_container);

        initFrameContainer(frameContainer);

    }

}
