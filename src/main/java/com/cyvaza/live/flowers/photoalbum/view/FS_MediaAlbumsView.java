/*
 * A LinearLayout that shows the local album list. onFinishInflate inflates a body with a header, a
 * footer and a RecyclerView. loadAlbums then builds a one-type adapter whose item clicks go to the
 * AlbumManager singleton, hands the options to that manager, and starts an FS_MediaAlbumLoader.
 * When albums arrive, they are reset into AlbumManager and the adapter is notified. The options,
 * the selection listener and the album data all live in AlbumManager, so loadAlbums needs
 * onFinishInflate to have already set recyclerView.
 */
package com.cyvaza.live.flowers.photoalbum.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;

import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.photoalbum.FS_MediaAlbumLoader;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaAlbumOptions;
import com.cyvaza.live.flowers.photoalbum.view.holders.FS_MediaAlbumHolder;

import app.photo.callback.AlbumListener;
import media.live.common.photo.album.manager.AlbumManager;
import media.live.common.photo.album.view.listener.AlbumSelectedListener;

import java.util.ArrayList;

public class FS_MediaAlbumsView extends LinearLayout {

    /**
     * 主布局资源ID
     */
    private int layoutResId = R.layout.item_media_albums_view;

    /**
     * 显示照片相册列表的RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 本地相册列表加载器
     */
    private FS_MediaAlbumLoader albumLoader;

    /**
     * RecyclerView的适配器
     */
    private AdapterForActivity adapter;

    /**
     * RecyclerView的Layout布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * 界面头布局
     */
    private FrameLayout headerLayout;

    /**
     * 界面尾布局
     */
    private FrameLayout footerLayout;

    /**
     * The constructors inflate nothing; onFinishInflate runs after the view is inflated from XML,
     * and creates the child views then.
     */
    public FS_MediaAlbumsView(@NonNull Context context) {
        super(context);
    }

    public FS_MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FS_MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessor used by the anonymous loader callback to reach this view's current adapter.
     */
    public static AdapterForActivity getAdapter(FS_MediaAlbumsView view) {
        return view.adapter;
    }

    /**
     * 开始加载相册列表
     */
    public void loadAlbums(FS_MediaAlbumOptions options) {
        // Without an AppCompatActivity in the context chain, nothing is set up and no loading
        // starts.
        if (getActivity() == null) {
            return;
        }

        // 第一步：创建布局管理器
        layoutManager = new LinearLayoutManager(getActivity());

        // 第二步：初始化适配器
        adapter = AdapterFactory
                .createActivityAdapter(getActivity(), new ItemProvider() {
                    @Override
                    public int getItemType(int sourceIndex) {
                        // Every position maps to type 0, the only type registered below with
                        // FS_MediaAlbumHolder.
                        return 0;
                    }
                })
                .setItemListener(AlbumManager.getInstance())   // 设置适配器点击的监听器
                .registerSimpleItemType(0, FS_MediaAlbumHolder.class)  // 设置元素Item的样式
                .reset();

        // 第三步：将选择参数设置给相册管理器
        AlbumManager.getInstance()
                .setOptions(options);

        // 第四步：绑定视图
        recyclerView.setLayoutManager(layoutManager);
        // Uses recyclerView, which stays null unless onFinishInflate has run.
        recyclerView.setAdapter(adapter);

        // 第五步：销毁之前的相册加载器
        if (albumLoader != null) {
            // A repeated loadAlbums call releases the previous loader before the new one replaces
            // it, so this view holds at most one loader.
            albumLoader.release();
            albumLoader = null;
        }

        // 第六步：创建相册加载器，在回调方法中将数据同步并通知刷新
        albumLoader = new FS_MediaAlbumLoader(getActivity(),
                options,
                new AlbumListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onAlbumsLoaded(ArrayList<FS_MediaAlbum> albums) {
                        // AlbumManager is reset before the new list is added, and then the adapter
                        // set up in loadAlbums is notified.
                        AlbumManager.getInstance().reset();
                        AlbumManager.getInstance().addAlbums(albums);

                        getAdapter(FS_MediaAlbumsView.this).notifyDataSetChanged();
                    }
                });
        // Loading starts only after the adapter, the options and the callback are all in place, so
        // the first result can be shown right away.
        albumLoader.load();
    }

    /**
     * 回收方法
     */
    public void release() {
        // Releases the shared AlbumManager singleton, which holds the options, the listener and
        // the album data set in this view.
        AlbumManager.getInstance().release();
    }

    /**
     * 刷新界面
     */
    public void refreshAdapter() {
        // The adapter is null until loadAlbums has run past its activity check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前上下文依赖的界面实例
     */
    public AppCompatActivity getActivity() {
        // Unwraps ContextWrapper layers until an AppCompatActivity is found; for example, a theme
        // wrapper around the activity is skipped. It returns null when the chain ends without one.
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
     * 获取尾布局
     */
    public FrameLayout getFooterLayout() {
        return footerLayout;
    }

    /**
     * 获取头布局
     */
    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToRoot false and then added explicitly, so the body's layout params
        // come from this view while the body becomes its child.
        LinearLayout bodyLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        headerLayout = bodyLayout.findViewById(R.id.rl_bar_header);// 头布局
        footerLayout = bodyLayout.findViewById(R.id.rl_bar_footer);// 尾布局
        recyclerView = bodyLayout.findViewById(R.id.lv_photos);    // 相册列表
        addView(bodyLayout);
    }

    /**
     * 设置媒体元素列表相册选中监听器
     */
    public void setMediaAlbumSelectedListener(AlbumSelectedListener listener) {
        // The listener is stored in AlbumManager, not in this view, so it is shared with anything
        // else using that singleton.
        AlbumManager.getInstance().setAlbumSelectedListener(listener);
    }

}
