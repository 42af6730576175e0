/*
 * Vertical panel that pages input expressions in a ViewPager, with a circle indicator below. After
 * inflation it drops any XML children, builds the pager and indicator, and loads the input
 * expression config. Page building waits for the first layout pass that gives the pager a non-zero
 * size. Then ExpressionPageFactory builds the pages with this panel as their click listener, and
 * the adapter, circle count and indicator are set up. Indicator colors must be set before
 * inflation finishes, since the navigator reads them only once in initViews.
 */
package syvelio.app.effect.expressions.panels;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.R;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.navigator.ScaleCircleNavigator;
import syvelio.mage.exceptions.MageRuntimeException;

import expression.page.ExpressionPage;
import expression.factory.ExpressionPageFactory;
import lib.app.effect.indicator.helper.MagicIndicatorBinder;
import lib.app.effect.expressions.ExpressionManager;
import lib.app.effect.expressions.loader.ExpressionConfigLoader;
import lib.app.effect.expressions.model.input.ExpressionConfig;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import app.util.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 目的：表情显示面板
 */

public class AEPagerInputExpressionPanel extends LinearLayout implements View.OnClickListener {


    /**
     * Receives the item behind each tapped expression.
     */
    public interface OnExpressionClickedListener {
        void onExpressionClicked(InputExpressionItem modal);
    }

    // 表情显示区
    private ViewPager viewPager;

    // 导航器
    private MagicIndicator indicator;
    /**
     * Configured in initViews but handed to the indicator only after the page count is known.
     */
    private ScaleCircleNavigator navigator;

    // 未选中的圆颜色
    private int normalCircleColor = Color.GRAY;

    // 选中的圆颜色
    private int selectedCircleColor = Color.WHITE;

    // 表情集合
    private ArrayList<ExpressionPage> expressions;

    // 表情点击回调
    private OnExpressionClickedListener listener;

    // 可输入表情配置
    private ExpressionConfig config;

    /**
     * onFinishInflate is called by the layout inflater, so a panel made with these constructors in
     * code stays empty until it runs.
     */
    public AEPagerInputExpressionPanel(Context context) {
        super(context);
    }


    public AEPagerInputExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AEPagerInputExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AEPagerInputExpressionPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML are discarded so the panel holds only the pager and the
        // indicator.
        removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {

        // 创建指示器
        indicator = new MagicIndicator(getContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int margin = DensityUtils.dpToPx(getContext(), 10);
        // Gives 10dp above the indicator and 20dp below it; at density 3 that is 30 px and 60 px.
        lp.setMargins(0, margin, 0, margin * 2);

        lp.gravity = Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(lp);

        // 创建导航器
        navigator = new ScaleCircleNavigator(getContext());
        // The colors are read once here; later setter calls do not reach the navigator.
        navigator.setSelectedCircleColor(selectedCircleColor);
        navigator.setNormalCircleColor(normalCircleColor);

        // 创建 ViewPager
        viewPager = new ViewPager(getContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.weight = 1;
        viewPager.setLayoutParams(lp2);

        // The pager is added first, so the circles sit below the pages.
        this.addView(viewPager);
        this.addView(indicator);

        // Parser errors are only printed, but loadConfig can also throw MageRuntimeException,
        // which is unchecked and passes out of onFinishInflate.
        try {
            this.loadConfig();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Pages need the pager's real size, so building waits for layout; the listener runs on
        // each pass until both sides are non-zero, then removes itself so the pages are built
        // once.
        this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both are 0 before the first measure and layout, which the check below skips.
                int pageWidth = viewPager.getWidth();
                int pageHeight = viewPager.getHeight();

                if (pageWidth == 0 || pageHeight == 0) {
                    return;
                }

                // 移除自己
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 加载表情
                expressions = ExpressionPageFactory.getInstance().buildInputPages(
                        (AppCompatActivity) getContext(),
                        config,
                        viewPager,
                        AEPagerInputExpressionPanel.this);

                // 加载ViewPager的适配器
                ExpressionPagerAdapter adapter = new ExpressionPagerAdapter();
                // The adapter is set only after expressions is filled, so getCount sees the built
                // pages.
                viewPager.setAdapter(adapter);

                // 设置指示器
                navigator.setCircleCount(expressions.size());
                // The circle count is set before the navigator is attached, so the indicator
                // starts with one circle per page.
                indicator.setNavigator(navigator);
                MagicIndicatorBinder.bind(indicator, viewPager);
            }
        });
    }

    /**
     * 读取表情配置，保存到config中
     */
    private void loadConfig() throws ParserConfigurationException, SAXException, IOException {
        // The config cached in ExpressionManager is used first; only when it is absent does the
        // loader read it, and the manager is then asked again.
        config = ExpressionManager.getInstance().getInputConfig();
        if (config == null) {
            ExpressionConfigLoader.getInstance().load(getContext());
        }
        config = ExpressionManager.getInstance().getInputConfig();

        if (config == null) {
            // Still null after loading means the assets config has no input expressions, and panel
            // setup stops here.
            throw new MageRuntimeException("您是否忘记在assets/expressions/ae_expression_config.xml中配置可输入表情？");
        }
    }

    /**
     * 返回选中圆点的颜色
     */
    public int getIndicatorSelectedColor() {
        return selectedCircleColor;
    }

    /**
     * 返回未选中圆点的颜色
     */
    public int getIndicatorUnSelectColor() {
        return normalCircleColor;
    }

    @Override
    public void onClick(View view) {
        // 判断是否是表情
        if (view.getTag(R.id.ae_tag_input_data) != null) {
            // Views without this tag are ignored, and with no listener set the click is dropped.
            InputExpressionItem modal = (InputExpressionItem) view.getTag(R.id.ae_tag_input_data);
            if (listener != null) {
                listener.onExpressionClicked(modal);
            }
        }
    }

    /**
     * 设置选中圆点的颜色
     */
    public void setIndicatorSelectedColor(@ColorInt int color) {
        // Takes effect only if called before initViews runs.
        selectedCircleColor = color;
    }

    /**
     * 设置未选中圆点的颜色
     */
    public void setIndicatorUnSelectColor(@ColorInt int color) {
        normalCircleColor = color;
    }

    /**
     * 设置表情点击回调
     */
    public void setOnExpressionClickedListener(OnExpressionClickedListener listener) {
        this.listener = listener;
    }

    /**
     * ViewPager的适配器
     */
    public class ExpressionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // expressions stays null until the first sized layout, which gives zero pages.
            return expressions == null ? 0 : expressions.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's own view serves as its key object.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Relies on getView returning the same instance on each call, since the added view,
            // the returned key and the view removed in destroyItem must match.
            container.addView(expressions.get(position).getView());
            return expressions.get(position).getView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; the ExpressionPage stays in the list, so swiping back adds
            // the same view again.
            container.removeView(expressions.get(position).getView());
        }
    }
}
