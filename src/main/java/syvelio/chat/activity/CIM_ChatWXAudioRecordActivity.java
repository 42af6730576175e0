/*
 * Binds a hold-to-talk button to a VoiceRecordDialog. The button reports recording events through
 * VoiceListener, and each callback updates the dialog (volume, cancel hint, too short, countdown)
 * and the button text from the audio settings. A finished clip is sent through sendAudioMessage
 * with the current time; a cancelled one keeps its hint up for 1300 ms before cancel() resets
 * both. onCreate sets the layout and runs initPanels through the whole chain before wiring the
 * record button.
 */
package syvelio.chat.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.widget.CIM_AudioRecordBtn;

import app.audio.model.AudioFile;
import app.settings.GallerySettings;
import app.voice.VoiceRecordDialog;
import app.chat.callback.VoiceListener;
import lib.app.effect.expressions.model.input.InputExpressionItem;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class CIM_ChatWXAudioRecordActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatTemplate<FieldType, ConType> implements VoiceListener {

    private GallerySettings chatConfig;

    private CIM_AudioRecordBtn audioRecordBtn;
    private VoiceRecordDialog audioController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without a conversation (the screen finishes at once) no layout or panel is set up.
        if (getConversation() == null)
            return;
        // initChatConfig works on the shared settings before the layout is set, so its changes are
        // in place when initPanels reads getChatConfig().
        initChatConfig(getChatConfig());
        setContentView(R.layout.app_chat_wx_audio_record_activity);
        initPanels();
        initRecordView();

    }

    public abstract void initChatConfig(GallerySettings config);

    public void initAudioController() {
        audioController = new VoiceRecordDialog(this);
    }

    public CIM_AudioRecordBtn getAudioRecordBtn() {
        return audioRecordBtn;
    }

    @Override
    public GallerySettings getChatConfig() {

        // Created on first use and then returned by every call, so all callers read and change the
        // same settings object.
        if (chatConfig == null)
            chatConfig = new GallerySettings(this);

        return chatConfig;

    }

    /**
     * Maps a reading from 0 to 32767 onto 1..levels with integer division: with 7 levels, 0 gives
     * 1, 16384 gives 7*16384/32768+1 = 4, and 32767 gives 6+1 = 7.
     */
    public int calculateVolumeLevel(int levels, int currentVolume) {
        try {
            return levels * currentVolume / 32768 + 1;
        } catch (Exception e) {
        }
        return 1;
    }

    public void initRecordView() {

        audioRecordBtn = findViewById(R.id.audio_record_btn);
        audioRecordBtn.setVoiceListener(this);
        audioRecordBtn.getTextView().setText(getChatConfig().getAudioSettings().getInitialText());
        audioRecordBtn
                .setNormalStyle(getChatConfig().getAudioSettings().getNormalStyle())
                .setPressedStyle(getChatConfig().getAudioSettings().getPressedStyle())
                .setCancelStyle(getChatConfig().getAudioSettings().getCancelStyle());

        // The dialog is created only here, so VoiceListener callbacks before initRecordView would
        // find audioController null.
        initAudioController();

    }

    @Override
    public void onRecordReset() {
        audioController.showDialog();
        audioRecordBtn.getTextView().setText(getChatConfig().getAudioSettings().getNormalText());
    }

    @Override
    public void onRecordDuration(long duration) {

    }

    @Override
    public void onRecordFinished(AudioFile audioFile) {
        // The dialog closes and the button resets before the clip is handed on; sendAudioMessage
        // sends a null clip with duration 0.
        cancel();
        sendAudioMessage(audioFile, System.currentTimeMillis());
    }

    @Override
    public void onRecordCancelled2() {

        audioController.showCancelHint();

        //延迟1300毫秒，dismiss整个布局
        Observable.just("delay")
                .subscribeOn(Schedulers.io())
                .delay(1300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        cancel();
                    }
                });

    }

    @Override
    public void onVolumeChanged(int currentVolume) {
        audioController.setVolumeLevel(calculateVolumeLevel(7, currentVolume));
    }

    @Override
    public void onRecordReady() {

        // The will-cancel state is shown only while the button is not counting down; the pressed
        // text is set either way.
        if (!audioRecordBtn.isCountingDown()) {
            audioController.showWillCancel();
        }

        audioRecordBtn.getTextView().setText(getChatConfig().getAudioSettings().getPressedText());

    }

    @Override
    public void onSlideToCancel(int count) {
        audioController.showCount(count);
        audioController.getHintText().setText("上划取消 或者\n松开手指取消发送");
    }

    @Override
    public void onRecordStop() {

        // The too-short hint is skipped during a countdown, and the button text goes back to the
        // normal text either way.
        if (!audioRecordBtn.isCountingDown()) {
            audioController.showTooShort();
        }

        audioRecordBtn.getTextView().setText(getChatConfig().getAudioSettings().getNormalText());

    }

    @Override
    public void cancel() {

        // Sets a fixed label and a white background, not the audio settings' texts, then closes
        // the dialog.
        audioRecordBtn.getTextView().setText("按住说话");
        audioController.dismissDialog();
        getAudioRecordBtn().setBackgroundColor(ContextCompat.getColor(this, R.color.app_white));

    }

    // The WX template's parts under the names it calls them by.

    public GallerySettings getChatSettings() {
        return getChatConfig();
    }

    /** Closes the panels and the keyboard (initChatView). */
    public void hidePanels() {
        initChatView();
    }

    /** An emoji of the expression panel was tapped: the page puts it into its input. */
    @Override
    public void onInputExpressionClicked(InputExpressionItem expressionItem) {
        addMessage3(expressionItem);
    }

    public void addMessage3(InputExpressionItem expressionItem) {
    }

    /** The page's own release step (run by release()). */
    @Override
    public void onPageRelease() {
        // Runs the inherited release first, then releaseResources, which is empty here.
        super.onPageRelease();
        releaseResources();
    }

    public void releaseResources() {
    }


}
