/*
 * Horizontal row of product cards. setData stores the list and builds one LibPayLayerItemLayout
 * per product, splitting about 90% of the screen width minus 32dp evenly among them. Each card's
 * tap goes through selectItem, which deselects every card and selects the tapped one, then
 * forwards the product to the SelectListener. The second card starts selected by default, but that
 * initial selection is not reported to the listener.
 */
package syvelio.interceptor.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.layer.LibPayLayer;

import app.util.DensityUtils;
import app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class LibPayLayerLayout extends LinearLayout {

    /**
     * selectItem uses this list's size to walk the children, relying on one card per product at
     * matching child indices.
     */
    private List<LibPayProductBean> productList = new ArrayList<>();

    public LibPayLayerLayout(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    public LibPayLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public LibPayLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    private SelectListener selectCallBack;

    /**
     * With an empty list no cards are added, and the width division below never runs.
     */
    private void addItemViews(LibPayLayer layer) {

        for (int i = 0; i < productList.size(); i++) {

            LibPayLayerItemLayout itemLayout = new LibPayLayerItemLayout(getContext(), layer);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The value is the same for every card. E.g. a 1080px screen at density 3 with three
            // products gives (972 - 96) / 3 = 292px; the 2dp left margins come on top of this
            // share.
            float itemWidth = (float) ((DeviceUtil.getScreenWidth(getContext()) * 0.9 - DensityUtils.dp2px(getContext(), 32)) / productList.size());

            //第一个没有左外边距，其余的都有左外边距
            if (i == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = DensityUtils.dp2px(getContext(), 2);
            }

            params.width = (int) itemWidth;

            itemLayout.setLayoutParams(params);
            // Each card calls back into this row rather than selecting itself, which keeps exactly
            // one card marked selected after a tap.
            itemLayout.setOnItemSelectCallBack(new LibPayLayerItemLayout.ItemSelectListener() {
                @Override
                public void onItemSelect(LibPayLayerItemLayout itemLayout, LibPayProductBean product) {
                    selectItem(itemLayout);

                    if (selectCallBack != null) {
                        selectCallBack.onSelect(product);
                    }
                }
            });
            // This must run before setSelectStatus below, because the card reads its product
            // there.
            itemLayout.setData(productList.get(i));

            //默认选中第二个
            if (i == 1) {
                itemLayout.setSelectStatus(true);
            }

            addView(itemLayout);
        }

    }

    public void selectItem(LibPayLayerItemLayout itemLayout) {
        for (int i = 0; i < productList.size(); i++) {
            // Assumes the children at indices 0 to size-1 are all LibPayLayerItemLayout; any other
            // child would fail the cast.
            LibPayLayerItemLayout layout = (LibPayLayerItemLayout) getChildAt(i);
            layout.setSelectStatus(false);
        }
        itemLayout.setSelectStatus(true);
    }

    /**
     * Stores the caller's list by reference and appends its cards; existing children are not
     * removed first.
     */
    public void setData(List<LibPayProductBean> productList, LibPayLayer layer) {
        this.productList = productList;
        addItemViews(layer);
    }

    public interface SelectListener {
        void onSelect(LibPayProductBean product);
    }

    public void setOnSelectCallBack(SelectListener selectCallBack) {
        this.selectCallBack = selectCallBack;
    }
}
