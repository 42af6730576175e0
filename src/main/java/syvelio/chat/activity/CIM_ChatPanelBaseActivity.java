package syvelio.chat.activity;

import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import app.audio.model.AudioFile;

/**
 * Adds the keyboard/panel switch layout. getPanelLayout returns null until initPanels has run.
 */
public abstract class CIM_ChatPanelBaseActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_DownloadActivity<FieldType, ConType> {

    private KPSwitchPanelFrameLayout panelLayout;

    public KPSwitchPanelFrameLayout getPanelLayout() {
        return panelLayout;
    }

    @Override
    public void initPanels() {

        super.initPanels();

        panelLayout = findViewById(R.id.panel_layout);

    }

    // ------- Sending, as the panels ask for it -------

    /** The input's text is sent. */
    public abstract void sendTextMessage(String text, long time);

    /** A recorded voice clip is sent. */
    public abstract void sendVoiceMessage(AudioFile file, long duration);

    /** A picture file (sticker, expression, gallery photo) is sent. */
    public abstract void sendStickerMessage(String file, long time);

    /** A picture chosen in the expression or gallery panel is sent (see sendStickerMessage). */
    public void sendImageMessage(String path, long time) {
        sendStickerMessage(path, time);
    }

    /** A clip recorded in the voice panel is sent (see sendVoiceMessage). */
    public void sendAudioMessage(AudioFile file, long time) {
        sendVoiceMessage(file, file == null ? 0 : file.getDuringMilliSecond());
    }


}
