/*
 * Builds the sticker keyboard inside the chat page's container and shows it on demand. The
 * constructor inflates the layout at once and wires a pager helper and a strip helper to it. show
 * prepares the host, puts the content into the container and loads the first classify from
 * ExpressionManager. setClassify uses the classify's thumbnail URL as a key, so passing the same
 * classify again does not rebuild the pages.
 */
package app.chat.expression.classify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.R;
import app.chat.expression.ExpressionManager;
import app.im.kit.chat.page.ChatPage;
import app.chat.expression.classify.pager.ClassifyPagerHelper;
import app.chat.expression.classify.pager.ClassifyRecyclerHelper;

/**
 * 表情键盘
 */
public class ClassifyPanel {

    private ChatPage host;
    private FrameLayout container;
    private View contentView;

    private ClassifyPagerHelper pagerHelper;
    private ClassifyRecyclerHelper recyclerHelper;
    /**
     * Holds the thumbnail URL of the last classify handed to the pager. A classify with a null URL
     * never matches, so it is always reloaded.
     */
    private String lastKey = "";

    public ClassifyPanel(ChatPage host) {
        this.host = host;
        this.container = host.getChatContext().getContainer();
        // Inflating in the constructor means both helpers exist before show or setClassify is
        // called.
        inflateView(container);
    }

    public MageActivity getActivity() {
        return host.getChatContext().getActivity();
    }

    public ChatPage getHost() {
        return host;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public View getContentView() {
        return contentView;
    }

    public void clearContainer() {
        getContainer().removeAllViews();
    }


    public void inflateView(FrameLayout container) {
        // 1，加载xml
        this.contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.container_chat_expression_board,
                container,
                false
        );

        // 2，加载ViewPagerHelper
        this.pagerHelper = new ClassifyPagerHelper(this);

        // 3，加载RecyclerHelper
        this.recyclerHelper = new ClassifyRecyclerHelper(this);
        // Must follow the assignment of contentView, which setup searches for its RecyclerView.
        this.recyclerHelper.setup();
    }

    public void setClassify(ExpressionClassify classify) {
        if (classify != null){
            // Skips reloading when the URL equals the last one loaded, which keeps the current
            // pages.
            if (classify.getThumbnailUrl() != null && classify.getThumbnailUrl().equals(lastKey))
                return;
            lastKey = classify.getThumbnailUrl();

            // 加载viewPagerHelper的viewpager
            this.pagerHelper.setClassify(classify);
        }
    }

    public void show() {
        host.prepare();
        // Clearing detaches contentView from an earlier show so addView does not throw.
        getContainer().removeAllViews();
        getContainer().addView(contentView);
        // Always opens on classify 0. Repeated shows with that classify keep the pages already
        // built, because of the URL check.
        setClassify(ExpressionManager.getInstance().getClassify(0));
    }

}
