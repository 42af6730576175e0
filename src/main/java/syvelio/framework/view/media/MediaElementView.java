/*
 * Shows loaded media elements in a grid and marks which of them may be selected. loadMediaInGrid
 * builds a single-type adapter, registers it with the shared ElementPicker and starts a
 * MediaElementLoader. The loader's result is filtered on an IO thread against the image size and
 * video duration limits held by this view, then collected on the main thread. There the old-to-new
 * selection swap is applied, selection indexes are restored through SelectionManager, and the list
 * is handed to the picker and redrawn. Elements, options, adapter and listener live in the
 * ElementPicker singleton, so other screens see the same state. release stops both the loader and
 * the filter pipeline.
 */
package syvelio.framework.view.media;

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

import app.core.media.loader.ElementLoadListener;
import app.media.picker.ElementPicker;
import app.media.query.SelectionManager;
import app.util.ImageUtils;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import app.ui.widget.media.listener.MediaElementPreviewListener;

import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.view.media.holders.MediaElementHolder;
import syvelio.mage.media.MediaElementLoader;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaElementOptions;

import com.cyvaza.courtship.R;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 媒体视图
 */
public class MediaElementView extends FrameLayout
{

    // 布局编号
    private int layoutId = R.layout.view_media_element_all;

    // Loader
    private MediaElementLoader loader;

    // 过滤订阅
    private Subscription filterSubscription;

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

    // 最小图片宽度
    private int imageMinWidth = -1;

    // 最大图片宽度
    private int imageMaxWidth = -1;

    // 最小图片高度
    private int imageMinHeight = -1;

    // 最大图片高度
    private int imageMaxHeight = -1;

    // 最小视频时长
    private int mediaMinPlayDuring = -1;

    // 最大视频时长
    private int mediaMaxPlayDuring = -1;

    // 选中时的颜色
    private int selectColor = Color.RED;

    /****************************************************************************************
     * 功能方法
     ***************************************************************************************/

    public MediaElementView(@NonNull Context context)
    {
        super(context);
    }

    public MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MediaElementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void loadMedia(MediaElementOptions options)
    {
        // Uses a default grid of three columns.
        loadMediaInGrid(options, 3);
    }

    /**
     * 网格形式加载媒体
     *
     * @param options     挑选媒体参数项
     * @param spanCount   网格形式下的列数
     */
    public void loadMediaInGrid(MediaElementOptions options, int spanCount)
    {
        // If no AppCompatActivity is behind the view, nothing is cleared, built or loaded.
        if (getActivity() == null) return;

        // 移除所有之前预选的元素
        ElementPicker.getInstance().clearElements();

        // 实例化Adapter
        adapter = AdapterFactory.createActivityAdapter(getActivity(), new ItemProvider() {
            @Override
            public int getItemType(int position) {
                // Type 0 is the only registered type, so every cell is a MediaElementHolder.
                return 0;
            }
        }).setItemListener(ElementPicker.getInstance()).registerSimpleItemType(0, MediaElementHolder.class).reset();

        // 封装挑选器
        ElementPicker.getInstance().setOptions(options);

        // 为列表应用布局管理器和Adapter
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        // recyclerView is assigned only in onFinishInflate, so loading requires the view to have
        // been inflated from XML first. Each call replaces the list's manager with a new grid of
        // spanCount columns.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 把Adapter同步给ElementPicker，把Picker里的选择变化通知给Adapter
        ElementPicker.getInstance().setAdapter(adapter);

        // 加载媒体
        if (filterSubscription != null)
        {
            // A filter pass from an earlier load is unsubscribed and the old loader cancelled
            // before the new one starts, so the earlier pass no longer delivers into the picker or
            // adapter.
            filterSubscription.unsubscribe();
            filterSubscription = null;
        }
        if (loader != null)
        {
            loader.cancel();
            loader = null;
        }
        loader = new MediaElementLoader(getActivity(), options, new ElementLoadListener() {

            @Override
            public void onLoadStart()
            {

            }

            @Override
            public void onLoaded(ArrayList<MediaElement> newElements)
            {
                // 在IO线程检查每个元素能否被选中，完成后回到主线程刷新列表
                final ArrayList<MediaElement> result = new ArrayList<>();
                // The subscription is stored so a later load or release can stop it. The map step
                // runs on an IO thread and calls ImageUtils.getImageSize for every image path.
                filterSubscription = Observable.from(newElements)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<MediaElement, MediaElement>()
                        {
                            @Override
                            public MediaElement call(MediaElement element)
                            {
                                // 设置选中颜色
                                element.setSelectColor(getSelectColor());

                                // 检查这个媒体元素能否被选中
                                if (element.getDuration() <= 0)
                                {
                                    // 是图片
                                    int[] imageSize = ImageUtils.getImageSize(element.getPath());
                                    // Elements with a duration of zero or less are treated as
                                    // images, with index 0 of the size array as width and index 1
                                    // as height. An image limit of -1 means no limit: an image 200
                                    // wide against a minimum width of 300 becomes unselectable.
                                    // When several checks fail, each overwrites the reason, so the
                                    // last failing check's reason is kept. Selectable is only ever
                                    // set to false here.
                                    if (getImageMinWidth(MediaElementView.this) != -1 && imageSize[0] < getImageMinWidth(MediaElementView.this))
                                    {
                                        element.setUnselectableReason("尺寸太小");
                                        element.setSelectable(false);
                                    }
                                    if (getImageMaxWidth(MediaElementView.this) != -1 && imageSize[0] > getImageMaxWidth(MediaElementView.this))
                                    {
                                        element.setUnselectableReason("尺寸过大");
                                        element.setSelectable(false);
                                    }
                                    if (getImageMinHeight(MediaElementView.this) != -1 && imageSize[1] < getImageMinHeight(MediaElementView.this))
                                    {
                                        element.setUnselectableReason("尺寸太小");
                                        element.setSelectable(false);
                                    }
                                    if (getImageMaxHeight(MediaElementView.this) != -1 && imageSize[1] > getImageMaxHeight(MediaElementView.this))
                                    {
                                        element.setUnselectableReason("尺寸过大");
                                        element.setSelectable(false);
                                    }
                                }
                                else
                                {
                                    // 是视频
                                    if (getMinPlayDuring(MediaElementView.this) > 0 && element.getDuration() < getMinPlayDuring(MediaElementView.this))
                                    {
                                        element.setUnselectableReason("视频过短");
                                        element.setSelectable(false);
                                    }
                                    if (getMaxPlayDuring(MediaElementView.this) > 0 && element.getDuration() > getMaxPlayDuring(MediaElementView.this))
                                    {
                                        element.setUnselectableReason("视频过长");
                                        element.setSelectable(false);
                                    }
                                }
                                return element;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                // Runs on the main thread after every element has passed through
                                // the subscriber below, so result is complete when it is read
                                // here.
                                ElementPicker.getInstance().clearElements();

                                // 判断是否能取消既定Element的选中状态
                                if (options.isReplaceSelection())
                                {
                                    // With replacement on, both paths must be non-null, since
                                    // equals is called on them. Only the first element matching
                                    // each path is deselected or selected.
                                    String oldID = options.getOldSelectedPath();
                                    String newID = options.getNewSelectedPath();

                                    // 遍历旧有的Elements，找出元素并取消选中状态
                                    ArrayList<MediaElement> oldElements = SelectionManager.getInstance().getElements();
                                    // The deselection searches the current selection, while the
                                    // selection searches the freshly filtered list, so the newly
                                    // selected element is the instance from this load.
                                    for (int i = 0; i < oldElements.size(); i++)
                                    {
                                        if (oldID.equals(oldElements.get(i).getPath()))
                                        {
                                            SelectionManager.getInstance().deselect(oldElements.get(i));
                                            break;
                                        }
                                    }

                                    // 遍历新的Elements，找出元素并设为选中状态
                                    for (int i = 0; i < result.size(); i++)
                                    {
                                        if (newID.equals(result.get(i).getPath()))
                                        {
                                            SelectionManager.getInstance().select(result.get(i));
                                            break;
                                        }
                                    }
                                }

                                // 恢复选中
                                SelectionManager.getInstance().restoreIndexes(result);
                                // Selection indexes are restored on result before it is handed to
                                // the picker and the adapter redraws.
                                ElementPicker.getInstance().setElements(result);

                                // 更新Adapter
                                getAdapter(MediaElementView.this).notifyDataSetChanged();
                            }
                        })
                        .subscribe(new Action1<MediaElement>() {
                            @Override
                            public void call(MediaElement element)
                            {
                                // Collects elements on the main thread in arrival order; null
                                // elements are skipped.
                                if (element != null) result.add(element);
                            }
                        });
            }

        });
        loader.start();
    }

    public AppCompatActivity getActivity()
    {
        Context context = getContext();
        // Unwraps ContextWrapper base contexts until an AppCompatActivity appears; returns null
        // when the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity)
            {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public int getMediaMaxPlayDuring() {
        return mediaMaxPlayDuring;
    }

    public int getMediaMinPlayDuring() {
        return mediaMinPlayDuring;
    }

    public int getSelectColor() {
        return selectColor;
    }

    /** Stops a load still running; the page is closing. */
    public void release()
    {
        // The filter is unsubscribed before the loader is cancelled, so its main-thread step no
        // longer touches the picker or adapter. Both fields are nulled, so a repeated call does
        // nothing.
        if (filterSubscription != null)
        {
            filterSubscription.unsubscribe();
            filterSubscription = null;
        }
        if (loader != null)
        {
            loader.cancel();
            loader = null;
        }
    }

    public void clearSelection()
    {
        ElementPicker.getInstance().clearSelection();
    }

    public void refresh()
    {
        // Does nothing before loadMediaInGrid has built an adapter.
        if (adapter != null)
        {
            // 刷新前，先更新所有显示的Element的选中状态
            ArrayList<MediaElement> elements = (ArrayList<MediaElement>) ElementPicker.getInstance().getElements();
            if (elements != null && elements.size() > 0) SelectionManager.getInstance().restoreIndexes(elements);
            adapter.notifyDataSetChanged();
        }
    }

    /****************************************************************************************
     * 重写父类方法
     ***************************************************************************************/

    @Override
    public void onFinishInflate()
    {
        // The layout is inflated detached and then added, keeping its XML layout parameters; its
        // root must be a LinearLayout.
        super.onFinishInflate();

        // 实例化布局
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(layoutId, this, false);

        // 初始化Views
        headerLayout = rootView.findViewById(R.id.element_header_layout);
        footerLayout = rootView.findViewById(R.id.element_footer_layout);
        recyclerView = rootView.findViewById(R.id.element_recycler_view);

        // 为当前控件装载布局
        addView(rootView);
    }

    /****************************************************************************************
     * 属性设置
     ***************************************************************************************/

    public void setImageMaxHeight(int imageMaxHeight) {
        // Limits are read while each loaded element is filtered, so they should be set before
        // loadMedia for that load to use them; -1 turns an image limit off.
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
        // Duration limits apply only when above zero.
        this.mediaMaxPlayDuring = mediaMaxPlayDuring;
    }

    public void setMediaMinPlayDuring(int mediaMinPlayDuring) {
        this.mediaMinPlayDuring = mediaMinPlayDuring;
    }

    public void setSelectColor(int selectColor) {
        // The color is copied onto every element during filtering, so changing it afterwards does
        // not recolor elements already loaded.
        this.selectColor = selectColor;
    }

    /****************************************************************************************
     * 监听器相关方法
     ***************************************************************************************/

    public void setPreviewListener(MediaElementPreviewListener listener)
    {
        // Stored on the ElementPicker singleton and shared with every user of the picker.
        ElementPicker.getInstance().setListener(listener);
    }

    /****************************************************************************************
     * 静态访问方法
     ***************************************************************************************/

    public static int getImageMinWidth(MediaElementView target){
        // The static accessors let the anonymous filter classes read the limits of the view they
        // belong to.
        return target.imageMinWidth;
    }

    public static int getImageMinHeight(MediaElementView target){
        return target.imageMinHeight;
    }

    public static int getImageMaxWidth(MediaElementView target){
        return target.imageMaxWidth;
    }

    public static int getImageMaxHeight(MediaElementView target){
        return target.imageMaxHeight;
    }

    public static int getMinPlayDuring(MediaElementView target){
        return target.mediaMinPlayDuring;
    }

    public static int getMaxPlayDuring(MediaElementView target){
        return target.mediaMaxPlayDuring;
    }

    public static AdapterForActivity getAdapter(MediaElementView target){
        // Returns null until loadMediaInGrid has built an adapter.
        return target.adapter;
    }

}
