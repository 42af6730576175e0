/*
 * Shows a sticker keyboard whose pages are driven by a ViewPager helper, with a horizontal strip
 * of sticker classifies underneath that follows the current page. setupView inflates the layout
 * and creates both helpers, so it must run before show or bindClassify. The recycler helper reads
 * this panel's content view during its own setup, which is why it is created after inflation. When
 * a page is selected, onPageSelected2 passes that index to the strip so the matching classify is
 * highlighted. show swaps the container's children for the inflated content and asks the board
 * helper to load its pages.
 */
package app.chat.expression.board;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.expression003.helper.ExpressionBoardHelper003;

import app.R;
import app.chat.ui.kit.context.ChatContext;
import app.chat.expression.base.ExpressionPanel;
import app.chat.expression.board.recycler.Expression003RecyclerHelper;
import app.ui.util.ToastUtils;

/**
 * 表情键盘单元
 * 面板下方含 Classify （指某一个系列的 Expression）分类列表
 */
public class Expression003Panel extends ExpressionPanel implements View.OnClickListener, ExpressionBoardHelper003.OnPageSelectedListener {

    private View contentView;

    // “更多表情”按钮
    private ImageView moreButton;

    // 表情键盘的 ViewPager 辅助类
    private ExpressionBoardHelper003 boardHelper;
    // 面板下方的 Classy（表情类别）集合 的 RecyclerView 辅助类
    private Expression003RecyclerHelper recyclerHelper;

    public Expression003Panel(ChatContext context) {
        super(context);
    }




    /**
     * 选中 ViewPager 中的某一页时触发
     * @param currentIndex 当前页的索引
     */
    @Override
    public void onPageSelected2(int currentIndex) {
        // 更新底部recycler的选项
        recyclerHelper.selectClassify(currentIndex);
    }

    @Override
    public void clear() {
        // This also detaches contentView, and show adds it back.
        getContainer().removeAllViews();
    }

    @Override
    public void setupView(FrameLayout container) {
        // 1，加载xml
        this.contentView = LayoutInflater.from(getChatKit()).inflate(R.layout.container_chat_expression_board_003, container, false);
        // Taps on the "more" button go to onClick below, which only shows a toast.
        this.moreButton = contentView.findViewById(R.id.chat_more);
        this.moreButton.setOnClickListener(this);

        // 2，加载ViewPagerHelper
        this.boardHelper = new ExpressionBoardHelper003(this);

        // 3，加载RecyclerHelper
        this.recyclerHelper = new Expression003RecyclerHelper(this);
        // Must come after contentView is assigned, because setup looks up its RecyclerView inside
        // getContentView().
        this.recyclerHelper.setup();

        // 设置选项卡滑动监听器
        boardHelper.setPageListener(this);
    }


    @Override
    public void bindClassify(ExpressionClassify classify) {
        // A null classify is ignored and the board keeps whatever it already shows.
        if (classify != null){
            // 加载viewPagerHelper的viewpager
            this.boardHelper.selectClassify(classify);
        }
    }

    @Override
    public void show() {
        // Clearing first detaches contentView from an earlier show; adding a view that still has a
        // parent throws IllegalStateException.
        getContainer().removeAllViews();
        getContainer().addView(contentView);
        boardHelper.loadBoard();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The only view registered with this listener is chat_more, but the id is still checked.
        if (v.getId() == R.id.chat_more){
            ToastUtils.show(Toast.makeText(v.getContext(), "没有更多表情啊。。。", Toast.LENGTH_LONG));
        }
    }
}
