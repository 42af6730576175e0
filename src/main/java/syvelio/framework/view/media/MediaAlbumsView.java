/*
 * Shows the albums delivered by a MediaAlbumLoader as a vertical list inside a layout inflated
 * from XML. onFinishInflate builds the header, footer and list views. loadAlbums then creates a
 * single-type adapter, hands the options to the shared AlbumPicker singleton, and starts a loader
 * whose result is stored in that picker before the list is redrawn. The picker also serves as item
 * listener and holds the selection listener, so album data, options and selection live outside
 * this view and are shared with anything else using the picker. release cancels a load still
 * running.
 */
package syvelio.framework.view.media;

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

import app.core.media.loader.AlbumLoadListener;
import app.media.picker.AlbumPicker;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import app.ui.widget.media.listener.MediaAlbumSelectedListener;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.view.media.holders.MediaAlbumHolder;
import syvelio.mage.media.MediaAlbumLoader;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.options.MediaAlbumOptions;

import com.cyvaza.courtship.R;

import java.util.ArrayList;

/**
 * 相册视图
 */
public class MediaAlbumsView extends LinearLayout
{

    // 布局编号
    private int layoutId = R.layout.view_media_album_all;

    // Loader
    private MediaAlbumLoader loader;

    // Adapter
    private AdapterForActivity adapter;

    // 列表
    private RecyclerView recyclerView;

    // 布局管理器
    private LinearLayoutManager layoutManager;

    // 头部布局
    private FrameLayout headerLayout;

    // 底部布局
    private FrameLayout footerLayout;

    /****************************************************************************************
     * 功能方法
     ***************************************************************************************/

    public MediaAlbumsView(@NonNull Context context)
    {
        super(context);
    }

    public MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediaAlbumsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void loadAlbums(MediaAlbumOptions options)
    {
        // getActivity walks the context chain; if no AppCompatActivity is behind the view, nothing
        // is built or loaded, and any earlier adapter and loader stay as they were.
        if (getActivity() == null) return;

        // 实例化布局管理器
        layoutManager = new LinearLayoutManager(getActivity());

        // 实例化Adapter
        adapter = AdapterFactory.createActivityAdapter(getActivity(), new ItemProvider() {
            @Override
            public int getItemType(int position) {
                // Every row reports type 0, the only type registered below, so each item is bound
                // by MediaAlbumHolder.
                return 0;
            }
        }).setItemListener(AlbumPicker.getInstance()).registerSimpleItemType(0, MediaAlbumHolder.class).reset();

        // 封装挑选器
        AlbumPicker.getInstance().setOptions(options);

        // 为列表应用布局管理器和Adapter
        recyclerView.setLayoutManager(layoutManager);
        // recyclerView is assigned only in onFinishInflate, so this method must be called after
        // the view has been inflated from XML.
        recyclerView.setAdapter(adapter);

        // 加载相册
        if (loader != null)
        {
            // A loader from an earlier call is cancelled and dropped before the new one is
            // created, so the view only ever holds the loader of the latest call.
            loader.cancel();
            loader = null;
        }
        loader = new MediaAlbumLoader(getActivity(), options, new AlbumLoadListener() {

            @Override
            public void onLoadStart()
            {

            }

            @Override
            public void onLoaded(ArrayList<MediaAlbum> albums)
            {
                // The picker's album list is emptied before the new list is set, so albums from an
                // earlier load are not kept alongside the new ones.
                AlbumPicker.getInstance().clearAlbums();
                AlbumPicker.getInstance().setAlbums(albums);
                // The static accessor reaches the adapter created by the latest loadAlbums call,
                // which then redraws every row from the picker's albums.
                getAdapter(MediaAlbumsView.this).notifyDataSetChanged();
            }

        });
        loader.start();
    }

    /** Stops a load still running; the page is closing. */
    public void release()
    {
        // A second call finds loader null and does nothing.
        if (loader != null)
        {
            loader.cancel();
            loader = null;
        }
    }

    public void clearSelection()
    {
        AlbumPicker.getInstance().clearSelection();
    }

    public void refresh()
    {
        // Does nothing before loadAlbums has built an adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public AppCompatActivity getActivity()
    {
        // Unwraps ContextWrapper base contexts until an AppCompatActivity appears; returns null as
        // soon as a context is reached that is not a wrapper.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity)
            {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public FrameLayout getFooterLayout() {
        return footerLayout;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    /****************************************************************************************
     * 重写父类方法
     ***************************************************************************************/

    @Override
    public void onFinishInflate()
    {
        // The layout is inflated detached and then added, so its root keeps the layout parameters
        // from XML; that root must be a LinearLayout for the cast to hold.
        super.onFinishInflate();

        // 实例化布局
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, this, false);

        // 初始化Views
        headerLayout = rootView.findViewById(R.id.location_header_layout);
        footerLayout = rootView.findViewById(R.id.location_footer_layout);
        recyclerView = rootView.findViewById(R.id.location_recycler_view);

        // 为当前控件装载布局
        addView(rootView);
    }

    /****************************************************************************************
     * 监听器相关方法
     ***************************************************************************************/

    public void setMediaAlbumSelectedListener(MediaAlbumSelectedListener listener)
    {
        // The listener is stored on the AlbumPicker singleton, not on this view, so the last
        // listener set by any user of the picker is the one in effect.
        AlbumPicker.getInstance().setListener(listener);
    }

    /****************************************************************************************
     * 静态访问方法
     ***************************************************************************************/

    public static AdapterForActivity getAdapter(MediaAlbumsView target)
    {
        // Static accessor used from the loader callback; returns null until loadAlbums has created
        // an adapter.
        return target.adapter;
    }

}
