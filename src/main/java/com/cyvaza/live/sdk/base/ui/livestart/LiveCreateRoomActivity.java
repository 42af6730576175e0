/*
 * Base activity for the anchor's pre-live screen; subclasses supply initLiveTools and
 * initLiveSetup. After every requested permission is granted it binds views, starts the beauty
 * engine on a background thread, prepares the music dialog and downloader, sets up the countdown
 * and start presenter, and opens the camera preview. Starting a live runs as a chain:
 * createLiveRoom logs into IM, createChatRoom makes a group, startLive asks the presenter, and
 * onLiveStartSuccess stores the room info and runs the countdown, whose end routes to the live
 * room and finishes. cameraState and beautyProcessor are shared between the UI thread and the
 * pusher's per-frame texture callback.
 */
package com.cyvaza.live.sdk.base.ui.livestart;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.permission.PermissionCallback;
import syvelio.mage.audio.AudioPlayer;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.jump.builder.RouterBuilder;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.FileUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.beauty.ui.config.BeautyDefaults;
import com.cyvaza.live.im.api.callback.ImCreateGroupCallback;
import com.cyvaza.live.im.api.callback.ImLoginCallback;
import com.cyvaza.live.im.bean.ImMessage;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.LiveAnchorBackgroundMusicDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.callback.MusicListCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager.BackgroundMusicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.presenter.BackgroundMusicPanel;
import com.cyvaza.live.sdk.base.ui.livestart.cache.LiveRoomCache;
import com.cyvaza.live.sdk.base.ui.livestart.cache.LiveStartTracker;
import com.cyvaza.live.sdk.base.ui.livestart.model.StatisticalCache;
import com.cyvaza.live.sdk.base.ui.livestart.presenter.LiveStartPresenter;
import com.cyvaza.live.sdk.base.ui.livestart.view.LiveStartView;
import com.cyvaza.live.sdk.base.ui.utils.LoadingDialog;
import com.cyvaza.live.sdk.base.ui.utils.ResourceDownloader;
import com.cyvaza.live.sdk.base.ui.utils.ToastUtils;
import com.cyvaza.live.sdk.base.ui.utils.UrlUtils;
import com.cyvaza.live.sdk.base.ui.widget.LiveCountDownTextView;
import com.cyvaza.live.sdk.beauty.BeautyEngine;
import com.cyvaza.live.sdk.faceunity.FaceUnityManager;
import com.cyvaza.live.sdk.faceunity.ui.dialog.BeautyDialog;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 用处：创建直播间页面的父类
 */
public abstract class LiveCreateRoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        LiveAnchorBackgroundMusicDialog.BackgroundMusicListener, MusicListCallback, LiveStartView, ResourceDownloader.DownloadListener {

    protected TXCloudVideoView videoView;
    protected ViewPager viewPager;
    protected FrameLayout tabContainer;
    /**
     * Created once in startPreview and set back to null only by releasePusher; null until
     * permissions are granted.
     */
    protected TXLivePusher livePusher;

    // 美颜相关
    private volatile BeautyEngine beautyProcessor;
    /**
     * Runs BeautyEngine setup off the main thread; it is started once per grant and not joined
     * anywhere.
     */
    private Thread initThread;

    // 音乐相关
    private LiveAnchorBackgroundMusicDialog musicDialog;
    private BackgroundMusicPanel musicPresenter;
    private ResourceDownloader musicDownloader;
    protected String musicPath; // 背景音乐的本地路径
    protected float musicVolume; // 背景音乐音量

    // 推流状态
    protected int cameraState;
    /**
     * Set when startPreview begins and cleared only by pausePreview when a pusher exists; it stops
     * startPreview from running twice and gates the restart in resumePreview.
     */
    private boolean pushStarted = false;
    /**
     * Marks that pausePreview ran, so the next resumePreview knows a restart of the camera preview
     * is needed.
     */
    protected boolean resumePreviewPending = false;

    protected boolean isFrontCamera = true;
    protected LinearLayout bottomTextContainer;
    /**
     * Read from the launching intent in startLive and forwarded to the live room in
     * reportLiveStart.
     */
    private String orderSource;

    private LiveStartPresenter liveStartPresenter;
    /**
     * Filled by onLiveStartSuccess; reportLiveStart dereferences it, so the countdown must only
     * finish after a successful start.
     */
    private StatisticalCache startedRoomInfo;

    protected LiveCountDownTextView countDownText;
    private LoadingDialog loadingDialog;
    protected ImageView musicBgImage;

    /**
     * The IM group id handed to quitGroup in onDestroy when the page closes without the countdown.
     */
    protected String chatRoomId;

    /**
     * 倒计时结束、跳转直播间时置为true
     * 为false时销毁页面会退出IM聊天室。
     */
    protected boolean leftByCountdown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; every view lookup and tool setup waits for the permission
        // result.
        setContentView(R.layout.live_ui_base_activity_bottom_tab_navigation);

        // 请求权限
        requestPermissions();
    }

    private void requestPermissions() {
        // All five permissions must be granted before any setup runs; with
        // setClosePageWhenDenied(true) a denial shows a toast and the page closes.
        PermissionCallback permission = new PermissionCallback(new String[]{Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.RECORD_AUDIO}) {
            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("权限被拒绝", Toast.LENGTH_SHORT);
            }

            @Override
            public void allPermissionGranted() {

                // 绑定视图控件
                bindViews();
                // Subclass hook; it runs after bindViews, so the bound view fields are usable, and
                // before beauty and music setup.
                initLiveTools();
                // 初始化美颜
                initBeauty();
                // 初始化音乐对话框
                initMusicDialogs();
                // 初始化音乐下载
                initMusicHelper();
                // Second subclass hook, run after the music dialog and downloader exist and before
                // the countdown, presenter and preview.
                initLiveSetup();
                // 初始化直播倒计时
                initCountDown();
                // 初始化开播presenter
                initStartPresenter();
                // 开始预览
                startPreview();
            }
        };

        permission.setClosePageWhenDenied(true);

        requestPermission(permission);
    }

    /**
     * 查找/绑定视图控件
     */
    private void bindViews() {
        // 保持屏幕常亮并全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoView = (TXCloudVideoView) findViewById(R.id.tx_cloud_live_view);
        viewPager = (ViewPager) findViewById(R.id.live_fragment_container);
        tabContainer = (FrameLayout) findViewById(R.id.live_bottom_tag_navigation_tab_container);
        bottomTextContainer = findViewById(R.id.live_bottom_txt_container);
        musicBgImage = (ImageView) findViewById(R.id.live_create_room_music_bg);
    }

    /**
     * 初始化美颜引擎
     */
    private void initBeauty() {
        // With no beauty engine beautyProcessor stays null, so createBeautyPanel returns null and
        // startPreview installs no frame callback.
        if (!BeautyEngine.isAvailable())
            return;

        initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //　初始化美颜sdk
                BeautyEngine.init(getApplication(), FaceUnityManager.getConfig());
                BeautyDefaults.load();
                BeautyEngine engine = new BeautyEngine();
                engine.prepare(getApplication());
                // The field is assigned only after prepare returns, and it is volatile, so the
                // render thread sees either null or a prepared engine.
                beautyProcessor = engine;
            }
        });
        initThread.start();
    }

    /**
     * 初始化音乐对话框
     */
    private void initMusicDialogs() {
        // 初始化背景音乐对话框
        musicDialog = new LiveAnchorBackgroundMusicDialog(this, true);
        musicDialog.setListener(this);

        // 初始化背景音乐presenter
        musicPresenter = new BackgroundMusicPanel(this);
        musicPresenter.setCallback(this);
    }

    /**
     * 初始化音乐下载帮助器
     */
    private void initMusicHelper() {
        musicDownloader = new ResourceDownloader();
        musicDownloader.setListener(this);
    }

    /**
     * 初始化开播presenter
     */
    private void initStartPresenter() {
        liveStartPresenter = new LiveStartPresenter();
        liveStartPresenter.attach(this);
    }

    ////////////////////////////////////////////////////////////////
    //
    // 直播底层操作
    //
    ///////////////////////////////////////////////////////////////

    /**
     * 启动摄像头预览
     */
    protected void startPreview() {
        if(pushStarted) {
            return;
        }
        // Set before any setup so a second call during the same session returns at once.
        pushStarted = true;
        // 初始化推流工具
        if (livePusher == null) {
            livePusher = new TXLivePusher(getActivityContext());
            livePusher.setVideoQuality(1, true, true);
            TXLivePushConfig config = new TXLivePushConfig();
            config.enableScreenCaptureAutoRotate(false);                // 不开启根据重力感应自动旋转
            config.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO | TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO);
            config.setConnectRetryCount(7);
            config.setConnectRetryInterval(7);
            config.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640);
            config.enableAEC(true);
            livePusher.setConfig(config);
            livePusher.setMirror(false);                                 //是否开启镜像
            livePusher.setPushListener(new ITXLivePushListener() {
                @Override
                public void onPushEvent(int event, Bundle param) {
                    Logger.d("onPushEvent", param.toString());
                }
                @Override
                public void onNetStatus(Bundle param) {
                    Logger.d("push onNetStatus " + param.toString());
                }
            });
            // 设置美颜
            // 如果此处引用了美颜模块：
            if (BeautyEngine.isAvailable()) {
                livePusher.setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener(){
                    @Override
                    public int onTextureCustomProcess(int textureId, int width, int height) {

                        // Until the background init finishes, frames pass through unprocessed.
                        if( null == beautyProcessor ) return textureId;

                        // cameraState acts as a small state machine: 0 (set by resumePreview, and
                        // the initial value) creates the renderer surface then moves to 1; 1
                        // processes frames; 2 (set by pausePreview) destroys the surface, moves to
                        // 3 and still processes that frame; 3 returns raw frames until resume sets
                        // 0 again.
                        switch (cameraState) {
                            case 0:
                                if( null != beautyProcessor.getRenderer() )
                                    beautyProcessor.getRenderer().onSurfaceCreated();
                                cameraState = 1;
                                break;
                            case 3:
                                return textureId;
                            case 2:
                                if( null != beautyProcessor.getRenderer() )
                                    beautyProcessor.getRenderer().onSurfaceDestroyed();
                                cameraState = 3;
                                break;
                        }

                        return beautyProcessor.processTexture(textureId, width, height);
                    }

                    @Override
                    public void onTextureDestoryed() {
                        // When the pusher drops its texture, the renderer surface is released as
                        // well, if the engine and renderer exist.
                        if( null != beautyProcessor && null != beautyProcessor.getRenderer() )
                            beautyProcessor.getRenderer().onSurfaceDestroyed();
                    }

                    @Override
                    public void onDetectFacePoints(float[] fp) {

                    }
                });
            }


            //　设置成可见
            if (null != videoView) {
                videoView.setVisibility(View.VISIBLE);
            }

            // 开启摄像头预览
            livePusher.startCameraPreview(videoView);
        }
    }

    /**
     * 初始化直播倒计时控件
     */
    private void initCountDown() {
        countDownText = findViewById(R.id.ready_live_count_tv);
        countDownText.setProgessTextColor(LiveSdkManager.getInstance().getThemeColor());
        countDownText.setRingColor(LiveSdkManager.getInstance().getThemeColor());
        // Three units are counted; the live room is opened only when the widget reports the
        // countdown finished.
        countDownText.setCountdownTime(3);
        countDownText.setCountDownListener(new LiveCountDownTextView.CountDownListener() {
            @Override
            public void onCountdownFinished() {
                countDownText.setVisibility(View.GONE);
                reportLiveStart();

                // The flag is set before finish so onDestroy sees it and keeps the IM group
                // instead of quitting it.
                leftByCountdown = true;
                finish();
            }
        });
    }

    /**
     * 开播
     */
    private void reportLiveStart() {
        // Opens the live room route with the push URL under two keys, the room and Agora data from
        // startedRoomInfo, and the current music path, volume, camera facing and orderSource, so
        // the room can continue with the same setup.
        RouterBuilder.create("LSDKLiveRoom")
                .put("isSelf", true)
                .put("pushStringUrl", startedRoomInfo.getPushUrl())
                .put("pushStreamUrl", startedRoomInfo.getPushUrl())
                .put("agoraUid", startedRoomInfo.getAgoraInfo().getUid())
                .put("roomId", startedRoomInfo.getRoomId())
                .put("liveTag",startedRoomInfo.getLiveTag())
                .put("music_path", musicPath)
                .put("music_volume", musicVolume)
                .put("anchorUid", LiveSdkManager.getInstance().getUid())
                .put("isFontCamera", isFrontCamera)
                .put("isAnchorEnter", true)
                .put("orderSource", orderSource)
                .go(this);
    }

    /**
     * 恢复预览，包括解锁时，回到当前页面
     */
    public void resumePreview() {
        // Reset on every resume so the next frame recreates the beauty surface, even when no
        // restart follows; on the first onResume the pusher is still null and only this reset
        // happens.
        cameraState = 0;
        if (livePusher != null && resumePreviewPending && !pushStarted) {
            // The preview is stopped then restarted on videoView, but only after a pause that
            // happened while a pusher existed.
            livePusher.stopCameraPreview(false);
            livePusher.startCameraPreview(videoView);
            resumePreviewPending = false;
        }
    }

    /**
     * 暂停预览，包括锁屏或切换到其他APP时
     */
    public void pausePreview() {
        // State 2 makes the frame callback destroy the beauty surface on the next frame.
        cameraState = 2;
        resumePreviewPending = true;
        if (livePusher != null) {
            livePusher.stopCameraPreview(true);
            pushStarted = false;
        }
    }

    /**
     * 停止推流，释放推流器
     */
    public void releasePusher() {
        if (livePusher != null) {
            // The listener is cleared first so no push events arrive during and after stopping.
            livePusher.setPushListener(null);
            livePusher.stopCameraPreview(true);
            livePusher.stopPusher();
            livePusher = null;
        }
        if(videoView!=null){
            videoView = null;
        }
    }



    /////////////////////////////////////////
    //
    // IM与开播
    //
    /////////////////////////////////////////

    public boolean isImReady() {
        return LiveSdkManager.getInstance().getImEngine().ready;
    }

    /**
     * 登录IM，成功后创建聊天室
     */
    public void createLiveRoom(final String productId, final String liveTag) {
        // On login error a retry happens only when the SDK manager allows it: if IM is already
        // ready the group is created directly, otherwise login is attempted again; hideLoading
        // runs after every error whether or not a retry was issued.
        LiveSdkManager.getInstance().getImEngine().login(LiveSdkManager.getInstance().getUid(), new ImLoginCallback() {
            @Override
            public void onSuccess() {
                createChatRoom(productId, liveTag);
            }

            @Override
            public void onError(int errorCode, String desc) {
                if (LiveSdkManager.getInstance().shouldRetryImLogin()) {
                    if (isImReady()) {
                        createChatRoom(productId, liveTag);
                    } else {
                        createLiveRoom(productId, liveTag);
                    }
                }
                hideLoading();
            }
        });
    }

    /**
     * 创建IM聊天室，成功后开播
     */
    public void createChatRoom(final String productId, final String liveTag) {
        ImMessage message = new ImMessage();
        // The group name is the current time in milliseconds written as a decimal string.
        message.groupName = "" + new Date().getTime();
        LiveSdkManager.getInstance().getImEngine().createGroup(message, new ImCreateGroupCallback() {
            @Override
            public void onSuccess(String chatId) {
                // The new group id is passed on as the chat id for creating the live.
                startLive(chatId, productId, liveTag);
            }

            @Override
            public void onError(int errorCode, String desc) {
                hideLoading();
            }
        });
    }

    protected void startLive(String chatId, String productId, String liveTag) {
        // orderSource is read from the launching intent at start time, not at creation.
        orderSource = IntentParams.getString("orderSource", getIntent());
        hideLoading();
        // The presenter is null when permissions were never granted, since it is only created in
        // allPermissionGranted.
        if (liveStartPresenter != null) {
            liveStartPresenter.createLive(this, chatId, productId, liveTag, false);
        } else {
            Logger.d("createLive", "createLive error: mLiveStartPresenter not init!");
        }
    }

    @Override
    public void showLoading() {
        // One loading dialog is created lazily and reused for each show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onMusicListEmpty() {

    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onDownloadCanceled() {

    }

    ////////////////////////////////////////////////////////////////
    //
    // 音乐对话框监听回调
    //
    ///////////////////////////////////////////////////////////////

    @Override
    public void onMusicDialogDismissed(LiveAnchorBackgroundMusicDialog dialog, int requestCode) {
    }

    /**
     * 在声音歌词对话框中点击歌词对话框时触发的回调
     */
    @Override
    public void onMusicSelected(LiveAnchorBackgroundMusicDialog dialog, BackgroundMusic music, int volume) {
        musicDialog.dismiss();
    }


    ////////////////////////////////////////////////////////////////
    //
    // 歌词选择窗口事件监听
    //
    ///////////////////////////////////////////////////////////////

    /**
     * 在音效对话框的歌词模块中点击歌曲，点击取消按钮后，会触发这个回调
     */
    @Override
    public void onMusicCancel(LiveAnchorBackgroundMusicDialog dialog) {
        dialog.dismiss();
    }

    /**
     * 在歌词对话框中选择好歌曲后，点击应用播放歌词按钮后，会触发这个回调
     */
    @Override
    public void onMusicPlay(LiveAnchorBackgroundMusicDialog dialog, final BackgroundMusic music, final int value) {
        // Playing music needs write storage; with a null music or empty URL the player is stopped,
        // which turns background music off.
        requestPermission(new PermissionCallback(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            @Override
            public void onPermissionDenied(String[] permissions) {
                showToast("权限被拒绝", Toast.LENGTH_SHORT);
            }

            @Override
            public void allPermissionGranted() {
                if (music != null && !StringUtils.isEmpty(music.getUrl())) {
                    // 保存音量
                    musicVolume = value;

                    // 音乐存储路径
                    File remoteFile = new File(ResourceDownloader.getLocalPath(UrlUtils.toFileName(music.getUrl())));

                    // 判断文件是否已经存在
                    if (FileUtils.exists(remoteFile)) {

                        // An already cached file skips the downloader and goes straight to the
                        // same playback path, with no event.
                        onMusicDownloaded(remoteFile, null);

                    } else {

                        // 开始下载刚刚选择的音乐
                        musicDownloader.download(music.getUrl(), LiveCreateRoomActivity.this, null);
                    }
                } else {
                    AudioPlayer.getInstance(LiveCreateRoomActivity.this).stop();
                }
            }
        });
    }

    /**
     * 开播成功，开始倒计时
     */
    @Override
    public void onLiveStartSuccess(StatisticalCache startedRoomInfo) {
        // The room info is stored before the countdown starts, because the countdown's end reads
        // it in reportLiveStart.
        this.startedRoomInfo = startedRoomInfo;
        hideLoading();

        countDownText.setVisibility(View.VISIBLE);
        countDownText.start();
    }

    @Override
    public void onLiveStartFailed(String error) {
        hideLoading();
        ToastUtils.show(this, "创建房间失败！");
    }

    @Override
    public void onMusicListLoaded(List<BackgroundMusic> musicList) {
        // The shared music list is cleared before adding, so each load replaces the previous list
        // instead of appending to it.
        BackgroundMusicManager.getInstance().clear();
        BackgroundMusicManager.getInstance().addMusicList(musicList);
    }

    ////////////////////////////////////////////////////////////////
    //
    //
    // 资源下载回调
    //
    //////////////////////////////////////////////////////////////

    /**
     * 每个资源下载成功，都会调用此方法，并且会把LiveEvent资源返回回来
     *
     * @param file  下载成功后的文件
     * @param event LiveEvent数据，具体是什么代表什么情况，自己调用的时候决定
     */
    @Override
    public void onMusicDownloaded(File file, LiveEvent event) {
        Logger.d(file.getAbsolutePath());
        // This path is what reportLiveStart forwards; the track loops until onPause stops it.
        musicPath = file.getAbsolutePath();
        AudioPlayer.getInstance(this).setLooping(true).play(musicPath);
    }

    @Override
    public void onMusicError(String error) {

    }

    /*
     *
     * Public APIs
     *
     * ************************************************/

    public LiveAnchorBackgroundMusicDialog getMusicDialog() {
        return musicDialog;
    }

    /**
     * Returns null until the background init has finished, or always when no beauty engine is
     * available, so callers must check the result.
     */
    public BeautyDialog createBeautyPanel(){

        // 初始化美颜对话框
        BeautyDialog beautyDlgFragment = null;
        if( null != beautyProcessor ) {
            beautyDlgFragment = new BeautyDialog(this);
            beautyDlgFragment.setBeautyEngine(beautyProcessor);

            beautyDlgFragment.init();
        }

        return beautyDlgFragment;
    }

    public void switchCamera(){
        // The flag flips even when there is no pusher; its value is what reportLiveStart passes as
        // the camera facing.
        isFrontCamera = !isFrontCamera;
        if( null != livePusher )
            livePusher.switchCamera();
    }

    public void hideKeyboardAndFinish(EditText view){
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the given field is used to close the soft keyboard before finishing.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // 延迟关闭当前页面，等待键盘隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing is delayed by 300 ms, giving the keyboard time to close first.
                finish();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPause: resumePreview restarts the preview only if pausePreview ran while a
        // pusher existed; music is not restarted.
        resumePreview();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Music is stopped on every pause and starts again only when the user picks a track.
        pausePreview();
        AudioPlayer.getInstance(this).stop();
    }

    @Override
    public void onDestroyCleanup() {
        super.onDestroyCleanup();

        if (initThread != null && initThread.isInterrupted()) {
        }
        // 停止推流，并重置推流器
        releasePusher();
        AudioPlayer.getInstance(this).release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The downloader and music dialog are torn down before the IM group is handled.
        if (musicDownloader != null) {
            musicDownloader.release();
        }

        // 销毁背景音乐对话框
        if (musicDialog != null) {
            if (musicDialog.isShowing()) {
                musicDialog.dismiss();
            }
            musicDialog = null;
        }

        // Leaving any way other than the countdown quits the IM group; after the countdown the
        // group is kept.
        if(!leftByCountdown){
            final ImMessage message = new ImMessage();
            message.groupId = chatRoomId;
            LiveSdkManager.getInstance().getImEngine().quitGroup(message, true, new ImLoginCallback() {
                @Override
                public void onSuccess() {
                    Logger.log("TIMEngine", "IM退出聊天室成功。聊天室：" + message.groupId);
                }

                @Override
                public void onError(int errorCode, String desc) {
                    Logger.log("TIMEngine", "IM退出聊天室失败。聊天室：" + message.groupId + "， desc:" + desc);
                }
            });
        }

        // Shared room cache and start tracker are reset on every destroy, whatever way the page
        // was left.
        LiveRoomCache.getInstance().clear();
        LiveStartTracker.getInstance().reset();
    }

    /**
     * Subclass setup run after the music helpers exist, before the countdown, start presenter and
     * preview.
     */
    protected abstract void initLiveSetup();

    /**
     * Subclass hook run right after view binding and before beauty and music setup.
     */
    protected abstract void initLiveTools();
}
