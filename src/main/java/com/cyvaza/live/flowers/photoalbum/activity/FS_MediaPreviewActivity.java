/*
 * Full-screen pager that previews media either from the shared PreviewManager list or from a
 * snapshot of the current selection. Images show as zoomable views and videos in players. Intent
 * extras choose the mode, the starting page, the button texts and whether the done or function
 * buttons close the screen. Each page change runs showElement, which pauses or starts video,
 * updates the title, done count, selection badge and function button, then sends a preview local
 * broadcast. Button clicks and finish() send further broadcasts under the same action, so the
 * opener can follow what the user does.
 */
package com.cyvaza.live.flowers.photoalbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.photo.SubsamplingScaleImageView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;
import com.cyvaza.live.flowers.photoalbum.jzvideo.JzvdStdCustom;
import com.cyvaza.live.flowers.photoalbum.jzvideo.JzvdStdNoTitleNoClarity;
import com.cyvaza.live.flowers.photoalbum.jzvideo.jzvd.Jzvd;

import app.util.StringUtils;
import base.ui.widget.photo.source.PhotoSource;
import app.image.loader.ImageLoader;
import app.photo.loader.SelectionManager;
import lib.live.core.component.album.preview.PreviewManager;
import lib.live.core.component.album.video.source.MediaDataSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：
 * 媒体预览界面，图片与视频分页展示。
 */
public class FS_MediaPreviewActivity extends MageActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 用户点击功能按钮时的事件
     */
    public static final int EVENT_FUNCTION = 1;

    /**
     * 用户点击“完成”时的事件
     */
    public static final int EVENT_DONE = 2;

    /**
     * 界面关闭时的事件
     */
    public static final int EVENT_FINISH = 3;

    /**
     * 用户预览图片时的事件
     */
    public static final int EVENT_PREVIEW = 4;

    /**
     * 本地广播
     */
    public static final String ACTION = "mage.media.preview.action";

    /**
     * 这个事件的key
     */
    public static final String KEY_EVENT = "event";

    /**
     * 预览事件中当前角标的key
     */
    public static final String KEY_INDEX = "index";

    /**
     * 是否启用功能按钮
     */
    public static final String KEY_FUNCTION_ENABLE = "functionEnable";

    /**
     * 功能按钮显示的文字
     */
    public static final String KEY_FUNCTION_TEXT = "functionText";

    /**
     * 预览图片时，默认选中图片的角标。
     */
    public static final String KEY_ELEMENT_INDEX = "elementIndex";

    /**
     * 是否在完成按钮展示选中图片个数
     */
    public static final String KEY_FUNCTION_BTN_TEXT = "functionBtnText";

    /**
     * 完成按钮显示的文字
     */
    public static final String KEY_DONE_BTN_TEXT = "doneBtnText";

    /**
     * 用户点击功能按钮的时候，界面是否直接退出。
     */
    public static final String KEY_FINISH_ON_FUNCTION_BTN = "finishOnFunctionBtnClicked";

    /**
     * 用户点击确认按钮的时候，界面是否直接退出。
     */
    public static final String KEY_FINISH_ON_DONE_BTN = "finishOnDoneBtnClicked";

    /**
     * 是否在选中状态下才显示功能按钮
     */
    public static final String KEY_SHOW_FUN_BTN_WHEN_SELECTED = "showFunBtnWhenElementSelected";

    /**
     * 用于区别预览场景，值为布尔类型
     * 如果为true，只预览已选中的媒体，并过滤未选中的
     * 如果为false，预览全部媒体
     */
    public static final String KEY_ONLY_SHOW_SELECTED = "onlyShowSelected";

    /**
     * 预览媒体类型是视频或图片媒体ID字段key
     */
    public static final String KEY_ELEMENT_ID = "elementID";

    /**
     * 预览媒体类型是视频或图片媒体文件夹ID字段key
     */
    public static final String KEY_ELEMENT_BUCKET_ID = "elementBucketId";

    /**
     * 图片查看器控件
     */
    private ViewPager viewPager;

    /**
     * 关闭按钮
     */
    private ImageView backButton;

    /**
     * 界面标题栏上的文字
     */
    private TextView titleView;

    /**
     * 当前选中的图片数量显示角标
     */
    private TextView selectCountView;

    /**
     * 功能按钮
     */
    private TextView functionButton;

    /**
     * 完成按钮
     */
    private TextView doneButton;

    /**
     * 是否添加了功能
     */
    private boolean functionEnabled = false;

    /**
     * 是否在完成按钮展示选中图片个数
     */
    private boolean showCountOnDone = true;

    /**
     * 是否在点击功能按钮的时候，直接退出
     */
    private boolean finishOnFunctionClick = false;

    /**
     * 是否在点击完成按钮的时候，直接退出
     */
    private boolean finishOnDone = true;

    /**
     * 是否在选中状态下才显示功能按钮
     */
    private boolean showFunBtnWhenSelected = false;

    /**
     * 是否只显示用户选中的媒体
     */
    private boolean onlyShowSelected = false;

    // 功能按钮的文字，比如“使用该封面”
    private String functionText = "";

    // 完成按钮的文字，比如“完成”
    private String doneText = "";

    // 选中的媒体列表
    private ArrayList<FS_MediaElement> selectedElements;

    /**
     * Players keyed by media path are stored when a video page is instantiated, so showElement can
     * start the player of the page that becomes current; two items with the same path share one
     * entry.
     */
    private HashMap<String, JzvdStdNoTitleNoClarity> videoPlayers = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs_photo_preview);

        functionEnabled = getIntent().getBooleanExtra(KEY_FUNCTION_ENABLE, false);
        // Overrides the field's initial true: the count appears on the done button only when the
        // caller passes this extra as true.
        showCountOnDone = getIntent().getBooleanExtra(KEY_FUNCTION_BTN_TEXT, false);
        finishOnFunctionClick = getIntent().getBooleanExtra(KEY_FINISH_ON_FUNCTION_BTN, false);
        // Unlike the other flags, done closes the screen unless the caller passes false.
        finishOnDone = getIntent().getBooleanExtra(KEY_FINISH_ON_DONE_BTN, true);
        showFunBtnWhenSelected = getIntent().getBooleanExtra(KEY_SHOW_FUN_BTN_WHEN_SELECTED, false);
        onlyShowSelected = getIntent().getBooleanExtra(KEY_ONLY_SHOW_SELECTED, false);
        functionText = getIntent().getStringExtra(KEY_FUNCTION_TEXT);
        doneText = getIntent().getStringExtra(KEY_DONE_BTN_TEXT);
        selectedElements = new ArrayList<>();
        // The selection is copied once, so toggling selection inside this screen does not change
        // which pages are shown or how many there are.
        if (onlyShowSelected) {
            selectedElements.addAll(SelectionManager.getInstance().getSelected());
        }
        // 初始化控件
        backButton = findViewById(R.id.fs_action_bar_back_btn);
        titleView = findViewById(R.id.fs_preview_title);
        selectCountView = findViewById(R.id.fs_preview_select);
        functionButton = findViewById(R.id.fs_action_bar_fun_btn);
        doneButton = findViewById(R.id.fs_action_bar_confirm_btn);
        doneButton.setText(doneText);
        // The function button needs both the enable flag and a non-empty text; INVISIBLE rather
        // than GONE keeps its space in the bar.
        if (functionEnabled && !StringUtils.isEmptyOrNull(functionText)) {
            functionButton.setVisibility(View.VISIBLE);
            functionButton.setText(functionText);
            functionButton.setOnClickListener(this);
        } else {
            functionButton.setVisibility(View.INVISIBLE);
        }
        // 设置监听。
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        selectCountView.setOnClickListener(this);

        // 配置viewpager，并把点击的图片显示给用户
        viewPager = findViewById(R.id.fs_photo_browser);
        // The adapter reads its count and items from the same source that getElementAt uses, so
        // page positions and element indexes match.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only removes the view; the video player stays in videoPlayers until finish or
                // onDestroy clears the map.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                if (onlyShowSelected) {
                    return getSelectedElements(FS_MediaPreviewActivity.this).size();
                }
                return PreviewManager.getInstance().getElements().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FS_MediaElement albumElement = getElementAt(position);
                String url = albumElement.getPath();

                FS_MediaElement mediaElement;
                if (onlyShowSelected) {
                    mediaElement = (FS_MediaElement) getSelectedElements(FS_MediaPreviewActivity.this).get(position);
                } else {
                    // Picks the element from the same source as getElementAt; its path feeds
                    // either the image source or the video data source.
                    mediaElement = (FS_MediaElement) PreviewManager.getInstance().getElements().get(position);
                }
                url = mediaElement.getPath();

                if (mediaElement.isImage()) {
                    SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(FS_MediaPreviewActivity.this);
                    imageView.setImage(PhotoSource.fromPath(url));
                    container.addView(imageView);
                    return imageView;
                } else {


                    JzvdStdNoTitleNoClarity videoPlayer = new JzvdStdNoTitleNoClarity(getActivityContext());
                    MediaDataSource source = new MediaDataSource(url);

                    videoPlayer.setUp(source, 1);
                    container.addView(videoPlayer);

                    //加载视频封面
                    ImageLoader
                            .with(videoPlayer.posterImageView)
                            .load(url)
                            .into(videoPlayer.posterImageView);

                    // Only the current page's video starts on creation; neighbouring pages the
                    // pager builds in advance wait for showElement when the user swipes to them.
                    if (getViewPager(FS_MediaPreviewActivity.this).getCurrentItem() == position) {
                        videoPlayer.startVideo();
                    }

                    videoPlayers.put(url, videoPlayer);
                    return videoPlayer;
                }
            }
        });

        // In selected-only mode the pager always opens at the first selected item; otherwise it
        // opens at the index the caller passed, defaulting to 0.
        int pos;
        if (onlyShowSelected) {
            pos = 0;
        } else {
            pos = getIntent().getIntExtra(KEY_ELEMENT_INDEX, 0);
        }
        viewPager.setCurrentItem(pos);
        // The listener is added after setCurrentItem, so the initial page is not reported through
        // onPageSelected and is shown by the explicit call below.
        viewPager.addOnPageChangeListener(this);

        // 显示要预览的图片
        showElement(pos);
    }

    /**
     * 描述：
     * 设置预览图。
     *
     * @param elementIndex 角标
     */
    private void showElement(int elementIndex) {
        FS_MediaElement mediaElement = getElementAt(elementIndex);
        if (mediaElement.isImage()) {
            // 如果当前展示的是图片
            // 则暂停当前在播放的视频
            Jzvd.pauseAll();
        } else {
            // If the page has not been instantiated yet there is no player here; instantiateItem
            // then starts the player itself because the page is current.
            JzvdStdCustom player = videoPlayers.get(mediaElement.getPath());
            if (player != null) {
                // 如果有这个视频的播放器，就去播放
                player.startVideo();
            }
        }

        // 设置它的标题
        if (onlyShowSelected) {
            // The title is one-based: index 2 of 10 items reads '3/10'.
            titleView.setText((elementIndex + 1) + "/" + selectedElements.size());
        } else {
            titleView.setText((elementIndex + 1) + "/" + PreviewManager.getInstance().getElements().size());
        }

        // 设置底部按钮
        int selectCount = SelectionManager.getInstance().getCount();
        // With doneText '完成' and two items selected the button reads '完成(2)'; with nothing
        // selected, or with counting off, it shows doneText alone.
        if (showCountOnDone && selectCount > 0) {
            doneButton.setText(doneText + "(" + SelectionManager.getInstance().getCount() + ")");
        } else {
            doneButton.setText(doneText);
        }

        // Items that cannot be selected hide the badge entirely.
        if (mediaElement.isSelectable()) {
            selectCountView.setVisibility(View.VISIBLE);
            int selectIndex = mediaElement.getSelectIndex();
            // A select index of 0 or less shows the empty, unselected badge; a positive index is
            // drawn as the badge text on the selected badge.
            if (selectIndex <= 0) {
                selectCountView.setText("");
                selectCountView.setBackgroundResource(R.drawable.share_unpublish_btn);
            } else {
                selectCountView.setText(String.valueOf(selectIndex));
                selectCountView.setBackgroundResource(R.drawable.share_publish_btn);
            }
        } else {
            selectCountView.setVisibility(View.GONE);
        }

        // When the function button is shown only for selected items, its visibility follows the
        // current item's checked state; otherwise the visibility set in onCreate stays.
        if (functionEnabled && showFunBtnWhenSelected) {
            if (mediaElement.isChecked()) {
                functionButton.setVisibility(View.VISIBLE);
            } else {
                functionButton.setVisibility(View.INVISIBLE);
            }
        }

        // 广播预览事件
        broadcastPreview(elementIndex);
    }

    private void broadcastPreview(int position) {
        Intent intent = new Intent(ACTION);
        // Listeners receive the page index, the element and bucket ids and the mode flag, so they
        // can tell which item is on screen in either mode.
        intent.putExtra(KEY_EVENT, EVENT_PREVIEW);
        intent.putExtra(KEY_INDEX, position);
        FS_MediaElement mediaElement = getElementAt(position);
        intent.putExtra(KEY_ELEMENT_ID, mediaElement.getId());
        intent.putExtra(KEY_ELEMENT_BUCKET_ID, mediaElement.getBucketId());
        intent.putExtra(KEY_ONLY_SHOW_SELECTED, onlyShowSelected);
        sendLocalBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fs_action_bar_back_btn) {
            // 表示点击了返回按钮
            finish();
        } else if (view.getId() == R.id.fs_action_bar_confirm_btn) {
            // 点击了完成按钮
            broadcastEvent(EVENT_DONE);
            // The opener gets EVENT_DONE first and then, if this closes the screen, EVENT_FINISH
            // from finish().
            if (finishOnDone) {
                finish();
            }
        } else if (view.getId() == R.id.fs_preview_select) {
            // 点击了选中角标
            PreviewManager.getInstance().toggleSelection(getElementAt(viewPager.getCurrentItem()));
            // After PreviewManager toggles the item, showElement redraws the badge, done count and
            // function button for the same page.
            showElement(viewPager.getCurrentItem());
        } else if (view.getId() == R.id.fs_action_bar_fun_btn) {
            // 点击了功能按钮
            broadcastEvent(EVENT_FUNCTION);
            if (finishOnFunctionClick) {
                finish();
            }
        }
    }

    /**
     * Event broadcasts carry only the event code under KEY_EVENT, unlike the preview broadcast.
     */
    private void broadcastEvent(int event) {
        Intent finishIntent = new Intent(ACTION);
        finishIntent.putExtra(KEY_EVENT, event);
        sendLocalBroadcast(finishIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every path that calls finish, including the back and done buttons, sends EVENT_FINISH
        // before the activity closes.
        videoPlayers.clear();
        // 广播关闭事件
        broadcastEvent(EVENT_FINISH);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Clears the map again for a teardown that does not go through finish().
        videoPlayers.clear();
        super.onDestroy();
    }

    @Override

    public void onPause() {
        // Pausing all players here stops playback when the screen is left or covered.
        Jzvd.pauseAll();
        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on each settled page change, which keeps video playback, the title and the buttons
        // in step with the visible page.
        showElement(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 获取要预览的资源。
     *
     * @param index 角标
     * @return 返回当前角标的资源
     */
    private FS_MediaElement getElementAt(int index) {
        // Must match getCount's source, and the index has to be below the size of that list.
        if (onlyShowSelected) {
            return selectedElements.get(index);
        }
        return (FS_MediaElement) PreviewManager.getInstance().getElements().get(index);
    }

    /**
     * 描述：
     * 获取已选中的资源列表。
     */
    public static ArrayList getSelectedElements(FS_MediaPreviewActivity activity) {
        // These static accessors give the anonymous adapter access to the fields; they return raw
        // types, so callers cast the elements themselves, as instantiateItem does.
        return activity.selectedElements;
    }

    /**
     * 描述：
     * 得到图片查看器控件。
     */
    public static ViewPager getViewPager(FS_MediaPreviewActivity activity) {
        return activity.viewPager;
    }

    /**
     * 描述：
     * 得到视频播放器列表。
     */
    public static HashMap getVideoPlayers(FS_MediaPreviewActivity activity) {
        return activity.videoPlayers;
    }

    /**
     * 描述：
     * 是否只展示选中的预览内容。
     */
    public static boolean isOnlyShowSelected(FS_MediaPreviewActivity activity) {
        return activity.onlyShowSelected;
    }
}
