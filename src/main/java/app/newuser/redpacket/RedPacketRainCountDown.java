/*
 * Wraps one RedPacketRainView, created in the constructor from the game view, icon and requester,
 * and forwards game and gift controls to it behind null checks. It also owns two countdown beans,
 * rain and activity. Each is started through a CountDownHelper under its own tag and kept so that
 * cancelCountDowns can remove it from the countdown service.
 */
package app.newuser.redpacket;

import android.widget.ImageView;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.game.AEGameView;
import syvelio.mage.service.MageCountDownService;
import syvelio.mage.service.bean.CountDownBean;

/**
 * 红包雨View层倒计时Helper
 */

public class RedPacketRainCountDown {

    private RedPacketRainView rainView;
    /**
     * Each bean is set by its start method and cleared by cancelCountDowns. Null means no
     * countdown from this object is registered under that tag.
     */
    private CountDownBean rainCountDown, activityCountDown;
    /**
     * There is one helper per instance, so its synchronized start only serialises calls made
     * through this object.
     */
    private CountDownHelper countDownHelper = new CountDownHelper();

    public RedPacketRainCountDown(AEGameView rainGameView, ImageView rainIcon, RedPacketRainRequester requester) {
        rainView = new RedPacketRainView(rainGameView, rainIcon, requester);
    }

    /**
     * 显示礼物 API 供外界调用
     */
    public void showGifts(ABUniversalActivity activity) {
        if (rainView != null) {
            rainView.showGifts(activity);
        }
    }

    /**
     * 清空礼物 API 供外界调用
     */
    public void clearGifts() {
        if (rainView != null) {
            rainView.clearGifts();
        }
    }

    public RedPacketRainView getRainView() {
        return rainView;
    }

    /**
     * 启动礼物雨游戏
     */
    public void startGame() {
        if (rainView != null) {
            rainView.startGame();
        }
    }

    /**
     * 暂停礼物雨游戏
     */
    public void pauseGame() {
        if (rainView != null) {
            rainView.pauseGame();
        }
    }

    /**
     * 取消所有倒计时
     */
    public void cancelCountDowns() {
        if (activityCountDown != null) {
            MageCountDownService.removeCountDownBean(activityCountDown);
            // Fields are nulled after removal, so a second cancel finds nothing and returns
            // without touching the service.
            activityCountDown = null;
        }
        if (rainCountDown != null) {
            MageCountDownService.removeCountDownBean(rainCountDown);
            rainCountDown = null;
        }
    }

    /**
     * 开启红包雨活动倒计时
     */
    public void startActivityCountDown(ABUniversalActivity activity, int times) {
        // Calling this again replaces the earlier activity bean both here and in the service,
        // because the helper first removes any bean with the same tag.
        activityCountDown = countDownHelper.startCountDown(activity, times, CountDownHelper.ACTIVITY_COUNT_DOWN_TAG);
    }

    /**
     * 开启红包雨倒计时
     */
    public void startRainCountDown(ABUniversalActivity activity, int times) {
        rainCountDown = countDownHelper.startCountDown(activity, times, CountDownHelper.RAIN_COUNT_DOWN_TAG);
    }

    public void startGifts() {
        if (rainView != null) {
            rainView.startGifts();
        }
    }

    public void pauseGifts() {
        if (rainView != null) {
            rainView.pauseGifts();
        }
    }

    /**
     * The page went to the background: the game view and the gift animation stop.
     */
    public void pause() {
        if (rainView != null) {
            rainView.pauseGame();
            rainView.pauseGifts();
        }
    }

    /** The page is back: the game view and the gift animation run again. */
    public void resume() {
        if (rainView != null) {
            rainView.startGame();
            rainView.startGifts();
        }
    }
}
