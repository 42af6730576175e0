/*
 * Styles the custom tab views at the bottom of the gift panel. The constructor gives each tab the
 * tab-item layout and its page's title and highlights the first tab. It then listens for selection
 * changes to switch the title colour between fm_white and fm_white_80. Tabs are paired with
 * adapter pages by index. The tab at position 1 also shows an icon whose click shows a toast about
 * using gifts before they expire, but only while that tab is selected.
 */
package app.live.panel.gift.view;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.base.ui.widget.xtablayout.XTabLayout;
import com.cyvaza.common.live.sdk.panel.R;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;

import app.live.panel.gift.PanelItem;
import app.ui.util.ToastUtils;

import java.util.ArrayList;

/**
 * 礼物面板底部Tab的内容
 */
public class GiftTabPresenter {

    private XTabLayout tabLayout;

    private LibGiftPanelAdapter adapter;

    private MageFragment fragment;

    public GiftTabPresenter(LibGiftPanelAdapter adapter, XTabLayout tabLayout, MageFragment fragment) {
        // 内容
        this.adapter = adapter;

        // 核心控件
        this.tabLayout = tabLayout;
        this.fragment = fragment;

        // 绑定动作
        bindTabTitles();
        // The listener is added after titles are bound, so the custom views that applyTabStyle
        // reads already exist when selection changes later.
        bindTabListener();
    }

    /**
     * 应用Tab的颜色和选中状态（True：高亮，False：正常）
     */
    private void applyTabStyle(XTabLayout.Tab tab, boolean selected) {

        // Without a fragment there is no context to resolve colours, so nothing is styled.
        if(fragment==null){
            return;
        }

        if (tab == null) {
            return;
        }

        // Needs the custom view that bindTabTitles set on this tab.
        TextView textView = tab.getCustomView().findViewById(R.id.tab_title);
        ImageView imageView = tab.getCustomView().findViewById(R.id.more);

        if (selected) {
            textView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.fm_white));
        } else {
            textView.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.fm_white_80));
        }

        // The icon is only ever made visible here, never hidden. On any other tab its visibility
        // is whatever the layout defines.
        if (tab.getPosition() == 1) {
            imageView.setVisibility(View.VISIBLE);
        }

        // Each call replaces the icon's listener and captures this call's selected value. The
        // toast therefore shows only if the icon's tab was selected at its last style change.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected == true) {
                    ToastUtils.showShortToast(fragment.getContext(), "礼物请在有效期内尽快使用哦");
                }
            }
        });
    }

    /**
     * 绑定Tab的标题
     */
    public void bindTabTitles() {
        if (this.adapter != null) {
            ArrayList<PanelItem> pages = this.adapter.getPages();
            // Pages and tabs are paired by index, so tab i must already exist in the layout for
            // each page i.
            if (pages.size() > 0) {
                for (int i = 0; i < pages.size(); i++) {
                    // 动态插入View
                    XTabLayout.Tab tab = this.tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.setCustomView(R.layout.live_room_panel_tab_item);
                    }

                    TextView textView = tab.getCustomView().findViewById(R.id.tab_title);
                    textView.setText(pages.get(i).getTitle());

                    // 第一个Tab默认选中，其余未选中
                    if (i == 0) {
                        // This only sets colours; it does not change which tab the layout has
                        // selected.
                        applyTabStyle(tab, true);
                    } else {
                        applyTabStyle(tab, false);
                    }
                }
            }
        }
    }

    /**
     * 绑定Tab被选中的事件
     */
    public void bindTabListener() {
        this.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                //选中
                Log.d("tablayout", "onTabSelected");
                // Only the newly selected tab is restyled here; the previous one is dimmed through
                // onTabUnselected.
                applyTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                //取消选中
                Log.d("tablayout", "onTabSelected  onTabUnselected");
                // Dims the tab that lost selection. Reselecting the current tab changes nothing,
                // so its style stays highlighted.
                applyTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                //重复选中
            }
        });
    }


}
