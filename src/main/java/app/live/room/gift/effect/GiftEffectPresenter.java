/*
 * Turns incoming gift events into queued visual effects for the live room. handleEvent splits a
 * gift sent to several receivers one by one into one rebuilt event per receiver, and each goes
 * through handleEffect. handleEffect binds the gift view's click handler and plays message type
 * 1004 on that view. It then picks an animation URL and either queues a cached file with addEffect
 * or starts a download, whose result returns through onFileReady and is queued the same way.
 * playNext and release drive the queue inherited from EffectPresenter.
 */
package app.live.room.gift.effect;

import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.live.gift.callback.GiftEffectView;
import app.live.gift.callback.UserClickListener;
import app.live.message.LiveMessages;
import app.ui.util.LiveDownloader;
import app.ui.util.Md5Util;
import app.util.FileUtils;
import app.util.StringUtils;

import app.core.lifecycle.ActivityStateListener;

import app.live.sdk.core.room.ui.effect.EffectPresenter;

import live.room.presenter.LiveRoomPresenter;
import live.room.state.LiveRoomManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * getPresenter() returns the LiveRoomPresenter given to the constructor, and the fragment, panel
 * and enter presenters are all reached through it.
 */
public class GiftEffectPresenter extends EffectPresenter<LiveRoomPresenter> {

    public GiftEffectPresenter(LiveRoomPresenter presenter) {
        super(presenter);
    }

    @Override
    public void release() {
        if (svgaPanel != null) {
            // Setting the field to null after dismissing means a repeated release call skips the
            // panel.
            svgaPanel.dismiss2();
            svgaPanel = null;
        }
        if (handler != null) {
            // Effects still queued are not lost here: playNextRunnable is scheduled 100 ms later to
            // continue with them.
            if (effectQueue != null && effectQueue.size() > 0) {
                handler.postDelayed(playNextRunnable, 100);
            }
        }
    }

    @Override
    public void onFileReady(File file, LiveEvent event) {
        // An invalid file or a null event is dropped without queueing, and a non-null event must
        // be a GiftEvent because of the casts below.
        if (FileUtils.isFileValid(file) && event != null) {
            ((GiftEvent)event).effectId = file.getAbsolutePath();
            addEffect((GiftEvent) event);
        }
    }

    @Override
    public void init() {
        // Without a left container, init returns before super.init() and before the state listener
        // is registered.
        if(getPresenter().getFragment().getLeftContainer() == null){
            return;
        }
        super.init();

        getPresenter().getFragment().getActivity3().addStateListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 1 triggers a balance fetch, and every other state is ignored.
                if (state == 1) {
                    LiveRoomManager.getInstance().getBalanceManager().fetchAccountBalance();
                }
            }
        });


    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        if (event instanceof GiftEvent){
            //这里处理多麦送
            GiftEvent giftEvent = (GiftEvent) event;
            // With allMicSend 0 and three receivers, three GiftEvents are rebuilt from JSON, each
            // carrying one receiver, and handleEffect runs three times. A failure while building
            // one event only skips that receiver, and true is returned without calling the
            // superclass.
            if (giftEvent.allMicSend != 1 && giftEvent.receivers.size()>1){
                for (int i = 0; i < giftEvent.receivers.size(); i++) {
                    ArrayList<LiveUser> list = new ArrayList<LiveUser>();
                    list.add(giftEvent.receivers.get(i));
                    try {
                        handleEffect(new GiftEvent(new JSONObject(LiveMessages.buildGiftMessageWithSex(giftEvent.giftInfo, giftEvent.sender, list, giftEvent.getFromApp()))));
                    }catch (Exception e){

                    }
                }

                return true;
            }else{
                // A single receiver, or allMicSend equal to 1, keeps the event whole for the
                // default handling.
                return super.handleEvent(event);
            }
        }else{
            return super.handleEvent(event);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public synchronized void playNext() {
        // synchronized, so playing and clearing do not interleave with another playNext call; when
        // gifts are disabled, pending effects are discarded, not kept.
        if (isGiftEnabled()) {
            super.playNext();
        } else {
            if (effectQueue != null && effectQueue.size() > 0) {
                effectQueue.clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStep(int index, double percentage) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public GiftEffectView getGiftView() {
        // The view is looked up once and cached, and while the enter presenter or its content view
        // is missing this returns null and the lookup is retried on the next call.
        if (giftEffectView == null && getPresenter() != null && getPresenter().getEnterPresenter()!=null&&getPresenter().getEnterPresenter().getContentView() !=null) {

            giftEffectView = (GiftEffectView) getPresenter().getEnterPresenter().getContentView().findViewById(R.id.live_gift_view);
        }
        return giftEffectView;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public int getEmbedLevel() {
        return 1200;
    }

    @Override
    public boolean handleEffect(final LiveEvent event) {
        // Read once, so one call uses a single answer for the whole method.
        boolean showGiftSvga = isGiftEnabled();
        if (event instanceof GiftEvent) {
            final GiftEvent giftEvent = (GiftEvent) event;
            if (getGiftView() != null) {
                // The listener is replaced on every gift, so a click opens a message to the sender
                // of the most recent gift handled.
                getGiftView().setOnClickListener(new UserClickListener() {
                    @Override
                    public void onUserClick(LiveUser user) {
                        if(((GiftEvent) event).sender!=null) {
                            getPresenter().getPanelPresenter().sendMessage(((GiftEvent) event).sender.getUserId(), "", "");
                        }

                    }
                });
                if(event.getMsgType()== 1004){
                    getGiftView().playGift((GiftEvent) event);
                }

            }
            if (showGiftSvga) {
                String url;
                // giftAeUrl wins when set, and propVga is used only when giftAeUrl is empty or
                // null.
                if(StringUtils.isEmptyOrNull(giftEvent.giftInfo.giftAeUrl)){
                    url=giftEvent.giftInfo.propVga;
                } else {
                    url=giftEvent.giftInfo.giftAeUrl;
                }
                if(!StringUtils.isEmptyOrNull(url)) {
                    // Cache names are the MD5 of the URL, and the second name adds fileSuffix. If
                    // only the suffixed file is valid, nothing is queued and no download starts.
                    File file = new File(LiveDownloader.getCachePath(Md5Util.md5(url)));
                    File file1 = new File(LiveDownloader.getCachePath(Md5Util.md5(url)+LiveDownloader.fileSuffix));
                    if (FileUtils.isFileValid(file)) {
                        giftEvent.effectId = file.getAbsolutePath();
                        addEffect(giftEvent);
                    } else {
                        if (!FileUtils.isFileValid(file1))
                            ensureDownloader().downloadForFragment(url, getPresenter().getFragment(), event);
                    }
                    // True means the URL was handled (queued, downloading or skipped), while false
                    // covers non-gift events, disabled gifts and gifts with no URL.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always true here, so the clearing branch in playNext and the showGiftSvga check never take
     * the disabled path unless this is overridden.
     */
    public boolean isGiftEnabled() {
        return true;
    }

}
