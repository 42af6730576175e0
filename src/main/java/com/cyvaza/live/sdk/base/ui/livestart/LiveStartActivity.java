/*
 * The anchor's pre-live page: it asks for camera, microphone, storage and phone-state permissions,
 * and once all are granted it builds the beauty engine, the background-music dialog, presenter and
 * downloader, lets the subclass build its views and starts a camera preview through a
 * TXLivePusher. Starting a live runs as a chain: ensureImLogin logs into IM when needed,
 * createChatRoom creates or reuses chatRoomId, and createLive passes the room, intent extras and
 * selected configs to the LiveStartPresenter picked by selectPresenter. The flags pusherStarted,
 * previewPaused and videoState are shared by the lifecycle callbacks and the pusher's texture
 * callback. Background music is played from a local file, or downloaded first, and then looped by
 * AudioPlayer.
 */
package com.cyvaza.live.sdk.base.ui.livestart;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.permission.PermissionResponder;
import syvelio.mage.audio.AudioPlayer;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.FileUtils;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.beauty.ui.config.BeautyDefaults;
import com.cyvaza.live.im.api.callback.ImLoginCallback;
import com.cyvaza.live.im.api.callback.ImSendCallback;
import com.cyvaza.live.im.bean.ImMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdk;
import com.cyvaza.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.LiveAnchorBackgroundMusicDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager.BackgroundMusicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.presenter.BackgroundMusicPanel;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.view.BackgroundMusicView;
import com.cyvaza.live.sdk.base.ui.livestart.config.LiveTypeConfig;
import com.cyvaza.live.sdk.base.ui.livestart.config.UserConfig;
import com.cyvaza.live.sdk.base.ui.livestart.presenter.LiveStartPresenter;
import com.cyvaza.live.sdk.base.ui.livestart.view.LiveStartInterface;
import com.cyvaza.live.sdk.base.ui.utils.ResourceDownloader;
import com.cyvaza.live.sdk.base.ui.utils.UrlUtils;
import com.cyvaza.live.sdk.beans.StartLiveInfo;
import com.cyvaza.live.sdk.beauty.BeautyEngine;
import com.cyvaza.live.sdk.faceunity.FaceUnityConfig;
import com.cyvaza.live.sdk.faceunity.ui.dialog.BeautyDialog;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply the layout through getLayoutId and the presenter through createPresenter; most
 * other hooks here are empty defaults that a page overrides.
 */
public abstract class LiveStartActivity extends BaseActivity
                                        implements View.OnClickListener,
                                                   LiveAnchorBackgroundMusicDialog.BackgroundMusicListener,
                                                   BackgroundMusicView,
                                                   LiveStartInterface,
                                                   ResourceDownloader.DownloadListener
{
    /**
     * Intent extra read in createLive; its value is the first order source handed to the
     * presenter.
     */
    public static final String LOCATION_KEY = "location";

    protected boolean enabled;

    /**
     * Filled in createLive from the intent extra "orderSource" and passed to the presenter after
     * the LOCATION_KEY value.
     */
    protected String orderSource;

    public String freeCountPath = "hylive/props/user_free_count";

    /*============================ 相关异步请求必要参数 STR ============================*/

    protected String pendingText;

    /*============================ 相关异步请求必要参数 END ============================*/

    /*============================ 摄像头参数 STR ============================*/

    protected boolean frontCamera = true;

    /*============================ 摄像头参数 END ============================*/

    /*============================ 标识位 STR ============================*/

    protected boolean previewPaused = false;

    /**
     * Set by startPush, so a second call returns early; pausePreview clears it, and resumePreview
     * only restarts the camera while it is false.
     */
    protected boolean pusherStarted = false; // 标记推流器是否已开始预览

    protected static final int ENABLED = 1;
    protected static final int DISABLED = 0;

    /*============================ 标识位 END ============================*/

    /*============================ 基本参数 STR ============================*/

    protected int modeType = 0;

    /**
     * Beauty render state read in the texture callback: 0 prepares the renderer and moves to 1, 1
     * processes frames, 2 releases the renderer and moves to 3, 3 passes frames through.
     * resumePreview sets 0 and pausePreview sets 2.
     */
    protected int videoState;

    /**
     * Passed to the presenter in createLive beside the sourceType parameter of the same name.
     */
    protected int sourceType = 0;

    /**
     * Also used as the live type code: getLiveTypeCode turns it into a string.
     */
    protected int roomType = 0;

    /*============================ 基本参数 END ============================*/

    /*============================ 房间信息参数 STR ============================*/

    protected String chatRoomId;

    /**
     * onDestroy asks IM to quit chatRoomId only while this is false.
     */
    protected boolean chatRoomExited = false;      // 聊天室是否已经被主动断开

    /*============================ 房间信息参数 END ============================*/

    /*============================ 页面控制器实例 STR ============================*/

    protected BeautyEngine beautyManager; // 美颜控制器

    protected BeautyDialog beautyUi;

    protected BeautyDialog beautyDialog; // 美颜面板（页面在initViews中创建）

    protected TXCloudVideoView videoView; // 页面的预览控件（initViews中取得，作为previewView）

    protected boolean voiceMatch; // 语音开播

    protected String orderCode; // 开播订单号

    protected boolean enteredLiveRoom; // 已进入直播间（页面随即关闭）

    /* 推流参数：采集方式（1 摄像头，0 无画面）、摄像头参数、CDN参数 */
    protected int captureMode = 1;

    protected int cameraType;

    protected int cdnType;

    protected LiveStartPresenter liveStartPresenter; // 开始页面控制器

    // Live Start Info STR
    protected StartLiveInfo startLiveInfo;

    // Live Start Info END

    // 音乐相关
    protected LiveAnchorBackgroundMusicDialog musicDialog; // 音乐弹窗

    BackgroundMusicPanel musicPresenter; // 音乐做事情的控制器

    protected String musicPath; // 要播放的音乐文件路径地址

    ResourceDownloader musicDownloader; // 音乐下载器

    protected float musicVolume; // 音乐音量大小

    /* ================================ 推流器 STR ================================= */

    protected TXCloudVideoView previewView;

    /**
     * Created lazily by startPush and set to null by stopPush.
     */
    private TXLivePusher livePusher;

    /*============================ 页面控制器实例 END ============================*/

    /*************************************************
     * lifecycle, 页面生命周期
     ************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the preview full screen and stops the screen from sleeping while the anchor
        // prepares.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 设置主页面布局
        setContentView(getLayoutId());

        // 请求运行所需要的权限。若权限同意，则会在回调中初始化各模块并开始预览。
        requestPermissions();
    }

    /**
     * 权限请求
     */
    protected void requestPermissions()
    {
        // All five must be granted before allPermissionGranted runs; otherwise onPermissionDenied
        // is called.
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };

        PermissionResponder responder = new PermissionResponder(permissions)
        {
            /**
             * 没有申请到权限
             * @param permissions
             */
            @Override
            public void onPermissionDenied(String[] permissions)
            {
                // Only a toast here; the denial behaviour is also set through
                // setClosePageWhenDenied below.
                LiveStartActivity.this.showToast("权限被拒绝", Toast.LENGTH_SHORT);
            }

            // Order matters: beautyManager must exist before startPush installs the texture
            // callback that uses it, the downloader listener must be set before any download, and
            // initModules must fill previewView before startPush, which skips the camera preview
            // when previewView is null.
            @Override
            public void allPermissionGranted()
            {
                // 初始化美颜控制器
                if (BeautyEngine.isEnabled())
                {
                    // The engine is initialized globally before an instance is created and bound
                    // to this page.
                    BeautyEngine.init(getApplication(), FaceUnityConfig.getDefault());

                    // Resets the beauty settings to their defaults each time the page gets its
                    // permissions.
                    BeautyDefaults.restoreDefaults();

                    beautyManager = new BeautyEngine();

                    beautyManager.bind(LiveStartActivity.this);
                }

                // 创建音乐播放控制器
                musicDialog = new LiveAnchorBackgroundMusicDialog(LiveStartActivity.this, true);

                // 创建音乐presenter
                musicPresenter = new BackgroundMusicPanel(LiveStartActivity.this);

                // 音乐下载器
                musicDownloader = new ResourceDownloader();
                // A finished download is reported back to this activity, which plays the file.
                musicDownloader.setListener(LiveStartActivity.this);

                // 将音乐presenter的事件放到activity中响应
                musicPresenter.attachView(LiveStartActivity.this);

                initModules();

                // 开始预览
                startPush();
            }
        };

        responder.setClosePageWhenDenied(true);

        // 发出权限请求
        requestPermission(responder);
    }

    /**
     * Builds the page's modules once the permissions are granted: by default the page's views
     * (initViews), whose preview control becomes the camera preview.
     */
    protected void initModules()
    {
        // Falls back to the page's videoView only if a subclass has not set previewView itself in
        // initViews.
        initViews();
        if (previewView == null)
            previewView = videoView;
    }

    /** The page's own views. */
    protected void initViews()
    {
    }

    /** Sets the page up before the permissions are asked: the presenter of its start mode. */
    protected void initStartPage()
    {
        // Picks the presenter for the current modeType; createLive does nothing but log while no
        // presenter has been chosen.
        selectPresenter(modeType);
    }

    public void setCaptureMode(int captureMode)
    {
        this.captureMode = captureMode;
    }

    public void setCameraType(int cameraType)
    {
        this.cameraType = cameraType;
    }

    public void setCdnType(int cdnType)
    {
        this.cdnType = cdnType;
    }

    /**
     * Asks for a live of this capture and stream kind (e.g. voice: no picture); the page goes on in
     * onLiveParams with the default camera and CDN settings.
     */
    protected void requestLiveParams(int cameraOrScreenFlag, int streamParams)
    {
        // Uses 0 for both camera and CDN parameters; e.g. requestLiveParams(0, 2) calls
        // onLiveParams(0, 0, 0, 2).
        onLiveParams(cameraOrScreenFlag, 0, 0, streamParams);
    }

    /** The kind of live chosen (capture, camera, CDN, stream / room type): the page creates it. */
    public void onLiveParams(int cameraOrScreenFlag, int cameraParams, int cdnParams, int streamParams)
    {
    }

    /** The room title typed on the page. */
    protected String getRoomTitle()
    {
        // Empty by default; pages with a title field override it.
        return "";
    }

    /** Starting the live failed before it was created (IM login). */
    protected void onStartFailed()
    {
    }

    /** The outcome of a check the page asked for (e.g. the start conditions). */
    protected void onCheckResult(boolean result, String param)
    {
    }

    public void showMessage(String message, int duration)
    {
        showToast(message, duration);
    }

    /** An enter-room event for this page (invitation or jump), if acceptEvent takes it. */
    public void onRoomEvent(EnterRoomEvent event)
    {
    }

    /** Whether an event is for this page; all by default. */
    public boolean acceptEvent(LiveEvent event)
    {
        // Accepts every event unless a page narrows it.
        return true;
    }

    @Override
    public void onEnterRoomEvent(EnterRoomEvent event)
    {
        // The base handling runs first; the event is then forwarded to the onRoomEvent hook
        // without consulting acceptEvent.
        super.onEnterRoomEvent(event);
        onRoomEvent(event);
    }

    /** Whether an event is about the live this page created (its room id). */
    protected boolean isSameRoom(String roomId, LiveEvent event)
    {
        // False while startLiveInfo is not yet set or roomId is null; e.g. roomId "r1" matches
        // only when startLiveInfo.roomId is "r1".
        return startLiveInfo != null && roomId != null && roomId.equals(startLiveInfo.roomId);
    }

    /*************************************************
     * 功能：推流控制
     *************************************************/

    protected void startPush()
    {
        // 防止重复设置推流器
        if (pusherStarted)
            return;

        // Set before building the pusher, so a repeated call during setup returns at the guard
        // above.
        pusherStarted = true;

        // An existing pusher keeps its config and listeners; only the preview below is started
        // again.
        if (livePusher == null)
        {
            livePusher = new TXLivePusher(getActivityContext());

            livePusher.setVideoQuality(1, true, true);

            // 配置编码器的相关数据
            TXLivePushConfig config = new TXLivePushConfig();
            // The connection is retried up to seven times, with an interval of seven between
            // attempts.
            config.enableScreenCaptureAutoRotate(false);
            config.setPauseFlag(3);
            config.setConnectRetryCount(7);
            config.setConnectRetryInterval(7);
            config.setVideoResolution(0);
            config.enableAEC(true);

            // The config must be applied before the preview starts to take effect for it.
            livePusher.setConfig(config);

            // 是否启用前置摄像头镜像
            livePusher.setMirror(false);

            // Push and network events are only logged; nothing here reacts to push errors.
            livePusher.setPushListener(new ITXLivePushListener()
            {
                @Override
                public void onPushEvent(int i, Bundle bundle)
                {
                    Logger.d("onPushEvent", bundle.toString());
                }

                @Override
                public void onNetStatus(Bundle bundle)
                {
                    Logger.d("push onNetStatus " + bundle.toString());
                }
            });

            // Installed only when beauty is enabled, the same check under which beautyManager is
            // created, so the callback never runs without it.
            if (BeautyEngine.isEnabled())
            {
                // 自定义美颜回调
                livePusher.setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener()
                {
                    @Override
                    public int onTextureCustomProcess(int textureId, int width, int height)
                    {
                        // Runs for each camera frame; the state is changed from the UI thread by
                        // resumePreview and pausePreview.
                        switch (videoState)
                        {
                            case 0:

                                if (beautyManager.getRenderer() != null)
                                    beautyManager.getRenderer().prepare();

                                // After preparing, this same frame still goes on to processTexture
                                // below.
                                videoState = 1;

                                break;

                            case 2:

                                if (beautyManager.getRenderer() != null)
                                    beautyManager.getRenderer().release();

                                // This frame is still passed to processTexture below; from the
                                // next frame on, case 3 returns the raw texture.
                                videoState = 3;

                                break;

                            case 3:

                                // While paused the texture is returned as is, without beauty
                                // processing.
                                return textureId;

                            // State 1 and any other value fall through to normal beauty
                            // processing.
                            default:

                                break;
                        }

                        // The texture id returned here is what the pusher shows and sends instead
                        // of the camera texture.
                        return beautyManager.processTexture(textureId, width, height);
                    }

                    @Override
                    public void onTextureDestoryed()
                    {
                        // Frees the renderer when the pusher destroys its GL texture, so it is not
                        // left holding GL resources.
                        if (beautyManager.getRenderer() != null)
                            beautyManager.getRenderer().release();
                    }

                    @Override
                    public void onDetectFacePoints(float[] points)
                    {
                    }
                });
            }
        }

        // Without a preview view the pusher is still built but no preview starts.
        if (previewView != null)
        {
            previewView.setVisibility(View.VISIBLE);

            livePusher.startCameraPreview(previewView);
        }
    }

    /**
     * The frontCamera flag is flipped even when no pusher exists yet, so it tracks the requested
     * side.
     */
    public void switchCamera()
    {
        // 翻转摄像头标志位
        frontCamera = !frontCamera;

        // 切换前后置摄像头
        if (livePusher != null)
            livePusher.switchCamera();
    }

    /**
     * Resetting videoState to 0 makes the next frame prepare the renderer again. The camera is
     * restarted only after pausePreview ran with a pusher (previewPaused true, pusherStarted
     * false); on the first resume after onCreate previewPaused is false, and startPush handles the
     * first preview.
     */
    public void resumePreview()
    {
        videoState = 0;

        // 当摄像头被暂停预览之后，
        // 可以通过本方法重置摄像头动作，恢复视频推流动作
        if (livePusher != null && previewPaused && !pusherStarted)
        {
            // Stopping before starting makes the preview restart cleanly on previewView.
            livePusher.stopCameraPreview(false);
            livePusher.startCameraPreview(previewView);
            previewPaused = false;
        }
    }

    public void pausePreview()
    {
        // The texture callback releases the renderer on its next frame and then passes frames
        // through.
        videoState = 2;
        previewPaused = true;

        // 暂停摄像头预览
        if (livePusher != null)
        {
            livePusher.stopCameraPreview(true);
            // Cleared only when a pusher exists, which is the case resumePreview checks for.
            pusherStarted = false;
        }
    }

    public void stopPush()
    {
        if (livePusher != null)
        {
            // Detached first, so no push events arrive while the pusher is being torn down.
            livePusher.setPushListener(null);

            // 停止摄像头预览
            livePusher.stopCameraPreview(true);

            livePusher.stopPusher();
            // Dropping the reference makes any later startPush build and configure a new pusher.
            livePusher = null;
        }
    }

    @Override
    public void onPageFinishing()
    {
        // Finishing stops the push and frees the shared audio player before the page goes away.
        super.onPageFinishing();

        // 关闭推流
        stopPush();

        // Releases the single AudioPlayer instance, so background music ends with the page.
        AudioPlayer.getInstance(this).release();
    }

    /**
     * Used by onCreate as the content view.
     */
    protected abstract int getLayoutId();

    protected String getLiveTypeCode()
    {
        // E.g. roomType 2 gives the code "2".
        return String.valueOf(roomType);
    }

    protected void onImLoginFailed()
    {
        // By default a failed IM login is treated as a failed start.
        onStartFailed();
    }

    /**************************
     * 功能：聊天室部分
     ****************************/
    protected void ensureImLogin(final int liveMode, final int sourceType)
    {
        // 查询IM服务是否登录成功
        if (!LiveSdk.getInstance().getImEngine().loggedIn)
        {
            // 如果IM没有登录成功，就先登录了IM再创建房间
            LiveSdk.getInstance().getImEngine().login(LiveSdk.getInstance().getImUser(), new ImLoginCallback()
            {
                @Override
                public void onSuccess()
                {
                    Logger.log("TIMEngine", "IM登录成功");
                    createChatRoom(liveMode, sourceType);
                }

                @Override
                public void onFailure(int code, String error)
                {
                    Logger.log("TIMEngine", "IM登录失败");

                    // 如果APP可见，就再尝试
                    if (LiveSdk.getInstance().isAppForeground() && LiveSdk.getInstance().shouldRetryLogin())
                    {
                        // Login is retried while the app stays in the foreground, as often as
                        // shouldRetryLogin allows. Otherwise onImLoginFailed is reached.
                        ensureImLogin(liveMode, sourceType);
                    }
                    else
                    {
                        // app退到后台或不再重试，IM登录失败
                        onImLoginFailed();
                    }
                }
            });
        }
        else
        {
            // Already logged in: go straight to the room step.
            createChatRoom(liveMode, sourceType);
        }
    }

    protected void createChatRoom(final int liveMode, final int sourceType)
    {
        // A room created earlier is reused, so a second attempt does not create a new one.
        if (StringUtils.isEmpty(chatRoomId))
        {
            ImMessage message = new ImMessage();
            // The id is the current time in milliseconds as text; e.g. a time of 1234 ms gives
            // "1234".
            message.messageId = new Date().getTime() + "";
            LiveSdk.getInstance().getImEngine().createChatRoom(message, new ImSendCallback()
            {
                @Override
                public void onSuccess(String roomId)
                {
                    // Stored before creating the live, so a later retry skips room creation.
                    chatRoomId = roomId;

                    createLive(chatRoomId, liveMode, sourceType);
                }

                @Override
                public void onFailure(int code, String desc)
                {
                    // On failure the chain stops here with only a toast; no live is requested.
                    showToast(desc);
                }
            });
        }
        else
        {
            createLive(chatRoomId, liveMode, sourceType);
        }
    }

    /**
     * 根据聊天室创建直播间
     */
    protected void createLive(String roomId, int liveMode, int sourceType)
    {
        // The local orderSource comes from the LOCATION_KEY extra, while this.orderSource comes
        // from the "orderSource" extra; both are sent.
        String chatRoomId = roomId;
        String orderSource = IntentParams.getString(LOCATION_KEY, getIntent());
        this.orderSource = IntentParams.getString("orderSource", getIntent());
        // 请求创建直播间
        if (liveStartPresenter != null)
        {
            String defaultCode = "0";

            // The config singletons must already hold a selected user and live type here, because
            // their ids are read directly.
            liveStartPresenter.createLive(getLiveTypeCode(), orderSource, defaultCode, chatRoomId, false, this.orderSource, UserConfig.getInstance().getSelected().id,
                                 LiveTypeConfig.getInstance().getSelected().id, modeType, liveMode, this.sourceType, roomType, sourceType);
        }
        else
        {
            // Without a presenter the request is only logged; nothing is shown to the user.
            Logger.d("createLive", "createLive error: liveStartPresenter not init!");
        }
    }

    @Override
    public void onStartEvent()
    {

    }

    @Override
    public void onReady()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restarts the camera preview and beauty rendering after a pause.
        resumePreview();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The preview is paused and the music stopped whenever the page leaves the foreground.
        pausePreview();
        AudioPlayer.getInstance(this).stop();
    }

    @Override
    public void onDestroy()
    {
        // Cleanup of the music parts is guarded because they exist only after the permissions were
        // granted.
        super.onDestroy();

        // 销毁音乐下载控制器
        if (musicDownloader != null)
            musicDownloader.release();

        // 销毁音乐弹窗
        if (musicDialog != null)
        {
            // Dismissed first if it is showing, before the reference is dropped.
            if (musicDialog.isShowing())
                musicDialog.dismiss();

            musicDialog = null;
        }

        if (!chatRoomExited)
        {
            // 聊天室退出
            final ImMessage message = new ImMessage();
            message.roomId = chatRoomId;
            // The IM quit result is only logged; destruction does not wait for it.
            LiveSdk.getInstance().getImEngine().quitChatRoom(message, true, new ImLoginCallback()
            {
                @Override
                public void onSuccess()
                {
                    Logger.log("TIMEngine", "IM退出聊天室成功。聊天室：" + message.roomId);
                }

                @Override
                public void onFailure(int code, String error)
                {
                    Logger.log("TIMEngine", "IM退出聊天室失败。聊天室：" + message.roomId + "， desc:" + error);
                }
            });
        }

        // Clears the user and live-type selections that createLive read, so the next start page
        // begins without them.
        LiveTypeConfig.getInstance().clear();
        UserConfig.getInstance().clear();
    }

    @Override
    public void setStartLiveInfo(StartLiveInfo pInfo)
    {
        // Kept for isSameRoom, which compares event room ids against it.
        this.startLiveInfo = pInfo;
    }

    @Override
    public void onMusicSelected(LiveAnchorBackgroundMusicDialog dialog, BackgroundMusic selectedMusic, int position)
    {
        // Choosing a track only closes the dialog; playback starts through playBackgroundMusic.
        musicDialog.dismiss();
    }

    @Override
    public void onMusicProgress(LiveAnchorBackgroundMusicDialog dialog, int pProgress)
    {
    }

    @Override
    public void onMusicDialogDismissed(LiveAnchorBackgroundMusicDialog dialog)
    {
        // Closing is left to this activity, which dismisses the dialog it was given.
        dialog.dismiss();
    }

    /**
     * Writing the track to storage needs the write permission, so it is asked for again before
     * each play.
     */
    @Override
    public void playBackgroundMusic(LiveAnchorBackgroundMusicDialog dialog, BackgroundMusic selectedMusic, int backgroundMusicVolume)
    {
        // 播放音乐
        // 由于背景音乐文件需要下载到sd卡才能播放，所以需要读写权限
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        requestPermission(new PermissionResponder(permissions)
        {
            @Override
            public void onPermissionDenied(String[] permissions)
            {
                LiveStartActivity.this.showToast("权限被拒绝", Toast.LENGTH_SHORT);
            }

            @Override
            public void allPermissionGranted()
            {
                // A missing track or empty URL stops any music instead of playing.
                if (selectedMusic != null && !StringUtils.isEmpty(selectedMusic.getUrl()))
                {
                    // 保存当前音乐音量
                    musicVolume = backgroundMusicVolume;

                    // 看看本地有没有
                    File musicFile = new File(ResourceDownloader.getLocalPath(UrlUtils.toFileName(selectedMusic.getUrl())));

                    // A cached file plays at once; otherwise the download completes later through
                    // the listener.
                    if (FileUtils.exists(musicFile))
                    {
                        // 如果本地有了音乐文件，直接播放
                        playMusicFile(musicFile, null);
                    }
                    else
                    {
                        // 如果本地没有，就下载
                        musicDownloader.download(selectedMusic.getUrl(), LiveStartActivity.this, null);
                    }
                }
                else
                {
                    // 停止音乐
                    AudioPlayer.getInstance(LiveStartActivity.this).stop();
                }
            }
        });
    }

    @Override
    public void onChatMessage(String pMessage)
    {
    }

    @Override
    public void setMusicList(List<BackgroundMusic> pMusicList)
    {
        // Replaces the whole shared list rather than appending to it.
        BackgroundMusicManager.getInstance().clear();
        BackgroundMusicManager.getInstance().addAll(pMusicList);
    }

    /*************************************************
     * Downloader DownloadListener
     *************************************************/

    @Override
    public void playMusicFile(File musicFile, LiveEvent pEvent)
    {
        Logger.d(musicFile.getAbsolutePath());
        musicPath = musicFile.getAbsolutePath();
        // Tracks loop until stopped by onPause, an empty selection or the page finishing.
        AudioPlayer.getInstance(this).setLooping(true).play(musicPath);
    }


    /***
     * 函数：显示话题文本，供继承类实现。
     *
     * @param pShow
     * @param text
     */
    protected void showLiveText(boolean pShow, String text)
    {
    }

    /***
     * 函数：解析查看详情中liveViewText字段
     *
     * @param pResult
     */

    protected void parseLiveViewText(JSONObject pResult)
    {
        // E.g. {"textDetail":{"liveViewText":"hi"}} gives showLiveText(true, "hi"); an empty text
        // gives false. A missing object or key throws, is printed, and nothing is shown.
        try
        {
            JSONObject obj = JsonUtils.getJSONObject(pResult, "textDetail");
            String text = obj.getString("liveViewText");
            showLiveText(!StringUtils.isEmpty(text), text);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called by selectPresenter with the mode; the result becomes the presenter that createLive
     * uses.
     */
    protected abstract LiveStartPresenter createPresenter(int modeType);

    public void selectPresenter(int modeType)
    {
        // The mode is stored before the presenter is made, and createLive later sends this
        // modeType.
        this.modeType = modeType;
        this.liveStartPresenter = createPresenter(modeType);
    }

    @Override
    public MageActivity asMageActivity()
    {
        // The page itself serves as the framework activity for the presenter.
        return this;
    }

    @Override
    public void onEventEnd()
    {

    }

    public void setRoomType(int roomType)
    {
        // Also changes the code returned by getLiveTypeCode.
        this.roomType = roomType;
    }

    public void setSourceType(int sourceType)
    {
        // Sets the field sent in createLive, separate from the sourceType given to ensureImLogin.
        this.sourceType = sourceType;
    }
}
