/*
 * Builds one page of the gift panel for a single gift type. The page holds a ViewPager of gift
 * pages, a circle indicator kept in step with it, and an empty-state box with a message. The
 * constructor stores the type before it inflates and wires the views, because the pager adapter is
 * built from that type. Page swipes are forwarded to the indicator and circle taps move the pager,
 * so the two stay in step both ways. refreshGiftList clears the adapter's cached item adapters and
 * then calls refreshVisibility. refreshVisibility chooses between the pager and the empty box from
 * the gift count of the matching store.
 */
package app.live.room.gift.holder;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator;
import com.cyvaza.common.live.sdk.base.ui.widget.indicator.navigator.CircleNavigator;
import com.cyvaza.common.live.sdk.fl.ui.callroom.gift.adapter.FSGiftListPagerAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;

import app.live.panel.gift.PanelItem;
import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.panel.gift.manager.GiftSelector;

public class GiftAreaHolder extends PanelItem {

    private RelativeLayout giftContainer;
    private TextView emptyText;

    private GiftType giftType;

    private ViewPager giftPager;
    private FSGiftListPagerAdapter pagerAdapter;
    private ViewPagerIndicator pagerIndicator;

    /**
     * 构造器
     *
     * @param fragment 对应的Fragment
     */
    public GiftAreaHolder(MageFragment fragment, GiftType type) {
        super(fragment);
        // The type is assigned before initViews because initViews creates the pager adapter from
        // it. initViews also uses the fragment and view fields inherited from PanelItem.
        giftType = type;
        initViews();

    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // 显示界面
        view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fs_gift_panel_layout_gift_area_holder, null);

        giftContainer = view.findViewById(R.id.rl_container);
        emptyText = view.findViewById(R.id.tv_empty);

        // 获取控件
        giftPager = view.findViewById(R.id.fs_gift_list_pager);

        // The adapter's page count drives the offscreen limit below (count - 1, so 4 pages keep
        // all 4 alive; ViewPager raises a limit under 1 to 1). It also sets the number of
        // indicator circles and decides whether the indicator shows.
        pagerAdapter = new FSGiftListPagerAdapter(fragment, giftType);
        giftPager.setAdapter(pagerAdapter);

        // 设置缓存视图的界限
        giftPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        // 分页计数器
        pagerIndicator = view.findViewById(R.id.fs_gift_pager_indicator);
        // There is one circle per adapter page, and the selected and unselected circles differ
        // only in alpha.
        CircleNavigator circleNavigator = new CircleNavigator(fragment.getContext());
        circleNavigator.setCircleCount(pagerAdapter.getCount());
        circleNavigator.setSelectedColor(Color.parseColor("#99000000"));
        circleNavigator.setUnselectedColor(Color.parseColor("#33000000"));

        // 圆点指示器点击监听
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Tapping circle 2 jumps the pager to page 2, and the page listener below then
                // reports that change back to the indicator.
                giftPager.setCurrentItem(index);
            }
        });
        pagerIndicator.setNavigator(circleNavigator);

        // Pager滑动监听
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pagerIndicator.dispatchScrollState(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                pagerIndicator.dispatchPageSelected(position);
            }
        });

        // With one page or none the indicator is taken out of the layout with GONE.
        // refreshVisibility instead uses INVISIBLE, which keeps its space.
        if (pagerAdapter.getCount() > 1) {
            pagerIndicator.setVisibility(View.VISIBLE);
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }

    }

    @Override
    public String getTitle() {
        return giftType.getLabel();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        Log.d("FSGiftPanelAreaHolder", "LiveUICommonGiftAreaHolder   onShow");
        // Hiding this item asks the pager adapter to refresh every page adapter it holds.
        pagerAdapter.notifyAllAdapters();
    }

    /**
     * 根据礼物数量刷新ui显示
     */
    public void refreshVisibility() {
        // The GIFT type counts through GiftSelector, and every other type counts through
        // GiftSelectionManager with a different empty text.
        if (giftType == GiftType.GIFT) {
            if (GiftSelector.getInstance().getGiftCount() > 0) {
                giftPager.setVisibility(View.VISIBLE);
                // The indicator shows only above 8 gifts: with 9 gifts it is visible, and with 8
                // it is hidden but keeps its space.
                if (GiftSelector.getInstance().getGiftCount() > 8) {
                    pagerIndicator.setVisibility(View.VISIBLE);
                } else {
                    pagerIndicator.setVisibility(View.INVISIBLE);
                }

                giftContainer.setVisibility(View.GONE);
            } else {
                giftContainer.setVisibility(View.VISIBLE);
                emptyText.setText("暂无礼物");
                giftPager.setVisibility(View.INVISIBLE);
                pagerIndicator.setVisibility(View.INVISIBLE);
            }
        } else {
            if (GiftSelectionManager.getInstance().getGiftCount() > 0) {
                giftPager.setVisibility(View.VISIBLE);
                if (GiftSelectionManager.getInstance().getGiftCount() > 8) {
                    pagerIndicator.setVisibility(View.VISIBLE);
                } else {
                    pagerIndicator.setVisibility(View.INVISIBLE);
                }

                giftContainer.setVisibility(View.GONE);
            } else {
                giftContainer.setVisibility(View.VISIBLE);
                emptyText.setText("背包空空的");
                giftPager.setVisibility(View.INVISIBLE);
                pagerIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void refreshGiftList() {
        Log.d("FSGiftPanelAreaHolder", "updateGiftList");
        // This clears the adapter's list of per-page adapters, then notifies the pager, then
        // recomputes which views show from the current gift count.
        pagerAdapter.getItemAdapters().clear();
        pagerAdapter.notifyDataSetChanged();
        refreshVisibility();
    }
}
