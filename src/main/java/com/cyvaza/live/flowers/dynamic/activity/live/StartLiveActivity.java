/*
 * Lets the anchor set up a broadcast: choose video or voice, edit or shuffle a room title, and see
 * a camera preview. Creation registers a local receiver for action_start_live and asks for camera
 * and microphone access. Only after both are granted are the views bound, the two tabs built and
 * the renderer resumed, in that order. The typed title and chosen tab are kept in a LiveRoomInfo
 * that the start button reads before jumping on. Pause and resume forward to the renderer, and
 * release tears down camera references, audio, loading and the receiver.
 */
package com.cyvaza.live.flowers.dynamic.activity.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView;

import com.cyvaza.live.flowers.dynamic.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import syvelio.app.common.listener.ClickListener;
import app.args.ArgsBundle;
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import permission.request.PermissionRequest;
import app.audio.AudioPlayer;
import app.batch.factory.BatchFactory;
import app.core.log.Logger2;
import app.util.ActivityUtils;
import app.util.StringUtils;

import app.ui.util.ToastUtils;
import livesdk.lib.base.core.ui.camera.render.CameraRenderer;
import livesdk.lib.base.core.ui.camera.render.GLCameraRenderer;
import livesdk.lib.base.core.ui.camera.render.CameraFrameListener;
import live.camera.opengl.util.GlUtils;
import app.dynamic2.LiveRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 选择直播类型页面
 */
public class StartLiveActivity extends FlowersActivityTemplate {
    private View backButton;
    private EditText roomNameEdit;
    private EditText sentenceEdit;
    private MagicIndicator magicIndicator;
    private ImageView voiceImage;
    private TextView titleView;
    //直播间信息
    private LiveRoomInfo roomInfo;
    private GLSurfaceView glSurfaceView;                           //相机预览
    private FrameLayout previewContainer;                          //视频预览框
    private ImageView startButton;
    private ImageView shuffleButton;
    private ArrayList<ArgsBundle> tabItems = new ArrayList<>();
    // Tab Title
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Index of the sentence last shown by the shuffle button; it starts at 0, so the first tap
     * shows the second entry.
     */
    private int sentenceIndex = 0;
    /**
     * Preset titles cycled by the shuffle button, wrapping from the last entry back to the first.
     */
    private String[] sentences = new String[]{
            "快来找我聊天啊",
            "一日不见 甚是想念",
            "在这里相遇，最美风景是你",
            "今天还想见到你",
            "新主播，请多多关照",
            "天涯何处寻知音",
            "生活处处存在仪式感",
            "有缘千里来相遇",
    };
    private CameraRenderer cameraRenderer;                          //视频渲染

    /**
     * Finishes this page once another component sends action_start_live through
     * LocalBroadcastManager; registered in onCreate and unregistered in release.
     */
    private BroadcastReceiver startLiveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_start_live".equals(intent.getAction())) {
                // voiceImage is assigned only in bindViews, after permissions are granted, so this
                // check ties the exit to that state.
                if (!ActivityUtils.isNull(voiceImage)) {
                    // 退出StartLiveActivity
                    dismissLoading();
                    finish();
                }
            }
        }
    };

    /**
     * Camera and microphone are requested together, and the grant callback drives all view setup,
     * so nothing is bound until both are allowed.
     */
    private void requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        PermissionRequest permissionRequest = new PermissionRequest(permissions) {
            //权限全部通过的回调方法
            @Override
            public void allPermissionGranted() {
                //这里用来处理权限的正确逻辑
                bindViews();          // 绑定XML文件
                // initTabs reads titleView, roomInfo and previewContainer, so it must follow
                // bindViews.
                initTabs();
                // The renderer was just created through bindViews, so it is resumed here rather
                // than waiting for a later onResume.
                startCamera();        // 开启视频渲染
            }

            //权限部分或者全部被拒绝的时候，返回哪些权限被拒绝
            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                //这里用来处理权限的错误逻辑，如：关闭页面，不执行代码，弹窗提醒等
                showToast("权限被拒绝", Toast.LENGTH_SHORT);
            }
        };
        //当权限在onPermissionDenied里处理时，关闭掉权限没有得到满足的页面
        permissionRequest.setClosePageWhenDenied(true);
        checkAndRequest(permissionRequest);
    }

    /**
     * Wraps the surface in a GLCameraRenderer whose listener callbacks do nothing and whose
     * onDrawFrame returns 0; a null view leaves cameraRenderer unset, which turns the pause and
     * start methods into no-ops.
     */
    private void initRenderer(GLSurfaceView glSurfaceView) {
        if (ActivityUtils.isNull(glSurfaceView))
            return;
        cameraRenderer = new GLCameraRenderer(this, glSurfaceView, new CameraFrameListener() {
            @Override
            public void onSurfaceCreated() {

            }

            @Override
            public void onSurfaceDestroyed() {

            }

            @Override
            public void onSurfaceChanged(int width, int height) {

            }

            @Override
            public void onCameraChanged(int cameraFacing, int cameraOrientation) {

            }

            @Override
            public int onDrawFrame(byte[] nv21Byte, int texOesId, int width, int height, float[] glMatrixProjection, float[] glMatrixTexture, long timestamp) {
                return 0;
            }
        });
        // GLSurfaceView accepts setRenderer only once and only after setEGLContextClientVersion,
        // which bindViews calls first.
        glSurfaceView.setRenderer(cameraRenderer);
        // In RENDERMODE_WHEN_DIRTY the view draws only when a render is requested, not
        // continuously.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Called from onPause; before permissions are granted the renderer is null and nothing
     * happens.
     */
    public void pauseCamera() {
        if (cameraRenderer != null)
            cameraRenderer.pause();
    }

    /**
     * Resuming and starting are the same step: both forward to cameraRenderer.resume().
     */
    public void resumeCamera() {
        startCamera();
    }

    public void startCamera() {
        if (cameraRenderer != null) {
            cameraRenderer.resume();
        }
    }

    /**
     * Clears camera references, releases the AudioPlayer instance, hides any loading indicator and
     * unregisters the receiver added in onCreate.
     */
    @Override
    public void release() {
        super.release();
        releaseCamera();
        AudioPlayer.getInstance(this).release();
        dismissLoading();
        if (startLiveReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(startLiveReceiver);
    }

    /**
     * 释放掉相机
     */
    public void releaseCamera() {
        // Only the references are dropped; afterwards the pause and start methods skip the
        // renderer because it is null.
        if (cameraRenderer != null) {
            cameraRenderer = null;
        }
        if (glSurfaceView != null) {
            glSurfaceView = null;
        }
    }

    //Tab
    public void initTabs() {
        if (tabItems == null)
            tabItems = new ArrayList<>();
        // Tab 0 is video live and tab 1 is voice live; the click handler below relies on these
        // positions.
        tabTitles.add("视频直播");
        tabTitles.add("语音直播");

        titleView.setText(tabTitles.get(0));
        // The video tab is selected by default, so the play type starts at 2 and the camera
        // preview is shown.
        roomInfo.setPlayType(2);
        previewContainer.setVisibility(View.VISIBLE);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A missing list yields zero tabs, so the navigator builds nothing.
                if (tabTitles == null)
                    return 0;
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 5.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 16.0));
                indicator.setColors(getResColor(R.color.whiteText));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());

                return indicator;
            }

            // Each title view captures its own index, which its click handler uses to switch mode.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setMinScale(1.0f);
                simplePagerTitleView.setGravity(2);
                simplePagerTitleView.setNormalColor(getResColor(R.color.pinkBtnText));
                simplePagerTitleView.setSelectedColor(getResColor(R.color.whiteText));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Logger2.debug("Mage", index + "");

                        // Maps the tab to a play type: index 0 (video) gives 2 and index 1 (voice)
                        // gives 1, which the start button passes on as roomPlayType.
                        roomInfo.setPlayType(index != 0 ? 1 : 2);
                        titleView.setText(tabTitles.get(index));
                        // No ViewPager is attached here, so selection and indicator movement are
                        // driven by hand to keep the highlight and line in step.
                        commonNavigator.onPageSelected(index);
                        commonNavigator.moveIndicatorToSelected();
                        //设置显示区域
                        if (index == 0) {
                            previewContainer.setVisibility(View.VISIBLE);
                            voiceImage.setVisibility(View.GONE);
                        } else if (index == 1) {
                            previewContainer.setVisibility(View.GONE);
                            voiceImage.setVisibility(View.VISIBLE);
                        }
                    }
                });

                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initStatusBar();
        setContentView(R.layout.dynamic_activity_start_live_type);
        // Registered before permissions are requested so a start broadcast is received as soon as
        // the page exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_start_live");
        LocalBroadcastManager.getInstance(this).registerReceiver(startLiveReceiver, filter);

        // View binding happens in the permission callback, after setContentView above has inflated
        // the layout.
        requestPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview and the audio player are paused while the page is hidden, but only the
        // camera is resumed in onResume.
        pauseCamera();
        AudioPlayer.getInstance(this).pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCamera();
    }

    /**
     * Finds the views, creates the LiveRoomInfo and wires the buttons; it must run after
     * setContentView and before initTabs, which uses roomInfo and these views.
     */
    public void bindViews() {
        // 语音聊天界面
        voiceImage = findViewById(R.id.live_room_voice);

        previewContainer = findViewById(R.id.preview_container);
        startButton = findViewById(R.id.btn_start_live);
        magicIndicator = findViewById(R.id.magic_indicator);
        // sentenceEdit and roomNameEdit resolve to the same view id, so a shuffled sentence also
        // passes through the title watcher into roomInfo.
        sentenceEdit = findViewById(R.id.room_name_edit);
        titleView = findViewById(R.id.tv_title);
        // 返回按钮
        backButton = findViewById(R.id.btn_back);
        shuffleButton = findViewById(R.id.switch_sentence);
        roomNameEdit = findViewById(R.id.room_name_edit);
        //创建直播间数据
        roomInfo = new LiveRoomInfo();

        startButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {

                // The title comes from roomInfo, which the text watcher keeps equal to the edit
                // box; an empty or null title shows a toast instead of jumping.
                if (!StringUtils.isEmptyOrNull(roomInfo.getRoomTitle())) {
                    // Hands the anchor flag, chosen play type and title to the next page; this
                    // page stays open until the action_start_live broadcast finishes it.
                    BatchFactory.create("hc_live_1101")
                            .putBoolean("isAnchorEnter", true)
                            .putInt("roomPlayType", roomInfo.getPlayType())
                            .putString("roomTitle", roomInfo.getRoomTitle())
                            .jump(StartLiveActivity.this);
                } else {
                    ToastUtils.show(StartLiveActivity.this, "直播间名称不能为空！");
                }

            }
        });

        shuffleButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Advances before reading and wraps past the end: with 8 sentences, index 7
                // becomes 8 and resets to 0.
                sentenceIndex++;
                if (sentenceIndex >= sentences.length) {
                    sentenceIndex = 0;
                }
                sentenceEdit.setText(sentences[sentenceIndex]);
            }
        });

        roomNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including a programmatic setText, copies the text into roomInfo.
                roomInfo.setRoomTitle(editable.toString());
            }
        });
        // Set after the watcher is attached so roomInfo starts with this default title and the
        // start button works without typing.
        roomNameEdit.setText("快来找我聊天呀");

        tabItems = new ArrayList<>();

        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

        //视频直播
        glSurfaceView = new GLSurfaceView(this);
        // The context client version must be set before initRenderer calls setRenderer.
        int openGLVersion = GlUtils.getSupportedGlVersion(this);
        glSurfaceView.setEGLContextClientVersion(openGLVersion);
        initRenderer(glSurfaceView);
        // Clearing first keeps a single preview surface in the container.
        previewContainer.removeAllViews();
        previewContainer.addView(glSurfaceView);
    }

}
