/*
 * A bottom-sheet dialog that lays share platforms out in a four-column grid and offers chainable
 * setters for the platform list and two click listeners. The constructor sets the content view
 * before initViews, because findViewById needs that layout. Typical use chains setPlatforms and a
 * listener, then calls show, which refreshes the adapter before the sheet appears.
 */
package syvelio.app.share.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.share.R;
import syvelio.app.share.platform.MageSharePlatform;
import syvelio.app.share.platform.SharePlatform;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;

public class MageSharePanel extends BottomSheetDialog {

    /**
     * Activity
     */
    private Activity activity;

    /**
     * recycler
     */
    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    private MageShareAdapter adapter;

    /**
     * 分享面板
     * @param context
     */
    public MageSharePanel(@NonNull Activity context) {
        super(context);

        activity = context;

        // Must come before initViews, or findViewById would not find recycler_view.
        this.setContentView(R.layout.mage_share_panel);

        // 初始化
        initViews();

    }

    private void initViews(){

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Four columns, so with six platforms the grid shows one full row and a second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);

        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new MageShareAdapter(this);

        recyclerView.setAdapter(adapter);

    }

    public MageSharePanel setPlatforms(SharePlatform... platforms){
        if( adapter != null ){
            // Arrays.asList wraps the varargs array in a fixed-size list, so the adapter's list
            // cannot grow or shrink. Calling with no arguments gives an empty grid.
            adapter.setPlatforms(Arrays.asList(platforms));
        }
        return this;
    }

    /**
     * 返回Activity
     * @return
     */
    public Activity getActivity(){
        return activity;
    }

    /**
     * 平台点击监听
     */
    private OnPlatformClickListener platformListener;

    /**
     * 获取平台点击监听
     * @return
     */
    public OnPlatformClickListener getPlatformListener() {
        return platformListener;
    }

    /**
     * 设置平台点击监听
     * @param platformListener
     * @return
     */
    public MageSharePanel setPlatformListener(OnPlatformClickListener platformListener) {
        this.platformListener = platformListener;
        return this;
    }

    /**
     * 选项点击监听
     */
    private OnItemClickListener itemListener;


    public MageSharePanel setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public OnItemClickListener getItemListener() {
        return itemListener;
    }

    /**
     * 展示分享面板
     */
    @Override
    public void show(){

        if( adapter != null ){
            // Refreshes the grid so a list set after the adapter was attached appears when the
            // sheet opens.
            adapter.notifyDataSetChanged();
        }

        super.show();
    }

    /**
     * 平台点击监听
     */
    public interface OnPlatformClickListener {

        /**
         * 当平台被点击时，执行的方法
         * @param panel
         * @param platform
         */
        void onPlatformClick(MageSharePanel panel, MageSharePlatform platform);

    }

    /**
     * 选项点击监听
     */
    public interface OnItemClickListener {

        /**
         * Receives any SharePlatform, and when it is set it takes priority over
         * OnPlatformClickListener.
         */
        void onItemClick(MageSharePanel panel, SharePlatform platform);

    }

}
