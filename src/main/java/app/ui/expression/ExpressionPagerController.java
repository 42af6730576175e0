/*
 * Fills a ViewPager with expression pages for one category and handles taps on items in those
 * pages. switchClassify resets the page list and then builds pages once the pager's size is known.
 * While the width or height is still -1, it waits on a global layout callback that records the
 * measured size, ignores passes where either size is zero, and unregisters itself before loading.
 * Later switches reuse the cached size and load at once. Each load asks the grid builder for pages
 * sized to the pager, with this controller as their click listener, and installs a new adapter.
 */
package app.ui.expression;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.expression.large.ImageExpression;
import app.chat.expression.page.grid.ExpressionGridBuilder;
import app.chat.panel.callback.ChatPanelView;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.adapters.ChatSimplePageAdapter;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;

import app.core.log.Logger;
import app.im.kit.R;

import java.util.ArrayList;

/**
 * <pre>
 *      desc    ：表情翻页板块
 * </pre>
 */

public class ExpressionPagerController implements View.OnClickListener {

    /**
     * uiKit
     */
    private ChatUiKit uiKit;

    /**
     * 聊天板块的服务方
     */
    private ChatPanelView presenter;

    /**
     * 表情翻页控件
     */
    private ViewPager pager;

    /**
     * 页面内容
     */
    private ArrayList<View> pages;

    /**
     * ViewPager的高度
     */
    private int pagerHeight = -1;

    /**
     * ViewPager的宽度
     */
    private int pagerWidth = -1;

    public ExpressionPagerController(ChatUiKit uiKit, ChatPanelView presenter, ViewPager pageWatcher) {
        this.uiKit = uiKit;
        this.pager = pageWatcher;
        this.presenter = presenter;
    }

    /**
     * 加载大分类的表情页面
     */
    private void loadPages(ExpressionClassify classify) {

        ArrayList<View> built = ExpressionGridBuilder.getInstance().buildPages(
                uiKit,
                classify,
                pagerWidth,
                pagerHeight,
                this);
        // A null result leaves the list empty; the adapter is still replaced, so no stale pages
        // stay visible.
        if (built != null)
            pages.addAll(built);

        // 布置adapter
        ChatSimplePageAdapter pagerAdapter = new ChatSimplePageAdapter(pages);
        pager.setAdapter(pagerAdapter);

    }

    /**
     * 加载指定大分类的表情
     *
     * @param classify 需要切换的大分类
     */
    public void switchClassify(final ExpressionClassify classify) {

        // One list instance is created on the first switch and cleared on each later one.
        if (null != pages) {
            pages.clear();
        } else {
            pages = new ArrayList<>();
        }

        // Both sizes start at -1 and are set only by the layout callback, so the first switch
        // waits for layout.
        if (pagerHeight < 0 || pagerWidth < 0) {
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // 获取高宽
                    pagerHeight = pager.getHeight();
                    pagerWidth = pager.getWidth();

                    Logger.i("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    // Returning here keeps the listener registered, so a later layout pass with a
                    // real size still triggers the load.
                    if (pagerHeight <= 0 || pagerWidth <= 0) {
                        return;
                    }

                    // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions
                    // only offer removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    loadPages(classify);
                }
            });
        } else {
            loadPages(classify);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag under exp_row_input_image carries an InputAction and is checked first; a view
        // with neither tag is ignored.
        if (v.getTag(R.id.exp_row_input_image) != null) {
            // 通过tag获取到用户点击的哪一个自定义消息，具有什么ID和内容
            InputAction action = (InputAction) v.getTag(R.id.exp_row_input_image);
            // 把自定义消息追加到自定义消息列表
            presenter.addCustomMessage(action);
        }
        // 大表情
        else if (v.getTag(R.id.exp_row_tool_image) != null) {
            // 获取到用户点击的表情
            ImageExpression expression = (ImageExpression) v.getTag(R.id.exp_row_tool_image);
            // 通过uiKit发送这条表情图片
            uiKit.onVoiceRecordDone(expression.getUrl(), System.currentTimeMillis());
        }
    }
}
