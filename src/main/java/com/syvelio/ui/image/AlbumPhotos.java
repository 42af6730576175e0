/*
 * Shows the photos of one album in a three-column grid and keeps track of which of them the user
 * picks. The album id comes from the intent, the toolbar title comes from the matching
 * MediaItemStore entry, and loader 0 feeds the MediaLoader, whose items the adapter reads through
 * SelectedItemStore. selectPhoto and deselectPhoto change the static SelectedItems list and
 * rebuild the menu, so the done action appears once something is chosen. Done hands the selection
 * to the picker callback and broadcasts ACTION_PICK_DONE, which finishes this screen and the album
 * list.
 */
package com.syvelio.ui.image;

import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.decoration.PxDecoration;

import com.syvelio.ui.R;
import com.syvelio.ui.adapters.CJ_AdapterForActivity;
import com.syvelio.ui.image.viewholders.PhotosViewHolder;

import app.dialog.factory.DialogFactory;
import app.ui.statusbar.StatusBarUtil;
import lib.image.picker.broadcast.BroadcastActions;
import app.media.loader.MediaLoader;
import app.picker.model.SelectedItem;
import app.picker.store.MediaItemStore;
import app.picker.store.SelectedItemStore;
import app.picker.store.SelectedItems;
import app.picker.ui.ImagePicker;

public class AlbumPhotos extends MageActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Read from the "albumId" intent extra, with -1 when the extra is missing.
     */
    private int albumId;
    private MediaLoader bucketPhotosLoader;

    // 广播监听
    public String[] permissions =
            new String[]{
                    BroadcastActions.ACTION_PICK_DONE,
                    BroadcastActions.ACTION_CLOSE};

    // 控件列表
    private RecyclerView recyclerView; // 列表

    private Toolbar toolbar; // 工具栏

    private CJ_AdapterForActivity adapter;

    private GridLayoutManager gridLayoutManager;

    @Override
    public void onReceiveBroadcast(String s, Intent intent) {
        // The same two actions are registered in onCreate, so a finished or closed pick closes
        // this grid.
        if (s.equals(BroadcastActions.ACTION_PICK_DONE) || s.equals(BroadcastActions.ACTION_CLOSE))
            finish();
    }

    /**
     * Without an active picker a preview tap does nothing; otherwise the item's title is passed to
     * the picker's preview.
     */
    public void previewPhoto(SelectedItem item) {
        if (ImagePicker.instance != null)
            ImagePicker.instance.previewImage(this, item.getTitle());
    }

    //======================================================================
    //
    //                  按钮事件
    //
    //======================================================================

    public void onSelectionDone() {
        // The selection is delivered before the instance is cleared, and the broadcast that
        // follows finishes every screen registered for ACTION_PICK_DONE, this one included.
        if (ImagePicker.instance.getCallback() != null) {
            ImagePicker.instance.getCallback().onItemsSelected(SelectedItems.getItems());
        }
        ImagePicker.instance = null;
        // 广播结束事件
        sendBroadcast(new Intent(BroadcastActions.ACTION_PICK_DONE));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The int id is turned into text by concatenation, for example 42 becomes "42" for the
        // bucket query.
        return bucketPhotosLoader.createBucketLoader(this, albumId + "");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is handed to the MediaLoader, and the grid is then refreshed from
        // SelectedItemStore rather than from the cursor.
        bucketPhotosLoader.loadItems(this, data);
        adapter.notifyDataSetChanged();
        // 如果没有发现任何媒体文件，进行提示
        if (SelectedItemStore.getInstance().countCompressible() == 0) {
            // Shown when SelectedItemStore reports no compressible items, telling the user the
            // album has nothing to pick; OK just closes the dialog.
            DialogFactory.newMessageDialog(this)
                    .setMessage(R.string.ui_error_empty)
                    .setPositiveButton(R.string.ui_ok, null)
                    .show(350);
        } else if (ImagePicker.instance != null) {
            ImagePicker.instance.getMaxCount();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    //======================================================================
    //
    //                  照片事件
    //
    //======================================================================

    public void selectPhoto(SelectedItem item) {
        // Invalidating the menu makes onCreateOptionsMenu run again, so the done action's
        // visibility follows the new selection size.
        SelectedItems.add(item);
        supportInvalidateOptionsMenu();
    }

    public void deselectPhoto(SelectedItem item) {
        SelectedItems.remove(item);
        supportInvalidateOptionsMenu();
    }

    //======================================================================
    //
    //                  工具
    //
    //======================================================================

    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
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
        // With 3 items selected, the dialog formats "3" into the back message; OK clears the
        // selection and finishes, and No keeps the user on the grid with the selection intact.
        int alreadySelectCount = SelectedItems.getItems().size();
        if (alreadySelectCount == 0) {
            finish();
        } else {
            DialogFactory.newMessageDialog(this)
                    .setMessage(String.format(getString2(R.string.ui_message_back), alreadySelectCount + ""))
                    .setPositiveButton(R.string.ui_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SelectedItems.clear();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.ui_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show(300);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设定布局文件
        setContentView(LayoutInflater.from(this).inflate(R.layout.ui_album_photos, null));
        registerBroadcastActions(permissions);

        // When the picker asks for a new result, any selection left from an earlier pick is
        // dropped before this album loads.
        if (ImagePicker.instance != null && ImagePicker.instance.isUseNewResult())
            SelectedItems.clear();

        // 初始化Album的id
        albumId = getIntent().getIntExtra("albumId", -1);

        // 要找到该item
        String title = MediaItemStore.getInstance().findById(albumId).getUri();

        // 加载工具栏
        toolbar = findViewById(R.id.toolbar);
        // The lookup of the title just above dereferences the store entry for albumId, so that
        // album must already be in MediaItemStore when this screen opens.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 设置有返回键
        getSupportActionBar().setHomeButtonEnabled(true);

        if (ImagePicker.instance != null) {
            // 设置工具栏
            toolbar.setBackgroundColor(ImagePicker.instance.getToolbarColor());
            toolbar.setTitleTextColor(ImagePicker.instance.getToolbarTextColor());
            Drawable navigationIcon = tintDrawable(
                    toolbar.getNavigationIcon(),
                    ColorStateList.valueOf(ImagePicker.instance.getToolbarTextColor()));
            navigationIcon.mutate();
            toolbar.setNavigationIcon(navigationIcon);
            StatusBarUtil.setColor(this, ImagePicker.instance.getStatusbarColor(), 0);
            // The title shown is the album entry's getUri value, and it is set only when a picker
            // is active.
            getSupportActionBar().setTitle(title);
        }


        // 初始化
        recyclerView = findViewById(R.id.ui_content_grid);

        // 添加Recyclerview的分割线
        recyclerView.addItemDecoration(new PxDecoration(1));

        // 初始化列管理器
        gridLayoutManager = new GridLayoutManager(this, 3);

        // 初始化适配器
        adapter = new CJ_AdapterForActivity(this) {
            @Override
            public int getDataItemType(int index) {
                return 0;
            }
        }.addItemType(SelectedItemStore.getInstance()).registerItemType(0, PhotosViewHolder.class).clearAll();

        // 设置列表数据
        recyclerView.setAdapter(adapter);
        // The grid uses three columns and a 1 px item decoration.
        recyclerView.setLayoutManager(gridLayoutManager);

        // 加载数据
        bucketPhotosLoader = new MediaLoader();
        // bucketPhotosLoader is created just above because onCreateLoader uses it as soon as
        // loader 0 starts.
        getLoaderManager().initLoader(0, null, this);
    }

    //======================================================================
    //
    //                  菜单项
    //
    //======================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_media_preview, menu);
        MenuItem doneItem = menu.findItem(R.id.action_done);
        // The done action shows only for multi-pick with something chosen: a max count of 9 with 2
        // selected shows it, while a max count of 1 always hides it.
        if (ImagePicker.instance != null && ImagePicker.instance.getMaxCount() > 1 && SelectedItems.size() > 0) {
            doneItem.setVisible(true);
        } else {
            doneItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home follows the back flow, including the confirmation dialog when items are
            // selected.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_done) {
            onSelectionDone();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
