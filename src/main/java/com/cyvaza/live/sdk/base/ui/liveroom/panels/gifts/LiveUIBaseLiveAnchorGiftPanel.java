/*
 * Base for anchor gift panels. Subclasses supply the tab layout, pager, adapter and progress bar,
 * and register dataSetObserver so that gift data changes reach the pages. When the observer fires,
 * the progress bar is hidden. The first page is then told to refresh if it is a GiftListPage, and
 * the second if it is a BackpackPage. initListeners forwards the dialog's show and dismiss events
 * to every page in the adapter.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.backpack.BackpackPage;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list.GiftListPage;
import com.cyvaza.live.sdk.base.ui.widget.LiveUIBaseGiftTabLayout;

/** 所有主播礼物面板的基类 */
public abstract class LiveUIBaseLiveAnchorGiftPanel extends LiveBottomPanelForFragment {

  protected LiveUIBaseGiftTabLayout tabLayout;
  protected ViewPager viewPager;
  protected LiveUIBaseGiftPanelAdapter adapter;
  protected ProgressBar progressBar;

  public LiveUIBaseLiveAnchorGiftPanel(@NonNull LiveRoomBaseFragment fragment) {
    super(fragment);
  }

  public LiveUIBaseLiveAnchorGiftPanel(@NonNull LiveRoomBaseFragment fragment, int theme) {
    super(fragment, theme);
  }

    protected LiveUIBaseLiveAnchorGiftPanel(
            @NonNull LiveRoomFragment fragment,
            boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(fragment, cancelable, cancelListener);
    }

    protected DataSetObserver dataSetObserver = new DataSetObserver() {

    @Override
    public void onChanged() {
      super.onChanged();

      // 进度条消失
      progressBar.setVisibility(View.GONE);

      // 通知礼物列表数据已变化
      if (adapter != null
          && adapter.getPages() != null
          && adapter.getPages().size() > 0
          && adapter.getPages().get(0) instanceof GiftListPage) {
        GiftListPage page = (GiftListPage) adapter.getPages().get(0);
        page.onDataSetChanged();
      }

      // 通知背包礼物列表数据已变化
      if (adapter != null
          && adapter.getPages() != null
          && adapter.getPages().size() > 1
          && adapter.getPages().get(1) instanceof BackpackPage) {
        BackpackPage backpackPage = (BackpackPage) adapter.getPages().get(1);
        backpackPage.onDataSetChanged();
      }
    }
  };

  @Override
  public void initListeners() {

    this.setOnDismissListener(
        new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialogInterface) {
            // adapter must already be assigned before the panel is shown or dismissed, since these
            // loops read its pages without a null check.
            for (GiftPanelItem item : adapter.getPages()) {
              item.onPanelDismiss();
            }
          }
        });

    this.setOnShowListener(
        new DialogInterface.OnShowListener() {
          @Override
          public void onShow(DialogInterface dialogInterface) {
            for (GiftPanelItem item : adapter.getPages()) {
              item.onPanelShow();
            }
          }
        });
  }
}
