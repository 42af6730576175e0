package app.live.gift.callback;

import com.cyvaza.common.live.protocol.events.GiftEvent;

/**
 * 礼物特效的View
 */
public interface GiftEffectView {

    /**
     * 进行送礼物动效播放
     */
    void playGift(GiftEvent event);

    /**
     * 停止特效的播放
     */
    void stop();

    /**
     * 设置点击监听器
     */
    void setOnClickListener(UserClickListener listener);
}
