/*
 * Shows the anchor's background-music panel: a track list filled from the BackgroundMusicManager
 * singleton, plus a volume seek bar kept in step with VolumeManager. A row tap goes from the
 * holder to the adapter to selectMusic here. In full-screen mode that tap is handed to the
 * listener at once; otherwise the choice waits for confirm. Confirm reads the shared static
 * selectedIndex and passes the chosen track (or null) with the seek bar's value. The dialog
 * registers with VolumeManager in initViews and show, and dismiss unregisters it and clears the
 * activity reference.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.adapter.LiveBackGroundMusicAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager.BackgroundMusicManager;
import com.cyvaza.live.sdk.base.ui.utils.VolumeManager;

/**
 * 主播音乐弹窗
 * <p>
 * 复写 onKeyUp，接收物理音量键
 */
public class LiveAnchorBackgroundMusicDialog extends LiveBaseDialog implements View.OnClickListener, AppCompatSeekBar.OnSeekBarChangeListener, VolumeManager.VolumeListener {

    /**
     * Used for drawables and every VolumeManager lookup; dismiss sets it to null.
     */
    private MageActivity activity;

    //取消
    private TextView btnCancel;

    //确定
    private TextView btnDefine;

    //音量控制
    private LinearLayout volumeLayout;

    /**
     * Its progress is the volume handed to every listener callback, and it is written back to
     * VolumeManager when a drag ends.
     */
    private AppCompatSeekBar volumeSeekBar;
    private TextView volumeInfo;

    //音乐列表
    private RecyclerView musicRecycler;
    private LiveBackGroundMusicAdapter musicAdapter;
    /**
     * Shared singleton; the adapter reads the same instance, so the list and confirm see the same
     * tracks.
     */
    private BackgroundMusicManager musicManager;

    /**
     * The page hears the dialog under either set of names: onClose / onVolumeChanged / onConfirm
     * hand on to onMusicDialogDismissed / onMusicProgress / playBackgroundMusic (the start page's).
     */
    public interface BackgroundMusicListener {
        default void onClose(LiveAnchorBackgroundMusicDialog dialog) {
            onMusicDialogDismissed(dialog);
        }

        default void onVolumeChanged(LiveAnchorBackgroundMusicDialog dialog, int volume) {
            onMusicProgress(dialog, volume);
        }

        default void onConfirm(LiveAnchorBackgroundMusicDialog dialog, BackgroundMusic music, int volume) {
            playBackgroundMusic(dialog, music, volume);
        }

        /**
         * The only abstract method, so a lambda can serve as the listener; every other callback
         * has a default. By default, close ends in onMusicCancel then
         * onMusicDialogDismissed(dialog, 0), and confirm ends in onMusicPlay, unless an override
         * breaks the chain.
         */
        void onMusicSelected(LiveAnchorBackgroundMusicDialog dialog, BackgroundMusic music, int volume);

        /** Closed (outside tap or cancel) without applying a track. */
        default void onMusicDialogDismissed(LiveAnchorBackgroundMusicDialog dialog) {
            onMusicCancel(dialog);
            // The request code is always 0 on this path.
            onMusicDialogDismissed(dialog, 0);
        }

        /** The create-room page's names: closing is a cancel, plus the dismissal (request code 0). */
        default void onMusicCancel(LiveAnchorBackgroundMusicDialog dialog) {
        }

        default void onMusicDialogDismissed(LiveAnchorBackgroundMusicDialog dialog, int requestCode) {
        }

        default void onMusicProgress(LiveAnchorBackgroundMusicDialog dialog, int volume) {
        }

        default void playBackgroundMusic(LiveAnchorBackgroundMusicDialog dialog, BackgroundMusic music, int volume) {
            onMusicPlay(dialog, music, volume);
        }

        /** playBackgroundMusic under the create-room page's name (a null track: no music). */
        default void onMusicPlay(LiveAnchorBackgroundMusicDialog dialog, BackgroundMusic music, int volume) {
        }
    }

    /**
     * When null, onClick only dismisses on cancel or outside tap, and confirm does nothing.
     */
    private BackgroundMusicListener listener;

    public void setListener(BackgroundMusicListener listener) {
        this.listener = listener;
    }

    /** The same as setListener, under the name the start pages use. */
    public void attach(BackgroundMusicListener listener) {
        setListener(listener);
    }

    /**
     * Leaves fullScreen false, so the cancel button stays visible and row taps are not reported
     * until confirm.
     */
    public LiveAnchorBackgroundMusicDialog(@NonNull MageActivity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * Set only by the boolean constructor; it adds the fullscreen window flag, hides cancel and
     * turns on immediate reporting in selectMusic.
     */
    private boolean fullScreen = false;

    public LiveAnchorBackgroundMusicDialog(@NonNull MageActivity activity, boolean fullScreen) {
        super(activity, R.style.LiveUIBaseLiveStartBackGroundDialog);
        this.fullScreen = fullScreen;
        this.activity = activity;
    }

    protected LiveAnchorBackgroundMusicDialog(@NonNull MageActivity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.activity = activity;
    }

    /**
     * The fullscreen flag is set before setContentView. A transparent background, zero decor
     * padding and MATCH_PARENT size let the layout fill the whole window, so its outer container
     * can catch taps around the panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutResId());
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Subclasses may swap the layout, but every id looked up in initViews must exist in it.
     */
    public int getLayoutResId() {
        return R.layout.live_ui_base_live_panel_anchor_background_music;
    }

    public void initViews() {
        //初始化音乐列表
        musicManager = BackgroundMusicManager.getInstance();
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);

        btnCancel = (TextView) findViewById(R.id.live_ui_base_backgtound_music_cancle);
        btnDefine = (TextView) findViewById(R.id.live_ui_base_backgtound_music_define);
        volumeLayout = (LinearLayout) findViewById(R.id.live_ui_base_backgtound_music_volume_control);
        volumeSeekBar = (AppCompatSeekBar) findViewById(R.id.live_ui_base_backgtound_music_volume_control_seekbar);
        volumeInfo = (TextView) findViewById(R.id.live_ui_base_backgtound_music_volume_control_info);
        musicRecycler = (RecyclerView) findViewById(R.id.live_ui_base_backgtound_music_list);

        btnDefine.setTextColor(LiveSdkManager.getConfig().getThemeColor());//设置确定按钮的颜色为项目主色
        musicRecycler.setLayoutManager(lm);
        musicAdapter = new LiveBackGroundMusicAdapter(activity, this);
        musicRecycler.setAdapter(musicAdapter);

        btnDefine.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The panel body has a click listener with no branch in onClick, so taps on it are
        // consumed and do not reach the outer container, which would close the dialog.
        findViewById(R.id.live_ui_base_background_music_content).setOnClickListener(this);
        findViewById(R.id.live_ui_background_music_container).setOnClickListener(this);

        //进度条控制
        volumeSeekBar.setThumbTintList(ColorStateList.valueOf(LiveSdkManager.getConfig().getThemeColor()));
        // Live type 2 uses the bh seek-bar drawable; any other value uses the jy one.
        if (LiveSdkManager.getConfig().getLiveType() == 2) {
            volumeSeekBar.setProgressDrawable(activity.getCompatDrawable(R.drawable.live_ui_bh_live_background_music_seekbar_style));
        } else {
            volumeSeekBar.setProgressDrawable(activity.getCompatDrawable(R.drawable.live_ui_jy_live_background_music_seekbar_style));
        }

        volumeSeekBar.setOnSeekBarChangeListener(this);
        // A programmatic setProgress arrives with fromUser false, so seeding the value does not
        // reach the listener.
        volumeSeekBar.setProgress(VolumeManager.getInstance(activity).getVolume());
        volumeInfo.setText("" + VolumeManager.getInstance(activity).getVolume());
        VolumeManager.getInstance(activity).addListener(this);

        if (fullScreen) {
            btnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {//无人接收（直播间的音乐列表）：取消和外层空白点击只关闭对话框，确定无处应用音乐
            if (view.getId() == R.id.live_ui_background_music_container || view.getId() == R.id.live_ui_base_backgtound_music_cancle) {
                dismiss();
            }
            return;
        }
        // The dialog does not dismiss itself here, and the default listener chain ends in empty
        // methods, so closing is up to the listener.
        if (view.getId() == R.id.live_ui_background_music_container) {//外层空白点击，关闭对话框。
            listener.onClose(this);
        } else if (view.getId() == R.id.live_ui_base_backgtound_music_define) {//确定
            // selectedIndex is static and shared with the holders; -1 means no track has been
            // picked.
            if (BackgroundMusicManager.selectedIndex != -1) {//如果存在添加了背景音乐
                listener.onConfirm(this, musicManager.getMusic(BackgroundMusicManager.selectedIndex), volumeSeekBar.getProgress());
            } else {//没有添加背景音乐
                listener.onConfirm(this, null, volumeSeekBar.getProgress());
            }
        } else if (view.getId() == R.id.live_ui_base_backgtound_music_cancle) {//取消
            listener.onClose(this);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes pushed by VolumeManager are skipped here, so the listener hears only drags.
        if (fromUser) {
            volumeInfo.setText(String.valueOf(progress));
            if (listener != null) {
                listener.onVolumeChanged(this, seekBar.getProgress());
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // VolumeManager is updated once per drag, while the label and listener follow every step.
        VolumeManager.getInstance(activity).setVolume(seekBar.getProgress());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering stops volume-key updates from reaching this dialog's views after it
        // closes.
        VolumeManager.getInstance(activity).removeListener(this);
        activity = null;
    }

    /*-------监听物理音量键-------*/

    @Override
    public void onVolumeChanged() {
        // Refreshes from VolumeManager. Because setProgress here is not from the user, the
        // listener is not notified again.
        volumeSeekBar.setProgress(VolumeManager.getInstance(activity).getVolume());
        volumeInfo.setText("" + VolumeManager.getInstance(activity).getVolume());
    }

    @Override
    public void onVolumeUpdated() {
        volumeSeekBar.setProgress(VolumeManager.getInstance(activity).getVolume());
        volumeInfo.setText("" + VolumeManager.getInstance(activity).getVolume());
    }

    /**
     * Outside full-screen mode a row tap only changes the highlight, and the track is applied on
     * confirm.
     */
    public void selectMusic(BackgroundMusic music) {
        if (fullScreen) {
            listener.onMusicSelected(this, music, volumeSeekBar.getProgress());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Every key-up code is passed to VolumeManager before normal handling, so hardware volume
        // keys move the volume while the dialog has focus.
        VolumeManager.getInstance(activity).handleKey(event.getKeyCode());
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Views are null until onCreate has run. When they exist, this re-reads the volume and
        // registers again, since dismiss removed the registration.
        if (volumeSeekBar != null && volumeInfo != null) {
            volumeSeekBar.setProgress(VolumeManager.getInstance(activity).getVolume());
            volumeInfo.setText("" + VolumeManager.getInstance(activity).getVolume());
            VolumeManager.getInstance(activity).addListener(this);
        }
    }
}
