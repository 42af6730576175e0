/*
 * Builds a paged expression panel. setupExpressions makes sure the expression config is loaded.
 * Once the ViewPager has a nonzero size, it asks a factory for the pages and installs an adapter
 * that shows each page's own view. The helper is the one click listener for every icon: it tells
 * input expressions, image expressions and the delete button apart by view tag and id, then
 * forwards to the ExpressionActionListener. As page-change listener it reports the selected page's
 * type to an optional OnClassifyPageListener. classifyItems is shared by all of these and stays
 * null until a config is found.
 */
package syvelio.chat.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.R;
import syvelio.framework.activity.MageActivity;
import syvelio.mage.exceptions.MageRuntimeException;

import lib.app.effect.expressions.ExpressionManager;
import lib.app.effect.expressions.loader.ExpressionConfigLoader;
import lib.app.effect.expressions.model.image.ImageExpressionItem;
import lib.app.effect.expressions.model.input.ExpressionConfig;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import expression.page.ExpressionPage;
import base.chat.behavior.ExpressionActionListener;
import app.chat.expression.panel.ExpressionPanelFactory;
import app.core.log.Logger2;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CIM_ExpressionMultipleClassifyHelper implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private ArrayList<ExpressionPage> classifyItems;

    private OnClassifyPageListener listener;

    private ExpressionActionListener actionListener;

    /**
     * A value of -1 means not yet measured; the first layout pass with both sizes positive sets
     * them, and later setups skip the wait.
     */
    private int pagerHeight = -1;

    private int pagerWidth = -1;

    public CIM_ExpressionMultipleClassifyHelper(ExpressionActionListener listener,
                                                ViewPager viewPager) {
        this.actionListener = listener;
        this.viewPager = viewPager;
        // onPageSelected indexes classifyItems, so pages must be populated before the user can
        // change pages.
        this.viewPager.addOnPageChangeListener(this);

    }

    /**
     * Pages own their views, so instantiateItem returns the view itself as the key and
     * isViewFromObject compares by identity.
     */
    public class ClassifyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return classifyItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The guard covers positions that no longer exist after a later setup cleared and
            // refilled the list.
            if (position < classifyItems.size()) {
                container.removeView(classifyItems.get(position).getView());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(classifyItems.get(position).getView());
            return classifyItems.get(position).getView();
        }
    }

    private void populateClassify(AEExpressionClassify classify) {
        // The helper is passed as click listener so every icon click comes back to onClick; pages
        // are appended to classifyItems and a fresh adapter is installed.
        classifyItems.addAll(ExpressionPanelFactory.getInstance().createView((MageActivity) actionListener.getActivity(),
                classify,
                viewPager,
                this));

        ClassifyPagerAdapter pagerAdapter = new ClassifyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    public void setupExpressions() {

        try {

            // When no config is held, the loader runs, and then the manager is asked again.
            if (ExpressionManager.getInstance().getInputExpressionConfig() == null) {
                ExpressionConfigLoader.getInstance().load((MageActivity) actionListener.getActivity());
            }

            ExpressionConfig config = ExpressionManager.getInstance().getInputExpressionConfig();

            if (config != null) {

                // 清空之前的数据
                if (classifyItems != null)
                    classifyItems.clear();
                else
                    classifyItems = new ArrayList<>();

                /**
                 * 所有的表情面板都提供一个高度，好统一适配viewpager的高度，这里在第一次加载的时候，需要提前计算出viewpager的高度
                 * 然后第二次进入，如果判断到已经计算过了高度。也会快速进入表情加载的逻辑。这需要针对多表情分类显示的逻辑所写的逻辑，
                 * 单纯每个表情只显示一个的时候，没必要这么写
                 */
                if (pagerHeight < 0 || pagerWidth < 0) {

                    // The pager has no size until laid out, so page creation waits for a layout
                    // pass.
                    viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            pagerHeight = viewPager.getHeight();
                            pagerWidth = viewPager.getWidth();

                            Logger2.i("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                            // A pass that still reports zero keeps the listener for the next pass;
                            // removing it first means the pages are populated once.
                            if (pagerHeight > 0 && pagerWidth > 0) {
                                // removeOnGlobalLayoutListener exists from API 16; older devices
                                // use the earlier method name.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                else
                                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                populateClassify(config);
                            }
                        }
                    });

                } else {
                    this.populateClassify(config);
                }

            } else {
                // A config still missing after loading becomes a runtime exception, which the
                // catches below do not handle.
                throw new MageRuntimeException("您是否忘记在assets/expressions/ae_expression_config.xml中配置可输入表情？");
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 将表情面板定位到指定的分类上
     */
    public void selectClassify(AEExpressionClassify classify) {

        // Matches the first page (index 0) of each classify whose name equals the requested icon
        // and jumps to its pager position; if several match, the last one wins.
        for (int i = 0; i < classifyItems.size(); i++) {

            if (classifyItems.get(i).getIndex() == 0 &&
                    classify.getIcon().equals(classifyItems.get(i).getName())) {

                Logger2.d("" + classifyItems.get(i).getNumber());

                viewPager.setCurrentItem(classifyItems.get(i).getNumber(), true);

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes the same list the adapter serves.
        ExpressionPage classifyPage = classifyItems.get(position);
        if (this.listener != null)
            this.listener.onClassifyPageSelected(classifyPage.getType());
    }

    @Override
    public void onClick(View v) {
        // 本地索引表情的点击
        if (v.getTag(2131296401) != null) {
            InputExpressionItem emoticon = (InputExpressionItem) v.getTag(2131296401);
            actionListener.onInputExpressionClicked(emoticon);
        }
        // 网络图片表情的点击
        else if (v.getTag(2131296400) != null) {
            ImageExpressionItem expression = (ImageExpressionItem) v.getTag(2131296400);
            // An image click sends the URL and the current time in milliseconds.
            actionListener.onImageExpressionClicked(expression.getUrl(), System.currentTimeMillis());
        }
        // 点击的是删除按钮
        else if (v.getId() == R.id.deleteButton) {
            actionListener.onInputExpressionDeleteClicked(v);
        }

    }

    public void setListener(OnClassifyPageListener listener) {
        this.listener = listener;
    }

    public interface OnClassifyPageListener {

        public void onClassifyPageSelected(int classifyType);

    }

}
