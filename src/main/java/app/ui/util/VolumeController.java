/*
 * Lazily created single instance that reads and sets the STREAM_MUSIC volume through AudioManager,
 * converts between raw volume steps and percentages, and turns volume key codes into listener
 * callbacks. The first getInstance call supplies the context whose AudioManager is kept; contexts
 * passed in later calls are ignored. onKeyEvent does not change the volume itself; it only reports
 * the keys to the listener.
 */
package app.ui.util;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * @desc: 音量管理器（音量、静音）
 */
public class VolumeController {

    /**
     * Holds the instance created from the first caller's context.
     */
    private static VolumeController instance;
    private AudioManager audioManager;
    private VolumeListener listener;

    /**
     * Private, so instances come only from getInstance.
     */
    private VolumeController(Context context) {
        // 获取系统服务
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static VolumeController getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }

    /**
     * 当前音量百分比（0~100）
     *
     * @return 百分比
     */
    public int getVolumePercent() {
        // 获取当前音量值
        int currentVolume = getCurrentVolume();
        // 获取最大音量
        int maxVolume = getMaxVolume();
        // 音量百分比（整数除法后取整）
        int volumePercent = (int) Math.ceil(currentVolume * 100 / maxVolume);
        // 返回
        return volumePercent;
    }

    /**
     * 当前音量
     *
     * @return 音量
     */
    public int getCurrentVolume() {
        // 获取音量
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 返回
        return volume;
    }

    /**
     * 最大音量
     *
     * @return 最大音量
     */
    public int getMaxVolume() {
        // The maximum here divides in getVolumePercent and multiplies in setVolumePercent.
        // Example: with max 15 and current 7, 7*100/15 is integer division giving 46, so Math.ceil
        // has nothing left to round up and the result is 46.
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置监听器
     *
     * @param listener 监听
     */
    public void setListener(VolumeListener listener) {
        // Only one listener is held; setting a new one replaces the old, and null stops callbacks.
        this.listener = listener;
    }

    /**
     * 设置音量调整
     *
     * @param volumePercent 音量百分比
     * @return 返回当前音量百分比
     */
    public int setVolumePercent(int volumePercent) {
        // 获取最大音量
        int maxVolume = getMaxVolume();
        // 按百分比换算成音量值
        volumePercent = (int) Math.ceil(maxVolume * volumePercent * 0.01);
        // 边界处理
        if (volumePercent <= 0) {
            // The value here is already a raw step count, not a percent. With max 15 and input 50,
            // ceil(7.5) gives 8. A negative input ends up as 0.
            volumePercent = 0;
        }
        // 边界处理
        if (volumePercent >= 100) {
            volumePercent = 100;
        }

        // 手动设置当前音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumePercent, 0);
        // 返回当前音量百分比
        return getVolumePercent();
    }

    /**
     * 处理按键事情的传递
     *
     * @param keyCode 按键的code
     * @return 返回是否已经对按键做了处理
     */
    public boolean onKeyEvent(int keyCode) {
        // Volume up, down and mute return true even with no listener set, so a caller that treats
        // true as "consumed" stops the key there.
        switch (keyCode) {
            // Up and down share one callback, so the listener is not told the direction.
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 减小音量
            case KeyEvent.KEYCODE_VOLUME_UP:// 增加音量
                if (listener != null) {
                    listener.onVolumeKey();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:// 静音
                if (listener != null) {
                    listener.onMute();
                }
                return true;
        }
        // Any other key is reported as not handled.
        return false;
    }

    /**
     * @desc: 用于监听音量的变化的监听器
     */
    public interface VolumeListener {
        /**
         * 音量变化
         */
        void onVolumeKey();

        /**
         * 静音
         */
        void onMute();
    }

}
