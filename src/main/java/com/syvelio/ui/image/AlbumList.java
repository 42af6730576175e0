/*
 * Shows the device's media albums in a vertical list, as the first screen of the image picker.
 * onCreate styles the toolbar from ImagePicker.instance, binds an adapter to MediaItemStore and
 * asks for storage permissions. Only once those are granted does it create the AlbumLoader and
 * start loader 0, whose cursor is processed in onLoadFinished before the list is refreshed. A
 * pick-done or close broadcast finishes the screen, and Back reports a cancel to the picker
 * callback and then clears the shared picker instance.
 */
package com.syvelio.ui.image;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.adapters.CJ_AdapterForActivity;
import com.syvelio.ui.image.viewholders.AlbumsViewHolder;

import permission.request.PermissionRequest;
import app.ui.statusbar.StatusBarUtil;
import lib.image.picker.broadcast.BroadcastActions;
import app.media.loader.AlbumLoader;
import app.picker.store.MediaItemStore;
import app.picker.ui.ImagePicker;

public class AlbumList extends MageActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    // 数据
    private AlbumLoader albumLoader;

    // 广播监听
    private String[] finishActions = new String[]{BroadcastActions.ACTION_PICK_DONE, BroadcastActions.ACTION_CLOSE};

    // 控件列表
    private Toolbar toolbar; // 工具栏
    private RecyclerView recyclerView; // 列表
    private LinearLayoutManager layoutManager; // 列表管理器
    private CJ_AdapterForActivity adapter; // 适配器

    // 权限请求列表
    private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //======================================================================
    //
    //                  广播监听
    //
    //======================================================================

    @Override
    public void onReceiveBroadcast(String s, Intent intent) {
        // Only the two actions registered in onCreate finish the screen, so a pick finished on a
        // later screen also closes this list.
        if (s.equals(BroadcastActions.ACTION_PICK_DONE) ||
                s.equals(BroadcastActions.ACTION_CLOSE))
            finish();
    }

    //======================================================================
    //
    //                  整体加载
    //
    //======================================================================

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // albumLoader is created in allPermissionGranted just before initLoader, so this callback
        // is never reached before permissions are granted.
        return albumLoader.createLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter reads from MediaItemStore, not from the cursor, so the list is redrawn only
        // after processAlbums has consumed the cursor.
        albumLoader.processAlbums(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    //======================================================================
    //
    //                  工具
    //
    //======================================================================

    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // Wrapping through DrawableCompat lets the tint list apply on all API levels the support
        // library covers.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    //======================================================================
    //
    //                  生命周期
    //
    //======================================================================

    @Override
    public void onBackPressed() {
        // The cancel is reported only when both the picker and its callback exist, but the
        // instance is cleared in every case, so later screens see no active picker.
        if (ImagePicker.instance != null
                && ImagePicker.instance.getCallback() != null) {
            ImagePicker.instance.getCallback().onCancel();
        }
        ImagePicker.instance = null;
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设定布局文件
        setContentView(LayoutInflater.from(this).inflate(R.layout.ui_album_list, null));
        // Registering the finish actions here lets a done or close broadcast from any picker
        // screen shut this one too.
        registerBroadcastActions(finishActions);

        // 加载工具栏
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        // Without an active picker the toolbar keeps its default look and the albums title is not
        // set.
        if (ImagePicker.instance != null) {
            // 设置工具栏
            toolbar.setBackgroundColor(ImagePicker.instance.getToolbarColor());
            toolbar.setTitleTextColor(ImagePicker.instance.getToolbarTextColor());
            Drawable navigationIcon = tintDrawable(
                    toolbar.getNavigationIcon(),
                    ColorStateList.valueOf(ImagePicker.instance.getToolbarTextColor()));
            // mutate gives this icon its own drawable state, so the tint does not spread to other
            // users of the same drawable.
            navigationIcon.mutate();
            toolbar.setNavigationIcon(navigationIcon);
            StatusBarUtil.setColor(this, ImagePicker.instance.getStatusbarColor(), 0);
            getSupportActionBar().setTitle(R.string.ui_albums_title);
        }

        // 初始化
        recyclerView = findViewById(R.id.ui_content_list);
        toolbar = findViewById(R.id.toolbar);

        // 设置列表数据
        layoutManager = new LinearLayoutManager(this);

        // Every row is type 0 and is drawn by AlbumsViewHolder from the MediaItemStore data.
        adapter = new CJ_AdapterForActivity(this) {
            @Override
            public int getDataItemType(int index) {
                return 0;
            }
        }.addItemType(MediaItemStore.getInstance())
                .registerItemType(0, AlbumsViewHolder.class)
                .clearAll();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // 开始列表请求
        requestPermission(new PermissionRequest(storagePermissions) {
            @Override
            public void allPermissionGranted() {
                albumLoader = new AlbumLoader();
                getLoaderManager().initLoader(0, null, AlbumList.this);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                if (ImagePicker.instance != null
                        && ImagePicker.instance.getCallback() != null) {
                    ImagePicker.instance.getCallback().onPermissionDenied(permissions);
                }
            }
        });
    }

    //======================================================================
    //
    //                  菜单项
    //
    //======================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so the cancel callback and the clearing of the
            // picker instance happen here too.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
