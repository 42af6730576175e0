/*
 * Concrete record panel that inflates its own layout and drives recording from touches on the
 * record button alone. A press checks permissions; if they are granted and an event listener is
 * set, it gets a directory and an .amr file name from the listener and starts recording. Releasing
 * on the record or left button keeps the recording, while releasing on the right button or
 * elsewhere, or a cancel, discards it. Three small state machines (record, left and right) report
 * every change, plus each automatic return to normal, through the single
 * RecordEventListener.onStatus callback. The level-meter and title methods are driven by callers.
 */
package syvelio.app.effect.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import syvelio.app.effect.R;
import syvelio.app.effect.audio.spectrum.LightChainView;
import syvelio.app.effect.ripple.ShapeRipple;
import syvelio.framework.view.image.CircleImageView;

import lib.panel.audio.record.event.RecordEventListener;
import syvelio.mage.util.StringUtil;

import permission.request.PermissionRequest;

import java.io.File;

public class AudioRecordPanelQQ extends AudioRecordPanelBase {

    // ======================================================
    //
    // 常量
    //
    // ======================================================

    private final static int layoutId = R.layout.audio_qq_record_panel;

    // 录音按钮处于正常状态
    public static final int STATUS_IDLE = 0;

    // 按下麦克风
    public static final int STATUS_PRESSED = 1;

    // 移出麦克风
    public static final int STATUS_MOVE_OUT = 2;

    // 手指移动回来区域
    public static final int STATUS_MOVE_BACK = 3;

    // 手指释放
    public static final int STATUS_RELEASED = 4;

    /**
     * 触摸事件被取消
     */
    public static final int STATUS_CANCELLED = 5;

    /**
     * Left codes 10–13 and right codes 20–23 have their own ranges, separate from the record codes
     * 0–5 and STATUS_NONE 30, so one onStatus receiver can tell which control a value belongs to.
     */
    public static final int LEFT_NORMAL = 10;

    public static final int LEFT_HOVER = 11;

    public static final int LEFT_PRESSED = 12;

    public static final int LEFT_RELEASED = 13;

    public static final int RIGHT_NORMAL = 20;

    public static final int RIGHT_HOVER = 21;

    public static final int RIGHT_PRESSED = 22;

    public static final int RIGHT_RELEASED = 23;

    /**
     * 都不在范围内
     */
    public static final int STATUS_NONE = 30;

    // ======================================================
    //
    // 变量
    //
    // ======================================================

    private View.OnTouchListener touchListener;

    /**
     * Only LEFT_NORMAL and LEFT_PRESSED are ever held. LEFT_HOVER and LEFT_RELEASED are reported
     * and then fall back to LEFT_NORMAL in setBtnLeftStatus.
     */
    private int btnLeftStatus = LEFT_NORMAL;

    private int btnRightStatus = RIGHT_NORMAL;

    /**
     * STATUS_RELEASED, STATUS_MOVE_OUT and STATUS_CANCELLED are never held; setBtnRecordStatus
     * reports each of them and drops to STATUS_IDLE at once.
     */
    private int btnRecordStatus = STATUS_IDLE;

    private CircleImageView btnRecord;

    private CircleImageView btnLeft;

    private CircleImageView btnRight;

    private LightChainView leftChain;

    private LightChainView rightChain;

    private ShapeRipple shapeRipple;

    private TextView panelTitle;

    /**
     * Filled from the listener on the first start and then reused, so a later change in getDirPath
     * has no effect on this panel.
     */
    private File audioDir;

    /**
     * The press path checks it before starting, and startRecordWithConfig reads the directory and
     * file name from it.
     */
    private RecordEventListener eventListener;

    /**
     * When false, the button is not shown on press, and a button that is not visible fails every
     * hit test, so it can never be pressed or released on.
     */
    private boolean btnLeftEnabled = false;

    private boolean btnRightEnabled = false;

    // ======================================================
    //
    // 构造函数
    //
    // ======================================================

    public AudioRecordPanelQQ(Context context) {
        super(context);
    }

    public AudioRecordPanelQQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordPanelQQ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ======================================================
    //
    // 状态
    //
    // ======================================================

    /**
     * 用于给所有按钮通知当前状态
     *
     * @param status 当前状态值
     */
    private void notifyStatus(int status) {
        // With no listener, the setters still store the change but nothing is notified.
        if (eventListener != null) {
            eventListener.onStatus(status);
        }
    }

    /**
     * 获取btnLeftStatus实际值
     */
    private int getBtnLeftStatus() {
        return btnLeftStatus;
    }

    /**
     * 获取btnRecordStatus实际值
     */
    private int getBtnRecordStatus() {
        return btnRecordStatus;
    }

    /**
     * 获取btnRightStatus实际值
     */
    private int getBtnRightStatus() {
        return btnRightStatus;
    }

    // ======================================================
    //
    // 内部访问
    //
    // ======================================================

    /**
     * 获取btnRecordStatus实际值
     */
    private static int getBtnRecordStatusOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        // These static forwarders let the touch listener's anonymous classes reach private state;
        // each one only reads or writes the named field or calls the named method.
        return audioRecordPanelQQ.getBtnRecordStatus();
    }

    /**
     * 设置btnRecordStatus
     */
    private static void setBtnRecordStatusOf(AudioRecordPanelQQ audioRecordPanelQQ, int status) {
        audioRecordPanelQQ.setBtnRecordStatus(status);
    }

    /**
     * 获取btnRight实际值
     */
    private static CircleImageView getBtnRightOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        return audioRecordPanelQQ.btnRight;
    }

    /**
     * 获取btnRightEnabled实际值
     */
    private static boolean isBtnRightEnabledOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        return audioRecordPanelQQ.btnRightEnabled;
    }

    /**
     * 获取btnRightStatus实际值
     */
    private static int getBtnRightStatusOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        return audioRecordPanelQQ.getBtnRightStatus();
    }

    /**
     * 获取btnRecord实际值
     */
    private static CircleImageView getBtnRecordOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        return audioRecordPanelQQ.btnRecord;
    }

    /**
     * 获取btnLeft实际值
     */
    private static CircleImageView getBtnLeftOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        return audioRecordPanelQQ.btnLeft;
    }

    /**
     * 获取btnLeftEnabled实际值
     */
    private static boolean isBtnLeftEnabledOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        return audioRecordPanelQQ.btnLeftEnabled;
    }

    /**
     * 获取btnLeftStatus实际值
     */
    private static int getBtnLeftStatusOf(AudioRecordPanelQQ audioRecordPanelQQ) {
        return audioRecordPanelQQ.getBtnLeftStatus();
    }

    /**
     * 获取shapeRipple实际值
     */
    private static ShapeRipple getShapeRippleOf(AudioRecordPanelQQ arp) {
        return arp.shapeRipple;
    }

    /**
     * 通知当前状态
     */
    private static void notifyStatusOf(AudioRecordPanelQQ arp, int status) {
        arp.notifyStatus(status);
    }

    /**
     * 设置btnRightStatus
     */
    private static void setBtnRightStatusOf(AudioRecordPanelQQ arp, int status) {
        arp.setBtnRightStatus(status);
    }

    /**
     * 设置btnLeftStatus
     */
    private static void setBtnLeftStatusOf(AudioRecordPanelQQ arp, int status) {
        arp.setBtnLeftStatus(status);
    }

    /**
     * 获取eventListener实际值
     */
    private static RecordEventListener getEventListenerOf(AudioRecordPanelQQ arp) {
        return arp.eventListener;
    }

    // ======================================================
    //
    // 内部机制
    //
    // ======================================================

    /**
     * 准备录音
     */
    private static void prepareRecord(AudioRecordPanelQQ panel) {
        // May throw RuntimeException from startRecordWithConfig if the listener gives an empty
        // path or name.
        panel.startRecordWithConfig();
    }

    /**
     * 设置btnRecordStatus
     */
    private void setBtnRecordStatus(int btnRecordStatus) {

        // 发生了按钮状态改变，就要记录状态，并通知给所有监听
        if (this.btnRecordStatus != btnRecordStatus) {
            // Repeated values are ignored, so a stream of ACTION_MOVE events that keeps asking for
            // the same state notifies only once.
            this.btnRecordStatus = btnRecordStatus;
            notifyStatus(btnRecordStatus);

            // 以下状态任一条件满足，就会按钮恢复普通状态
            // 手指抬起，事件取消，手指移出，都会结束当前录音逻辑
            if (btnRecordStatus == STATUS_RELEASED
                    || btnRecordStatus == STATUS_MOVE_OUT
                    || btnRecordStatus == STATUS_CANCELLED) {
                // 通知按钮已经结束录音，恢复普通状态
                notifyStatus(STATUS_IDLE);
                // For example, if the finger leaves the button while pressed, onStatus receives
                // STATUS_MOVE_OUT and then STATUS_IDLE, and IDLE is stored. This is why the move
                // handler also accepts STATUS_IDLE when the finger comes back.
                this.btnRecordStatus = STATUS_IDLE;
            }
        }

    }

    /**
     * 设置btnLeftStatus
     */
    private void setBtnLeftStatus(int btnLeftStatus) {

        // 发生了按钮状态改变，就要记录状态，并通知给所有监听
        if (this.btnLeftStatus != btnLeftStatus) {
            this.btnLeftStatus = btnLeftStatus;
            notifyStatus(btnLeftStatus);

            // 抬起或移出后恢复普通状态
            if (btnLeftStatus == LEFT_RELEASED || btnLeftStatus == LEFT_HOVER) {
                notifyStatus(LEFT_NORMAL);
                // Sliding off a pressed left button reports LEFT_HOVER and then LEFT_NORMAL;
                // sliding back on reports LEFT_PRESSED again.
                this.btnLeftStatus = LEFT_NORMAL;
            }
        }

    }

    /**
     * 设置btnRightStatus
     */
    private void setBtnRightStatus(int btnRightStatus) {

        // 发生了按钮状态改变，就要记录状态，并通知给所有监听
        if (this.btnRightStatus != btnRightStatus) {
            this.btnRightStatus = btnRightStatus;
            notifyStatus(btnRightStatus);

            // 抬起或移出后恢复普通状态
            if (btnRightStatus == RIGHT_RELEASED || btnRightStatus == RIGHT_HOVER) {
                notifyStatus(RIGHT_NORMAL);
                // Same pattern as the left button, using the RIGHT_ codes.
                this.btnRightStatus = RIGHT_NORMAL;
            }
        }

    }

    /**
     * 开始录音
     */
    private void startRecordWithConfig() {

        // 如果录音文件存储目录没有配置
        if (audioDir == null) {

            // 就从EventListener中获取
            String dirPath = eventListener.getDirPath();

            // 如果连获取的都是空
            if (StringUtil.isEmptyOrNull(dirPath)) {
                // Thrown before any directory work and with audioDir still null, so the next press
                // asks the listener again.
                throw new RuntimeException("音频文件存储路径不能为空!");
            }

            // 否则，创建目录
            audioDir = new File(dirPath);

            // 如果目录已经存在
            if (audioDir.exists()) {
                // 并且不是目录
                if (!audioDir.isDirectory()) {
                    // A plain file at this path is deleted and replaced by a directory with the
                    // same name.
                    audioDir.delete();
                    audioDir.mkdirs();
                }

            } else {
                // 如果目录没有创建
                audioDir.mkdirs();
            }
        }

        // 录音文件名
        String audioName = eventListener.getFileName();

        // 如果录音文件名为空
        if (StringUtil.isEmptyOrNull(audioName)) {
            // Checked on every start, because the name, unlike the directory, is fetched from the
            // listener each time.
            throw new RuntimeException("音频文件名称必须提供!");
        }

        // 确保录音文件名是.amr格式
        if (!audioName.toLowerCase().endsWith(".amr")) {
            // The test ignores case: "memo" becomes "memo.amr", while "memo.AMR" stays as it is.
            audioName += ".amr";
        }

        // Goes through the base class, so the minimum-interval check still applies and may refuse
        // this start.
        this.startRecord(audioDir, audioName);
    }

    /**
     * 重置面板按钮为普通状态
     */
    public void resetAfterRelease() {
        // Runs after every release or cancel. Side buttons are hidden and the ripple stops, while
        // the level meters and title keep their current visibility.
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        shapeRipple.stopRipple();
        if (eventListener != null) {
            eventListener.onReset();
        }
    }

    // ======================================================
    //
    // 功能
    //
    // ======================================================

    /**
     * 激活频谱声道
     */
    public void showChains() {
        leftChain.setVisibility(View.VISIBLE);
        rightChain.setVisibility(View.VISIBLE);
    }

    /**
     * 设置并显示标题
     */
    public void showTitle(String title) {
        panelTitle.setVisibility(View.VISIBLE);
        panelTitle.setText(title);
    }

    /**
     * 关闭所有声道
     */
    public void hideChains() {
        leftChain.setVisibility(View.GONE);
        rightChain.setVisibility(View.GONE);
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        panelTitle.setVisibility(View.GONE);
    }

    /**
     * 重置声道电平
     */
    public void resetChains() {
        leftChain.reset();
        rightChain.reset();
    }

    /**
     * 设置声道电平数值
     */
    public void setChainLevel(int volume) {
        // Both meters get the same value.
        leftChain.setLevel(volume);
        rightChain.setLevel(volume);
    }

    // ======================================================
    //
    // Getter & Setter
    //
    // ======================================================

    public CircleImageView getBtnLeft() {
        return btnLeft;
    }

    public CircleImageView getBtnRecord() {
        return btnRecord;
    }

    public CircleImageView getBtnRight() {
        return btnRight;
    }

    public LightChainView getLeftChain() {
        return leftChain;
    }

    public TextView getPanelTitle() {
        return panelTitle;
    }

    public LightChainView getRightChain() {
        return rightChain;
    }

    public ShapeRipple getShapeRipple() {
        return shapeRipple;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 把布局填充进来
        View contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);

        // 获取各个子视图
        this.shapeRipple = contentView.findViewById(R.id.shapeRipple);
        // Every id must be present in the layout; a missing one leaves a null that the calls below
        // or the public show and hide methods would dereference.
        this.btnRecord = contentView.findViewById(R.id.recordButton);
        this.btnLeft = contentView.findViewById(R.id.leftButton);
        this.btnRight = contentView.findViewById(R.id.rightButton);
        this.leftChain = contentView.findViewById(R.id.chainLeft);
        this.rightChain = contentView.findViewById(R.id.chainRight);
        this.panelTitle = contentView.findViewById(R.id.panelTitle);

        // 声道的方向定义
        leftChain.init();
        rightChain.init();
        // 左声道方向值为2，右声道方向值为1
        leftChain.setDirection(2);
        rightChain.setDirection(1);

        // 定义展示与隐藏
        shapeRipple.stopRipple();
        // Starting look: no ripple, no meters and no title. The side buttons keep the visibility
        // the layout gives them until the first press or reset.
        hideChains();
        hideTitle();

        // Attached only to btnRecord. Because Android keeps sending a gesture to the view that got
        // ACTION_DOWN, moves and releases over the side buttons still arrive here and are
        // hit-tested by raw coordinates.
        this.touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 获取当前Touch事件
                int actionCode = event.getAction();

                // 如果是按下
                if (actionCode == MotionEvent.ACTION_DOWN) {

                    // 异步权限请求
                    PermissionRequest permissionRequest = new PermissionRequest(getPermissionArr()) {

                        // Recording starts only when all permissions are granted and a listener is
                        // set. Without a listener, the next event is intercepted, which ends the
                        // gesture through ACTION_CANCEL.
                        @Override
                        public void allPermissionGranted() {

                            // 启动录音
                            if (getEventListenerOf(AudioRecordPanelQQ.this) != null) {

                                prepareRecord(AudioRecordPanelQQ.this);
                                getShapeRippleOf(AudioRecordPanelQQ.this).startRipple();

                            } else {
                                log("请设置EventListener，否则无法开启录音功能!");
                                markInterceptNext();
                            }

                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {
                            // A denial also ends this gesture by interception and then prompts
                            // through the base request, so a later press can succeed.
                            log("存在未申请的权限！");
                            markInterceptNext();
                            requestPermissions();
                        }

                    };

                    // 仅检查权限，缺少权限时在回调中再发起申请
                    permissionRequest.setCheckPermissionOnly(true);

                    // 设置按钮状态为按下
                    setBtnRecordStatusOf(AudioRecordPanelQQ.this, STATUS_PRESSED);

                    // 如果左按钮启用
                    if (isBtnLeftEnabledOf(AudioRecordPanelQQ.this)) {
                        // The pressed state is reported and the side buttons are shown before the
                        // permission check runs, so listeners see STATUS_PRESSED even if recording
                        // never starts.
                        getBtnLeftOf(AudioRecordPanelQQ.this).setVisibility(View.VISIBLE);
                    }

                    // 如果右按钮启用
                    if (isBtnRightEnabledOf(AudioRecordPanelQQ.this)) {
                        getBtnRightOf(AudioRecordPanelQQ.this).setVisibility(View.VISIBLE);
                    }

                    // 使用权限请求
                    getActivity().checkAndRequest(permissionRequest);

                } else if (actionCode == MotionEvent.ACTION_MOVE) { // 然后是移动

                    // 判断是否移动到了录音区域
                    if (isTouchInView(getBtnRecordOf(AudioRecordPanelQQ.this), event)) {

                        // 如果之前按钮已经移出，就设置为移入
                        if (getBtnRecordStatusOf(AudioRecordPanelQQ.this) == STATUS_MOVE_OUT
                                || getBtnRecordStatusOf(AudioRecordPanelQQ.this) == STATUS_IDLE) {
                            // STATUS_IDLE is accepted because a move-out is stored as IDLE. A move
                            // over the button right after a press keeps STATUS_PRESSED.
                            setBtnRecordStatusOf(AudioRecordPanelQQ.this, STATUS_MOVE_BACK);
                        }

                    } else
                        // 如果当前按钮已经按下
                        if (getBtnRecordStatusOf(AudioRecordPanelQQ.this) == STATUS_PRESSED
                                || getBtnRecordStatusOf(AudioRecordPanelQQ.this) == STATUS_MOVE_BACK) {
                            // Leaving the button does not stop the recorder; only MOVE_OUT and
                            // then IDLE are reported, and the finger can still release on a side
                            // button.
                            setBtnRecordStatusOf(AudioRecordPanelQQ.this, STATUS_MOVE_OUT);
                        }

                    // 如果左按钮可见
                    if (getBtnLeftOf(AudioRecordPanelQQ.this).getVisibility() == View.VISIBLE) {
                        // 如果手指移动到了左按钮上面
                        if (isTouchInView(getBtnLeftOf(AudioRecordPanelQQ.this), event)) {

                            // Repeated moves over the button keep LEFT_PRESSED and notify only
                            // once, since the setter ignores unchanged values.
                            setBtnLeftStatusOf(AudioRecordPanelQQ.this, LEFT_PRESSED);

                        } else
                            // 如果左按钮之前是按下状态
                            if (getBtnLeftStatusOf(AudioRecordPanelQQ.this) == LEFT_PRESSED) {
                                // Leaving counts only after a press; passing by without entering
                                // reports nothing.
                                setBtnLeftStatusOf(AudioRecordPanelQQ.this, LEFT_HOVER);
                            }

                    }

                    // 如果右按钮可见
                    if (getBtnRightOf(AudioRecordPanelQQ.this).getVisibility() == View.VISIBLE) {

                        // 如果手指移动到了右按钮上面
                        if (isTouchInView(getBtnRightOf(AudioRecordPanelQQ.this), event)) {

                            setBtnRightStatusOf(AudioRecordPanelQQ.this, RIGHT_PRESSED);

                        } else
                            // 如果右按钮之前是按下状态
                            if (getBtnRightStatusOf(AudioRecordPanelQQ.this) == RIGHT_PRESSED) {
                                setBtnRightStatusOf(AudioRecordPanelQQ.this, RIGHT_HOVER);
                            }

                    }

                } else if (actionCode == MotionEvent.ACTION_UP) { // 然后触摸抬起

                    // 判断是在哪里释放的手指
                    if (isTouchInView(getBtnRecordOf(AudioRecordPanelQQ.this), event)) {

                        // 设置为释放状态
                        setBtnRecordStatusOf(AudioRecordPanelQQ.this, STATUS_RELEASED);

                        // 手指在录音区域释放，就停止当前录音并保存
                        stopRecord();


                    } else if (isTouchInView(getBtnLeftOf(AudioRecordPanelQQ.this), event)) {

                        // Left and right are tested only when the release missed the record
                        // button, so the record button wins where they overlap. Left keeps the
                        // recording (send) and right deletes it (cancel) before reporting it.
                        stopRecord();
                        setBtnLeftStatusOf(AudioRecordPanelQQ.this, LEFT_RELEASED);

                    } else if (isTouchInView(getBtnRightOf(AudioRecordPanelQQ.this), event)) {

                        stopAndDeleteRecord();
                        setBtnRightStatusOf(AudioRecordPanelQQ.this, RIGHT_RELEASED);

                    } else {
                        // 未按中任何按钮，也要通知外界
                        stopAndDeleteRecord();
                        // STATUS_NONE is reported without changing any stored state, and the
                        // recording is discarded.
                        notifyStatusOf(AudioRecordPanelQQ.this, STATUS_NONE);
                    }

                    // 释放面板
                    resetAfterRelease();

                } else if (actionCode == MotionEvent.ACTION_CANCEL) { // 其它未知原因取消Touch事件

                    // 不论是哪里触发的事件取消，都会立即停止录音
                    setBtnRecordStatusOf(AudioRecordPanelQQ.this, STATUS_CANCELLED);

                    // 停止并删除录音
                    stopAndDeleteRecord();

                    // 并恢复面板所有显示
                    resetAfterRelease();
                }

                // Returning false also lets the button's own onTouchEvent handle the event.
                return false;
            }
        };

        this.btnRecord.setOnTouchListener(touchListener);

        // The inflated tree is attached only now, as a single child of this FrameLayout, once all
        // lookups and the listener are in place.
        this.addView(contentView);

    }

    /**
     * 设置btnLeftEnable属性
     */
    public void setBtnLeftEnable(boolean btnLeftEnabled) {
        // Read on each ACTION_DOWN, so a change applies from the next press and does not hide a
        // button that is already shown.
        this.btnLeftEnabled = btnLeftEnabled;
    }

    /**
     * 设置btnRightEnable属性
     */
    public void setBtnRightEnable(boolean btnRightEnabled) {
        this.btnRightEnabled = btnRightEnabled;
    }

    public void setEventListener(RecordEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isBtnLeftEnabled() {
        return btnLeftEnabled;
    }

    public boolean isBtnRightEnabled() {
        return btnRightEnabled;
    }

    /** Applies the side buttons' enabled flags to the buttons (subclasses add their own state). */
    public void updateButtonState() {
        // Only the views' enabled state changes. The touch handler reads btnLeftEnabled and
        // btnRightEnabled directly when deciding what to show on press.
        btnLeft.setEnabled(btnLeftEnabled);
        btnRight.setEnabled(btnRightEnabled);
    }
}
