/*
 * Shows a grid album picker over device media. A loader supplies the elements and a camera entry
 * is put first. Each element is then checked on an IO thread against the image size, video
 * duration and video file size limits held in this view, and elements that fail are dropped. The
 * surviving list goes to the shared AlbumManager and SelectionManager singletons on the main
 * thread, and the grid is refreshed. setOptions starts loadMedia with four columns, while
 * loadMediaWithSelection reloads with the stored options and keeps the current adapter; a running
 * load is cancelled before a new one starts and on detach.
 */
package com.cyvaza.live.flowers.photoalbum.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.live.flowers.photoalbum.FS_MediaElementLoader;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaElementOptions;
import com.cyvaza.live.flowers.photoalbum.view.holders.FS_MediaElementHolder;

import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import app.util.ImageUtils;

import app.photo.callback.ElementListener;
import feature.media.common.widget.album.manager.AlbumManager;
import app.live.module.core.photo.preview.listener.MediaPreviewListener;
import app.photo.loader.SelectionManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FS_MediaElementView extends FrameLayout {

    /**
     * Inflated in onFinishInflate and cast to LinearLayout, so its root must be a LinearLayout
     * holding the album_header, album_footer and album_recycler_view ids.
     */
    private int layoutResId = R.layout.fs_gadget_album_element_layout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private FS_MediaElementOptions options;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;

    /**
     * Image width and height limits, compared with the values from ImageUtils.getImageSize; -1
     * means no limit, so any other value, including 0, turns that check on.
     */
    private int imageMinWidth = -1;
    private int imageMaxWidth = -1;
    private int imageMinHeight = -1;
    private int imageMaxHeight = -1;

    /**
     * Video duration limits compared with getDuration; unlike the image limits, a check is active
     * only when the value is above 0, so both -1 and 0 turn it off.
     */
    private int mediaMinPlayDuring = -1;
    private int mediaMaxPlayDuring = -1;

    /**
     * Copied onto every element during filtering, so a new colour only reaches the grid on the
     * next load.
     */
    private int selectColor = Color.RED;

    /**
     * Built anew by each loadMedia call; refreshSelection and loadMediaWithSelection reuse it
     * rather than creating one.
     */
    private AdapterForActivity adapter;

    /**
     * At most one loader is kept; it is released and replaced before each load and when the view
     * is detached.
     */
    private FS_MediaElementLoader loader;

    /**
     * Subscription of the latest filtering pipeline; unsubscribing stops its background checks so
     * an older load cannot deliver results after a newer one has started.
     */
    private Subscription filterSubscription;

    public FS_MediaElementView(@NonNull Context context) {
        super(context);
    }

    public FS_MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FS_MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return 获取加载最小时长
     */
    public int getMediaMinPlayDuring() {
        return mediaMinPlayDuring;
    }

    /**
     * @return 获取加载最大时长
     */
    public int getMediaMaxPlayDuring() {
        return mediaMaxPlayDuring;
    }

    /**
     * @return 获取选中的颜色
     */
    public int getSelectColor() {
        return selectColor;
    }

    /**
     * 将选项传入进来进行加载
     */
    public void setOptions(FS_MediaElementOptions options) {
        // Stored so loadMediaWithSelection can reload later with the same options; this first load
        // always uses four columns.
        this.options = options;
        loadMedia(options, 4);
    }

    /**
     * 获取宿主Activity
     */
    public AppCompatActivity getActivity() {
        // Walks down the ContextWrapper chain through getBaseContext until an AppCompatActivity is
        // found, and returns null when the chain ends without one, as with an application context.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 加载媒体资源
     *
     * @param options     参数
     * @param spanCount   列数
     */
    public void loadMedia(FS_MediaElementOptions options, int spanCount) {
        // 获取宿主Activity
        AppCompatActivity activity = getActivity();
        // Without a host activity nothing is built or loaded, and any previous adapter and list
        // stay in place.
        if (activity == null) {
            return;
        }

        // 清空原有的列表
        AlbumManager.getInstance().clearElements();

        // 配置Adapter
        adapter = AdapterFactory.createActivityAdapter(activity, new ItemProvider() {
            // Every position reports type 0, the only type registered below, so the camera entry
            // and the media all use FS_MediaElementHolder.
            @Override
            public int getItemType(int position) {
                return 0;
            }
        }).setItemListener(AlbumManager.getInstance()).registerSimpleItemType(0, FS_MediaElementHolder.class).reset();

        // 将选项传入配置器
        AlbumManager.getInstance().setOptions(options);

        // A new GridLayoutManager with spanCount columns; recyclerView is assigned only in
        // onFinishInflate, so this method has to run after inflation.
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 传入adapter
        AlbumManager.getInstance().setAdapter(adapter);

        // Cancel the previous filtering and loader so their late results cannot overwrite the list
        // this call builds.
        if (filterSubscription != null) filterSubscription.unsubscribe();
        if (loader != null) {
            loader.release();
            loader = null;
        }

        // Elements come back through onElementsLoaded; the pipeline built there runs the checks on
        // an IO thread and applies the result on the main thread.
        loader = new FS_MediaElementLoader(activity, options, new ElementListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onElementsLoaded(final ArrayList<FS_MediaElement> result) {
                // 可选择的条目
                final ArrayList<FS_MediaElement> selectableList = new ArrayList<>();

                // 添加一个摄像按钮
                FS_MediaElement cameraButton = new FS_MediaElement();
                // The id -1001 marks the camera entry: the map step recognises it by this id and
                // keeps it selectable. It is inserted at index 0 so it stays first, matching the
                // header count of 1.
                cameraButton.setMediaId("-1001");
                cameraButton.setLabel("");
                cameraButton.setIconResId(R.drawable.fs_gadget_album_take_camera);
                result.add(0, cameraButton);

                // 设置列表头部的固定条目数
                AlbumManager.getInstance().setHeaderItemCount(1);

                // Each element goes through map (limit checks) and then filter on Schedulers.io(),
                // which keeps the image size reads off the main thread; after observeOn, the
                // onNext action and doOnCompleted run on the main thread.
                filterSubscription = Observable.from(result).subscribeOn(Schedulers.io()).map(new Func1<FS_MediaElement, FS_MediaElement>() {
                    @Override
                    public FS_MediaElement call(FS_MediaElement item) {

                        // 传入点击颜色
                        item.setSelectColor(getSelectColor());

                        // Elements with a duration above 0 are treated as video, and those with 0
                        // or less as images whose size is read from their path.
                        if ("-1001".equals(item.getMediaId())) {
                            // 拍摄按钮始终可选
                            item.setSelectable(true);

                        } else if (item.getDuration() <= 0) {
                            // 校验图片尺寸是否正确
                            int[] size = ImageUtils.getImageSize(item.getPath());

                            // 判断图片的宽高是否在允许的尺寸之内
                            if (imageMinWidth != -1 && size[0] < imageMinWidth) {
                                // Each failing check overwrites the reason, so when several fail
                                // the last one wins; an element that passes every check keeps
                                // whatever selectable flag it already had.
                                item.setDisableReason("\u5c3a\u5bf8\u592a\u5c0f");
                                item.setSelectable(false);
                            }
                            if (imageMaxWidth != -1 && size[0] > imageMaxWidth) {
                                item.setDisableReason("\u5c3a\u5bf8\u8fc7\u5927");
                                item.setSelectable(false);
                            }
                            if (imageMinHeight != -1 && size[1] < imageMinHeight) {
                                item.setDisableReason("\u5c3a\u5bf8\u592a\u5c0f");
                                item.setSelectable(false);
                            }
                            if (imageMaxHeight != -1 && size[1] > imageMaxHeight) {
                                item.setDisableReason("\u5c3a\u5bf8\u8fc7\u5927");
                                item.setSelectable(false);
                            }

                        } else {
                            // 判断视频的时长是否在允许的范围之内
                            if (mediaMinPlayDuring > 0 && item.getDuration() < mediaMinPlayDuring) {
                                // Example: with mediaMinPlayDuring at 3000, an element of duration
                                // 2000 is rejected, while 3000 itself passes because the test is
                                // strict.
                                item.setDisableReason("\u89c6\u9891\u8fc7\u77ed");
                                item.setSelectable(false);
                            }
                            if (mediaMaxPlayDuring > 0 && item.getDuration() > mediaMaxPlayDuring) {
                                item.setDisableReason("\u89c6\u9891\u8fc7\u957f");
                                item.setSelectable(false);
                            }

                            // 判断视频文件是否超过大小
                            if (item.getFileSize() >= (25l * 1024l * 1024l)) {
                                // 25 * 1024 * 1024 = 26,214,400 as a long; because the test is >=,
                                // a file of exactly that size is already rejected.
                                item.setDisableReason("\u89c6\u9891\u8fc7\u5927");
                                item.setSelectable(false);
                            }
                        }

                        return item;
                    }
                }).filter(new Func1<FS_MediaElement, Boolean>() {
                    // 把不能选择的去掉
                    @Override
                    public Boolean call(FS_MediaElement item) {
                        // Only selectable elements reach the list; rejected ones are removed
                        // rather than shown disabled.
                        return item.isSelectable();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                    // Runs after every onNext, so selectableList is complete here; the manager is
                    // cleared again because it may still hold elements from an earlier load.
                    @Override
                    public void call() {
                        // 清空原有的列表
                        AlbumManager.getInstance().clearElements();

                        // 如果开启了预览的话
                        if (options.isEnablePreview()) {

                            // 需要从已选中列表中移除的条目
                            String originMediaItemID = options.getTitleText();

                            // 需要加入已选中列表的条目
                            String previewMediaItemID = options.getSubtitleText();

                            // With preview on, the title text is matched against the paths of
                            // selected elements and the subtitle text against the paths of the new
                            // elements; the first selected match is removed and the first new
                            // match is added, swapping one selection for another.
                            ArrayList<FS_MediaElement> selected = SelectionManager.getInstance().getSelected();

                            // 移除原来选中的条目
                            for (int i = 0; i < selected.size(); i++) {
                                // The loop breaks right after remove, so it does not go on over
                                // the list it has just changed.
                                if (originMediaItemID.equals(selected.get(i).getPath())) {
                                    SelectionManager.getInstance().remove(selected.get(i));
                                    break;
                                }
                            }

                            // 找到预览的
                            for (int j = 0; j < selectableList.size(); j++) {
                                if (previewMediaItemID.equals(selectableList.get(j).getPath())) {
                                    SelectionManager.getInstance().add(selectableList.get(j));
                                    break;
                                }
                            }

                        }

                        // 刷新后重新排序下
                        SelectionManager.getInstance().updateIndexes(selectableList);
                        // 将结果集传入配置器
                        AlbumManager.getInstance().addElements(selectableList);

                        // 刷新Adapter
                        getAdapter(FS_MediaElementView.this).notifyDataSetChanged();
                    }
                }).subscribe(new Action1<FS_MediaElement>() {
                    @Override
                    public void call(FS_MediaElement complete) {
                        // Collects the survivors in order on the main thread; the camera entry,
                        // always selectable, stays at index 0.
                        if (complete != null) {
                            selectableList.add(complete);
                        }
                    }
                });
            }
        });
        // Starts loading; the results arrive through onElementsLoaded above.
        loader.load();

    }

    /**
     * 清空选中状态
     */
    public void clearSelection() {
        // 将所有的条目全部变为未选中状态
        AlbumManager.getInstance().unselectAll();
    }

    /**
     * 刷新选中结果
     */
    public void refreshSelection() {
        // There is nothing to refresh before the first loadMedia has built an adapter.
        if (adapter != null) {

            // The cast expects the manager to hold an ArrayList; indexes are renumbered only for a
            // non-empty list, but the grid is redrawn either way.
            ArrayList<FS_MediaElement> result = (ArrayList<FS_MediaElement>) AlbumManager.getInstance().getElements();
            if (result != null && result.size() > 0) {
                // 更新排序结果
                SelectionManager.getInstance().updateIndexes(result);
            }
            // 刷新Adapter
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新加载并恢复选中的条目
     *
     * @param mediaToLoad 需要恢复选中的条目
     */
    public void loadMediaWithSelection(final FS_MediaElement mediaToLoad) {
        // Needs options from an earlier setOptions; unlike loadMedia, it keeps the current adapter
        // and layout manager and only replaces the data.
        if (options == null) {
            return;
        }

        if (filterSubscription != null) filterSubscription.unsubscribe();
        if (loader != null) {
            loader.release();
            loader = null;
        }

        // Runs the same checks as loadMedia but without the preview swap; once the new list is in
        // place, mediaToLoad is selected again through the manager.
        loader = new FS_MediaElementLoader(getActivity(), options, new ElementListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onElementsLoaded(final ArrayList<FS_MediaElement> result) {
                // 可选择的条目
                final ArrayList<FS_MediaElement> selectableList = new ArrayList<>();

                // 添加一个摄像按钮
                FS_MediaElement cameraButton = new FS_MediaElement();
                cameraButton.setMediaId("-1001");
                cameraButton.setLabel("");
                cameraButton.setIconResId(R.drawable.fs_gadget_album_take_camera);
                result.add(0, cameraButton);

                // 设置列表头部的固定条目数
                AlbumManager.getInstance().setHeaderItemCount(1);

                filterSubscription = Observable.from(result).subscribeOn(Schedulers.io()).map(new Func1<FS_MediaElement, FS_MediaElement>() {
                    @Override
                    public FS_MediaElement call(FS_MediaElement item) {

                        // 传入点击颜色
                        item.setSelectColor(getSelectColor());

                        if ("-1001".equals(item.getMediaId())) {
                            // 拍摄按钮始终可选
                            item.setSelectable(true);

                        } else if (item.getDuration() <= 0) {
                            // 校验图片尺寸是否正确
                            int[] size = ImageUtils.getImageSize(item.getPath());

                            // 判断图片的宽高是否在允许的尺寸之内
                            if (imageMinWidth != -1 && size[0] < imageMinWidth) {
                                item.setDisableReason("\u5c3a\u5bf8\u592a\u5c0f");
                                item.setSelectable(false);
                            }
                            if (imageMaxWidth != -1 && size[0] > imageMaxWidth) {
                                item.setDisableReason("\u5c3a\u5bf8\u8fc7\u5927");
                                item.setSelectable(false);
                            }
                            if (imageMinHeight != -1 && size[1] < imageMinHeight) {
                                item.setDisableReason("\u5c3a\u5bf8\u592a\u5c0f");
                                item.setSelectable(false);
                            }
                            if (imageMaxHeight != -1 && size[1] > imageMaxHeight) {
                                item.setDisableReason("\u5c3a\u5bf8\u8fc7\u5927");
                                item.setSelectable(false);
                            }

                        } else {
                            // 判断视频的时长是否在允许的范围之内
                            if (mediaMinPlayDuring > 0 && item.getDuration() < mediaMinPlayDuring) {
                                item.setDisableReason("\u89c6\u9891\u8fc7\u77ed");
                                item.setSelectable(false);
                            }
                            if (mediaMaxPlayDuring > 0 && item.getDuration() > mediaMaxPlayDuring) {
                                item.setDisableReason("\u89c6\u9891\u8fc7\u957f");
                                item.setSelectable(false);
                            }

                            // 判断视频文件是否超过大小
                            if (item.getFileSize() >= (25l * 1024l * 1024l)) {
                                item.setDisableReason("\u89c6\u9891\u8fc7\u5927");
                                item.setSelectable(false);
                            }
                        }

                        return item;
                    }
                }).filter(new Func1<FS_MediaElement, Boolean>() {
                    // 把不能选择的去掉
                    @Override
                    public Boolean call(FS_MediaElement item) {
                        return item.isSelectable();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // 清空原有的列表
                        AlbumManager.getInstance().clearElements();

                        // 刷新后重新排序下
                        SelectionManager.getInstance().updateIndexes(selectableList);
                        // 将结果集传入配置器
                        AlbumManager.getInstance().addElements(selectableList);

                        // 刷新Adapter
                        getAdapter(FS_MediaElementView.this).notifyDataSetChanged();

                        // 恢复原来选中的条目
                        if (mediaToLoad != null) {
                            // Runs after the new list has been added and the grid refreshed; the
                            // element's label is reset to an empty string after it is selected.
                            AlbumManager.getInstance().select(mediaToLoad);
                            // 重置标记文本
                            mediaToLoad.setLabel("");
                        }
                    }
                }).subscribe(new Action1<FS_MediaElement>() {
                    @Override
                    public void call(FS_MediaElement complete) {
                        if (complete != null) {
                            selectableList.add(complete);
                        }
                    }
                });
            }
        });

        loader.load();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops pending background checks and releases the loader so no result is applied to a
        // view that has left the window.
        if (filterSubscription != null) filterSubscription.unsubscribe();
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 加载控件
        LinearLayout containerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        // The container was inflated with attachToRoot false and is added below with addView, so
        // it becomes this FrameLayout's only inflated child.
        headerLayout = containerLayout.findViewById(R.id.album_header);
        footerLayout = containerLayout.findViewById(R.id.album_footer);
        // The only place recyclerView is set, and loadMedia relies on it.
        recyclerView = containerLayout.findViewById(R.id.album_recycler_view);
        addView(containerLayout);
    }

    /**
     * The limit setters only store values; the values take effect on the next load, not on
     * elements already shown.
     */
    public void setImageMaxHeight(int imageMaxHeight) {
        this.imageMaxHeight = imageMaxHeight;
    }

    public void setImageMaxWidth(int imageMaxWidth) {
        this.imageMaxWidth = imageMaxWidth;
    }

    public void setImageMinHeight(int imageMinHeight) {
        this.imageMinHeight = imageMinHeight;
    }

    public void setImageMinWidth(int imageMinWidth) {
        this.imageMinWidth = imageMinWidth;
    }

    public void setMediaMaxPlayDuring(int mediaMaxPlayDuring) {
        this.mediaMaxPlayDuring = mediaMaxPlayDuring;
    }

    public void setMediaMinPlayDuring(int mediaMinPlayDuring) {
        this.mediaMinPlayDuring = mediaMinPlayDuring;
    }

    /**
     * 设置预览监听
     */
    public void setPreviewListener(MediaPreviewListener previewListener) {
        // Passed to the shared AlbumManager, so it applies to whichever view is using that
        // singleton.
        AlbumManager.getInstance().setPreviewListener(previewListener);
    }

    /**
     * 设置选中的颜色
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    // ======================================================
    //
    // 静态方法
    //
    // ======================================================

    /**
     * 获取宿主Adapter
     *
     * @param view 控件
     */
    public static AdapterForActivity getAdapter(FS_MediaElementView view) {
        // Static access to a view's adapter, used by the pipelines through
        // FS_MediaElementView.this; it holds whatever the last loadMedia built.
        return view.adapter;
    }

    /**
     * 获取内置的最小宽度筛选进行静态化
     *
     * @param view 控件
     */
    public static int getImageMinWidth(FS_MediaElementView view) {
        // Static accessors return the raw limit values, including -1 for an image limit that is
        // not set.
        return view.imageMinWidth;
    }

    /**
     * 获取内置的最大宽度筛选进行静态化
     *
     * @param view 控件
     */
    public static int getImageMaxWidth(FS_MediaElementView view) {
        return view.imageMaxWidth;
    }

    /**
     * 获取内置的最小高度筛选进行静态化
     *
     * @param view 控件
     */
    public static int getImageMinHeight(FS_MediaElementView view) {
        return view.imageMinHeight;
    }

    /**
     * 获取内置的最大高度筛选进行静态化
     *
     * @param view 控件
     */
    public static int getImageMaxHeight(FS_MediaElementView view) {
        return view.imageMaxHeight;
    }

    /**
     * 获取内部定义的最小播放时间长度
     */
    public static int getMinPlayDuring(FS_MediaElementView view) {
        // Returns the raw value; the filtering treats only values above 0 as a limit.
        return view.mediaMinPlayDuring;
    }

    /**
     * 获取内部定义的最大播放时间长度
     */
    public static int getMaxPlayDuring(FS_MediaElementView view) {
        return view.mediaMaxPlayDuring;
    }
}
