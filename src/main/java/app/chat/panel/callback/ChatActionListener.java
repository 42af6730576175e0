package app.chat.panel.callback;

import app.audio.model.AudioFile;

/**
 * <p/>
 * 此接口是当输入框模块时，从UIChat调用事件。
 */
public interface ChatActionListener extends ActivityProvider {

    /**
     * 当发送语音按钮被点击时
     *
     * @param recordFilePath 语音文件的输出路径
     * @param durationInMS   语音的时长，以毫秒为单位
     */
    public void onVoiceSent(String recordFilePath, long durationInMS);

    /**
     * 当发送图片之后
     *
     * @param imagePath 图片的地址
     * @param width     图片的宽度
     */
    public void onImageSent(String imagePath, long width);

    /**
     * 当选择一种自定义表情键盘输入
     *
     * @param audio       自定义表情配置数据规则对象
     * @param secondInMS, 时长
     */
    public void onCustomSent(AudioFile audio, long secondInMS);

}
