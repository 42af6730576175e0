/*
 * Queues effect events and plays them one at a time as SVGA animations in an embedded panel.
 * addEffect puts an event at the head or tail of effectQueue by message type and calls playNext,
 * which returns while a panel is showing. The image view's callback sends onFinished to the
 * subclass's release, and a failed parse calls playNext directly, which is how the queue advances.
 * After onDestroy the queue is null, so addEffect and playNext do nothing.
 */
package app.live.sdk.core.room.ui.effect;

import android.os.Handler;
import android.view.View;

import syvelio.app.effect.embed.svga.EmbedSVGAPanel;

import com.cyvaza.common.live.protocol.events.EffectEvent;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.live.gift.callback.GiftEffectView;
import app.live.presenter.RoomPanelPresenter;
import app.live.room.presenter.LiveEventHandler;
import app.ui.util.LiveDownloader;
import app.ui.util.Md5Util;
import app.util.StringUtils;

import java.io.FileInputStream;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public abstract class EffectPresenter<T extends RoomPanelPresenter> implements LiveEventHandler, LiveDownloader.DownloadListener, SVGACallback{

    // 礼物动画显示View
    public GiftEffectView giftEffectView;

    // 自定义特效动画面板
    public EmbedSVGAPanel svgaPanel;

    // 下载器
    public LiveDownloader downloader;

    // 所属presenter
    private T presenter;

    /**
     * 动画执行运行队列
     */
    public LinkedList<EffectEvent> effectQueue;

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * presenter; onDestroy removes any pending playNextRunnable before nulling it.
     */
    public Handler handler = new Handler();

    public Runnable playNextRunnable = new Runnable(){
        @Override
        public void run(){
            playNext();
        }
    };

    public EffectPresenter(T presenter){
        this.presenter = presenter;
        effectQueue = new LinkedList<>();
    }

    @Override
    public boolean handleEvent(LiveEvent event){

        return handleEffect(event);
    }

    /**
     * 由子类决定是否处理该特效事件
     */
    public abstract boolean handleEffect(LiveEvent event);

    @Override
    public void init(){

        ensureDownloader().setListener(this);

    }

    @Override
    public void getPoolSize(){

    }

    @Override
    public void decreasePoolSize(){

    }

    @Override
    public void reset(){

        // A running animation is stopped with stopAnimation(true) only when the panel is showing,
        // has an image view and is animating; the reference is then dropped without dismiss2,
        // unlike onDestroy.
        if(effectQueue != null){
            effectQueue.clear();
        }

        if(svgaPanel != null){
            if(svgaPanel.isShowing()){
                if(svgaPanel.getSvgaImageView() != null){
                    if(svgaPanel.getSvgaImageView().isAnimating()){
                        if(svgaPanel != null){
                            svgaPanel.getSvgaImageView().stopAnimation(true);
                        }
                    }
                }
            }

            svgaPanel = null;
        }

    }

    @Override
    public void onDestroy(){

        if(giftEffectView != null){
            giftEffectView.stop();
        }

        if(handler != null){
            handler.removeCallbacks(playNextRunnable);
            handler = null;
        }

        if(effectQueue != null){
            effectQueue.clear();
            effectQueue = null;
        }

        if(svgaPanel != null){
            if(svgaPanel.isShowing()){
                svgaPanel.dismiss2();
            }
            svgaPanel = null;
        }

        if(downloader != null){
            downloader.clearListener();
            downloader = null;
        }

    }

    public T getPresenter(){
        return presenter;
    }

    public void addEffect(EffectEvent event){

        // 特效文件路径为空或队列已释放时忽略
        if(StringUtils.isEmptyOrNull(event.getEffectId()) || effectQueue == null){
            return;
        }

        // 按消息类型决定插入队首还是队尾
        if(event.getMsgType() == 1004){
            // With queue [A, B], a new event C of type 1004 gives [C, A, B] and plays next, while
            // type 1001 gives [A, B, C]; events of other types are not queued.
            effectQueue.addFirst(event);

        }else if(event.getMsgType() == 1001){
            effectQueue.addLast(event);

        }else if(event.getMsgType() == 430001){
            effectQueue.addFirst(event);

        }

        // Runs for every accepted event, even one that matched no type branch; playNext returns at
        // once while a panel is showing.
        playNext();
    }

    /**
     * Synchronized on this presenter, so addEffect and the parse error callback never take from
     * the queue at the same time. While a panel is showing, the head event stays queued for a
     * later call.
     */
    public synchronized void playNext(){

        if(effectQueue == null || effectQueue.size() == 0){
            return;
        }

        if(svgaPanel != null && svgaPanel.isShowing()){
            return;
        }

        EffectEvent event = null;

        try{
            event = effectQueue.removeFirst();
        }catch(Exception e){
        }

        if(event == null){
            return;
        }


        // Queued events must be GiftEvent instances, or this cast throws ClassCastException.
        GiftEvent giftEvent = (GiftEvent) event;

        // Plays only when the gift has an animation URL and effectId, the file path opened below,
        // contains the MD5 of that URL; otherwise the event, already removed, is dropped and the
        // next one waits for another call.
        if(!StringUtils.isEmptyOrNull(giftEvent.giftInfo.giftAeUrl) && event.getEffectId().contains(Md5Util.md5(giftEvent.giftInfo.giftAeUrl))){

            createSvgaPanel();

            if(svgaPanel == null){
                return;
            }

            if(svgaPanel.getSvgaImageView().getVisibility() != View.VISIBLE){
                svgaPanel.getSvgaImageView().setVisibility(View.VISIBLE);
            }

            try{
                FileInputStream inputStream = new FileInputStream(event.getEffectId());
                SVGAParser parser = new SVGAParser(svgaPanel.getSvgaImageView().getContext());
                // The trailing true makes the parser close the input stream when decoding ends,
                // and effectId also serves as its cache key.
                parser.decodeFromInputStream(inputStream, event.getEffectId(), new SVGAParser.ParseCompletion(){
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem){
                        // reset or onDestroy may null svgaPanel while decoding runs, so the panel
                        // is checked again before the drawable is set and started.
                        if(svgaPanel != null && svgaPanel.getSvgaImageView() != null){
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaPanel.getSvgaImageView().setImageDrawable(drawable);
                            svgaPanel.getSvgaImageView().startAnimation();
                        }
                    }

                    @Override
                    public void onError(){
                        // A failed parse dismisses the panel and calls playNext so the queue moves
                        // on.
                        if(svgaPanel != null){
                            svgaPanel.dismiss2();
                            svgaPanel = null;
                        }
                        playNext();
                    }
                }, true);

            }catch(Exception exception){
                exception.printStackTrace();
                // If opening the file or starting the parse throws, the panel is dismissed but
                // playNext is not called; the next addEffect call runs it again.
                if(svgaPanel != null){
                    svgaPanel.dismiss2();
                    svgaPanel = null;
                }
            }

        }

    }

    public void createSvgaPanel(){
        if(getPresenter().getFragment().getContext() != null){
            // The subclass hook configures the image view when it is created: this presenter
            // becomes its callback so onFinished reaches release, and a loop count of 1 plays the
            // animation once.
            svgaPanel = new EmbedSVGAPanel(getPresenter().getFragment().getContext()){
                @Override
                public void createSvgaImageView(){
                    super.createSvgaImageView();
                    getSvgaImageView().setCallback(EffectPresenter.this);
                    getSvgaImageView().setLoops(1);
                    getSvgaImageView().setClearsAfterStop(true);  // 默认每次清除
                }
            };
            svgaPanel.setEmbedLevel(getEmbedLevel());

            svgaPanel.show();
        }
    }

    public abstract int getEmbedLevel();

    /**
     * 子类要实现具体的特效显示View
     */
    public abstract GiftEffectView getGiftView();

    /**
     * 特效面板播完后由子类收起面板并接着播放队列中的下一个
     */
    public abstract void release();

    // SVGA 播放结束
    @Override
    public void onFinished(){
        release();
    }

    // 下载出错
    @Override
    public void getBufferSize(){

    }

    public void onHide(){

    }

    public void onCancel(){

    }


    /**
     * Lazily creates the downloader once; onDestroy nulls the field, so a later call creates a new
     * one.
     */
    public LiveDownloader ensureDownloader(){
        if(downloader == null){
            downloader = new LiveDownloader();
        }

        return downloader;
    }
}
