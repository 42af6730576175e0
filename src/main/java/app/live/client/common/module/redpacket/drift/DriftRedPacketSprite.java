/*
 * Moves one falling red packet sprite. It starts at a random x just above the top edge, drops 15
 * per onFinish call with a random sideways drift of -1, 0 or 1, and returns to its start when it
 * passes the right edge or is hidden below the top. A touch-down inside it calls onTapped, which
 * asks the RedPacketRainRequester either to show its dialog later or to claim the gift at once.
 */
package app.live.client.common.module.redpacket.drift;

import android.view.MotionEvent;

import app.newuser.redpacket.RedPacketRainRequester;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.game.bitmap.FrameSprite;
import app.game.sprite.SpriteTransform;

/**
 * 类说明：下落的红包雨
 **/
public class DriftRedPacketSprite extends FrameSprite<DriftRedPacketSprite> {

    // 构建的上下文
    private ABUniversalActivity mContext;

    // 红包回调
    private RedPacketRainRequester redPacketRainRequester;

    // 横向速度
    private float xSpeed = 0f;

    // 竖直方向速度
    private float ySpeed = 15f;

    public DriftRedPacketSprite(ABUniversalActivity context, RedPacketRainRequester requester) {
        mContext = context;
        redPacketRainRequester = requester;
    }

    @Override
    public void release() {
    }

    /**
     * copyFrom runs before resetPosition, so the current state takes the old start, while the
     * newly drawn start goes only into the initial state for the next pass.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);

        // 布景当前显示为隐藏状态，并且布景的位置如果不是初始位置（在屏幕顶端，Y坐标小于0），那么就需要将布景进行重置
        if (!visibility && getCurrentState().getY() > 0) {
            // 从真实轨迹中，还原状态
            getCurrentState().copyFrom(getInitialState());
            // 重置位置
            resetPosition();
            // 解锁事件交互状态
            setEnabled(true);
        }
    }

    /**
     * Does nothing while the requester is already receiving a gift. A draw n in [0.2, 0.8], about
     * 60% of taps, delays the dialog and keeps the sprite enabled; any other n, e.g. 0.9, claims
     * at once.
     */
    public void onTapped() {
        if (redPacketRainRequester.isReceivingGift()) {
            return;
        }

        // 按随机数决定直接领取或延时处理
        double n = Math.random();
        if (n >= 0.2 && n <= 0.8) {
            redPacketRainRequester.showRainDialogDelayed(mContext);
        } else {
            redPacketRainRequester.receiveRainGift(mContext);
            // 拾起之后就消失在屏幕了。
            setEnabled(false);
        }
    }

    /**
     * x falls in [0, width2 - drawWidth), e.g. 0 to 960 for 1080 and 120, so the sprite fits
     * across the screen. Drift odds here are 10%/80%/10%, against 20%/60%/20% in onStart.
     */
    public void resetPosition() {
        float width = this.getWidth2() - this.getDrawWidth();
        float x = (float) (width * Math.random());
        getInitialState().setX(x);
        getInitialState().setY(-this.getDrawHeight());

        double n = Math.random();
        if (n < 0.1) {
            xSpeed = -1;
        } else if (n > 0.9) {
            xSpeed = 1;
        } else {
            // 不偏移
            xSpeed = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 在刚开始出场的时候，初始化布景
        getInitialState().setRotationPivotX(getDrawWidth() / 2);
        getInitialState().setRotationPivotY(getDrawHeight() / 2);

        // 随机横向移动方向
        double n = Math.random();
        if (n < 0.2) {
            xSpeed = -1;
        } else if (n > 0.8) {
            xSpeed = 1;
        } else {
            // 不偏移
            xSpeed = 0;
        }
    }

    @Override
    public void onFinish() {
        SpriteTransform liveState = getCurrentState();

        if (liveState.getX() > getWidth2()) {
            liveState.copyFrom(getInitialState());
        } else {
            liveState.setX(liveState.getX() + xSpeed);
            liveState.setY(liveState.getY() + ySpeed);
        }
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        float width = this.getWidth2() - this.getDrawWidth();
        float x = (float) (width * Math.random());
        getInitialState().setX(x);
        getInitialState().setY(-this.getDrawHeight());

    }

    // 配置按钮点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按下且落在红包上时触发点击
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (containsPoint(event.getX(), event.getY())) {
                onTapped();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }
}
