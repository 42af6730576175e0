package app.chat.panel.callback;

import app.audio.model.AudioFile;

/**
 * Host callbacks for showing a picked image, playing a voice message and finishing a recording.
 * Recording duration is in milliseconds.
 */
public interface ChatMessageSender extends ActivityProvider {

    /**
     * 当拍照或者选择本地的图片时
     *
     * @param imageFile 图片的文件路径
     */
    public void onImageShow(AudioFile imageFile, long step);

    /**
     * 点击消息列表语音条播放音乐
     *
     * @param audioFilePath 录音文件地址
     * @param step          播放时长
     */
    public void onVoicePlay(String audioFilePath, long step);

    /**
     * 当录制完成之后
     *
     * @param audioFilePath   录音文件地址
     * @param durationInMilli 录音时长
     */
    public void onVoiceRecordDone(String audioFilePath, long durationInMilli);
}
