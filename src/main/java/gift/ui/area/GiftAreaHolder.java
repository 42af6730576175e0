/*
 * Builds one page of the gift panel for a single GiftType: a ViewPager of gift pages, a circle
 * indicator and an empty-state layout, all inflated in the constructor. The pager's adapter is
 * created from the same type. Page-change events are forwarded to the indicator so its dots follow
 * swipes, and a tap on a dot moves the pager. updateVisibility picks the gift count source by type
 * and toggles the pager, indicator and empty view. refreshGiftList drops the cached item adapters,
 * rebuilds the pages and then reruns that visibility check.
 */
package gift.ui.area;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator;
import com.cyvaza.common.live.sdk.base.ui.widget.indicator.navigator.CircleNavigator;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.LibGiftPanelGiftListPagerAdapter;

import app.live.panel.gift.PanelItem;
import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.panel.gift.manager.GiftSelector;
import live.ui.LiveUiSdk;

/**
 * 简介: 礼物板块板块项
 */
public class GiftAreaHolder extends PanelItem {
    private ViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    /**
     * Created once in initViews; its page count sizes the navigator's circles and the offscreen
     * limit only at that moment, so later page count changes don't resize the navigator.
     */
    public LibGiftPanelGiftListPagerAdapter mPagerAdapter;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyText;
    private String accountId;
    private GiftType type;

    public GiftAreaHolder(LiveRoomFragment fragment, GiftType type) {
        super(fragment);
        // type must be stored before initViews runs, because initViews passes it to the adapter;
        // getTitle and updateVisibility read it later.
        this.type = type;
        initViews();
    }

    private void initViews() {
        accountId = LiveUiSdk.getInstance().getUserManager().getCurrentUid();

        // Inflated with a null root, so no parent's layout params apply; the result goes into
        // PanelItem's view field.
        view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.ui_common_view_gift_panel_content_dialog, null);
        mEmptyLayout = view.findViewById(R.id.layout_empty);
        mEmptyText = view.findViewById(R.id.aui_room_feed_back_empty_text);

        mViewPager = view.findViewById(R.id.aui_room_gift_panel_listview);
        mPagerAdapter = new LibGiftPanelGiftListPagerAdapter(fragment, type);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps every page but the current one alive off screen, e.g. 3 pages give a limit of 2,
        // so swiping does not rebuild pages; with 0 or 1 pages the value is below 1 and ViewPager
        // falls back to its default of 1.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount()-1);
        mIndicator = view.findViewById(R.id.aui_room_gift_panel_indicator);

        CircleNavigator circleNavigator = new CircleNavigator(fragment.getContext());
        circleNavigator.setCircleCount(mPagerAdapter.getCount());
        circleNavigator.setSelectedColor(Color.parseColor("#99000000"));
        circleNavigator.setUnselectedColor(Color.parseColor("#33000000"));
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });

        mIndicator.setNavigator(circleNavigator);
        // Without forwarding these three callbacks, the indicator would not move when the user
        // swipes between pages.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.dispatchScrollState(state);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {
                mIndicator.dispatchPageScrolled(position, offset, offsetPx);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.dispatchPageSelected(position);
            }
        });

        // This first rule counts pages; updateVisibility later replaces it with a rule based on
        // the number of gifts.
        if (mPagerAdapter.getCount() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        return type.getLabel();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        Log.d("LibGiftPanelAreaHolder", "LiveUICommonGiftAreaHolder   onShow");
        mPagerAdapter.notifyItemAdapters();
    }

    /**
     * GIFT reads its count from GiftSelector and every other type reads it from
     * GiftSelectionManager; otherwise both branches match. The indicator shows only above 8 gifts,
     * e.g. 9 shows it and 8 hides it. INVISIBLE rather than GONE keeps the indicator's space in
     * the layout. With 0 gifts, the pager and indicator hide and the empty layout shows a message
     * specific to the type.
     */
    public void updateVisibility() {
        if (this.type == GiftType.GIFT) {
            if (GiftSelector.getInstance().getGiftCount() > 0) {
                mViewPager.setVisibility(View.VISIBLE);
                if (GiftSelector.getInstance().getGiftCount() > 8) {
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mIndicator.setVisibility(View.INVISIBLE);
                }
                mEmptyLayout.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyText.setText("暂无礼物");

                mViewPager.setVisibility(View.INVISIBLE);
                mIndicator.setVisibility(View.INVISIBLE);
            }
        } else {
            if (GiftSelectionManager.getInstance().getGiftCount() > 0) {
                mViewPager.setVisibility(View.VISIBLE);
                if (GiftSelectionManager.getInstance().getGiftCount() > 8) {
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mIndicator.setVisibility(View.INVISIBLE);
                }
                mEmptyLayout.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyText.setText("背包空空的");

                mViewPager.setVisibility(View.INVISIBLE);
                mIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void refreshGiftList() {
        Log.d("LibGiftPanelAreaHolder", "updateGiftList");
        // The cached item adapters are cleared before notifyDataSetChanged, so the rebuild does
        // not start from the old ones.
        mPagerAdapter.getItemAdapters().clear();
        mPagerAdapter.notifyDataSetChanged();
        // Runs last so that visibility reflects the counts after the rebuild.
        updateVisibility();
    }

    /**
     * Static accessor that reads the private pager of the given holder.
     */
    public static ViewPager getPager(GiftAreaHolder giftAreaHolder) {
        return giftAreaHolder.mViewPager;
    }

    public static ViewPagerIndicator getIndicator(GiftAreaHolder giftAreaHolder) {
        return giftAreaHolder.mIndicator;
    }
}
