package app.chat.callback;

import app.audio.listener.impl.RecordListenerImpl;

/**
 * 录音状态的监听器
 */

public abstract class VoiceEventCallback extends RecordListenerImpl
{

    /**
     * 开始录音时若正在播放语音，停止播放后回调
     */
    public abstract void onRecordStart();

    /**
     * 手指在按钮内移动时回调
     */
    public abstract void onRecordInside();

    /**
     * 手指移到按钮范围外时回调
     */
    public abstract void onRecordOutside();

}
