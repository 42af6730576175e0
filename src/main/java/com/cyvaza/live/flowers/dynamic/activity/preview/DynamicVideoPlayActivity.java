/*
 * Full-screen player for one video whose path comes from the launching intent under "path". The
 * activity closes at once when that path is null or empty. The path is also stored under this
 * class's name in the key-value store on save and read back on restore. Playback is paused and
 * resumed together with the activity.
 */
package com.cyvaza.live.flowers.dynamic.activity.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;
import com.cyvaza.live.flowers.photoalbum.jzvideo.JzvdStdCustom;
import com.cyvaza.live.flowers.photoalbum.jzvideo.JzvdStdNoTitleNoClarity;
import com.cyvaza.live.flowers.photoalbum.jzvideo.jzvd.Jzvd;

import app.jump.IntentExtras;
import app.kv.MmkvStore;
import app.util.StringUtils;
import modules.live.core.components.album.player.source.VideoDataSource;

/**
 * 视频内容播放界面
 *
 */
public class DynamicVideoPlayActivity extends FlowersActivityTemplate {

    private String videoPath;

    private JzvdStdNoTitleNoClarity videoPlayer;

    @Override
    public void restoreData(Bundle bundle) {
        super.restoreData(bundle);
        // 从仓库中恢复视频地址
        videoPath = MmkvStore.getInstance().getString(getClass().getName(), "video_path");
    }

    @Override
    public void saveData(Bundle bundle) {
        super.saveData(bundle);
        // 保存视频地址到仓库中
        MmkvStore.getInstance().putStringInStore(getClass().getName(), "video_path", videoPath);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.BLACK);
        applyStatusBar();

        setContentView(R.layout.activity_dynamic_play_video);

        // Read on every create. A null or empty path finishes the page before the player is set
        // up, so videoPlayer stays null in that case.
        videoPath = IntentExtras.getString("path", getIntent());

        if (StringUtils.isEmptyOrNull(videoPath)) {
            finish();
            return;
        }

        videoPlayer = (JzvdStdNoTitleNoClarity) findViewById(R.id.videoView);
        // The play-state icon is hidden and auto-loop is turned on before setUp and startVideo, so
        // the clip plays straight away and keeps repeating.
        videoPlayer.setShowPlayStateIcon(false);
        videoPlayer.setAutoLoopPlay(true);
        videoPlayer.setUp(new VideoDataSource(videoPath), 1);
        videoPlayer.startVideo();
        // A tap on a blank area of the player and a tap on the back icon both just close the page.
        videoPlayer.setBlankClickListener(new JzvdStdCustom.BlankClickListener() {
            @Override
            public void onBlankClick() {
                finish();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseAll and resumeAll are static calls on the player class rather than on the
        // videoPlayer field, so they still run when onCreate returned early and the field is null.
        Jzvd.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.resumeAll();
    }
}
