/*
 * Pages through media full-screen, one SubsamplingScaleImageView per page. Depending on an intent
 * extra, the pages show either a snapshot of the current selection or the live element list of the
 * shared ElementPicker. Settings come from intent extras in onCreate. Page changes, toggles,
 * button presses and finish are reported as local broadcasts on ACTION with an event code, so the
 * caller learns of them without an activity result. refreshPage keeps the counter, done-button
 * text, check view and function button in step with the current page, then broadcasts the page
 * change. Toggling a page's selection goes through ElementPicker and is read back from
 * SelectionManager.
 */
package syvelio.framework.view.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.media.picker.ElementPicker;
import app.media.query.SelectionManager;
import app.util.StringUtils;
import app.ui.widget.image.source.ImageSourceFactory;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.photo.SubsamplingScaleImageView;
import syvelio.mage.media.beans.MediaElement;

import com.cyvaza.courtship.R;

import java.util.ArrayList;

/**
 * 媒体预览页
 */
public class MediaPreviewActivity extends MageActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{

    // 模式广播回传事件的编码
    public static final int EVENT_FUNCTION = 1;
    /**
     * These values are sent under EXTRA_EVENT; EVENT_PAGE_CHANGED broadcasts also carry the index,
     * element id, bucket id and mode.
     */
    public static final int EVENT_DONE = 2;
    public static final int EVENT_FINISH = 3;
    public static final int EVENT_PAGE_CHANGED = 4;

    // 模式广播的行为的编码
    public static final String ACTION = "mage.media.preview.action";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_ELEMENT_ID = "elementID";
    public static final String EXTRA_ELEMENT_BUCKET_ID = "elementBucketId";
    public static final String EXTRA_ONLY_SHOW_SELECTED = "onlyShowSelected";
    public static final String EXTRA_FUNCTION_TEXT = "functionText";
    public static final String EXTRA_FUNCTION_ENABLE = "functionEnable";
    public static final String EXTRA_FUNCTION_BTN_TEXT = "functionBtnText";
    public static final String EXTRA_DONE_BTN_TEXT = "doneBtnText";
    public static final String EXTRA_ELEMENT_INDEX = "elementIndex";

    // 点击功能按钮后是否直接关闭Activity
    public static final String EXTRA_FINISH_ON_FUNCTION_CLICKED = "finishOnFunctionBtnClicked";

    // 点击完成按钮后是否直接关闭Activity
    public static final String EXTRA_FINISH_ON_DONE_CLICKED = "finishOnDoneBtnClicked";

    // 选中元素时是否显示功能按钮
    public static final String EXTRA_SHOW_FUN_BTN_WHEN_SELECTED = "showFunBtnWhenElementSelected";

    // 媒体预览项的列表
    private ArrayList<MediaElement> elements;

    // 选中后是否显示回调按钮
    private boolean showFunctionWhenSelected = false;

    // 是否是查看已选中项，注意，这个配置项需要外部配置
    private boolean onlyShowSelected = false;

    // 控件
    private ImageView backButton;
    private TextView indexText;
    private MediaCheckView checkView;
    private TextView functionButton;
    private TextView doneButton;
    private ViewPager viewPager;

    // 功能按钮功能是否启用
    private boolean functionEnabled = false;

    // 功能按钮的文字
    private String functionText = "";

    // 完成按钮是否显示选中数
    private boolean doneShowsCount = true;

    // 完成按钮文字
    private String doneText = "";

    // 点击功能按钮后是否直接关闭当前Activity
    private boolean finishOnFunctionClicked = false;

    // 点击完成按钮后是否直接关闭当前Activity
    private boolean finishOnDoneClicked = true;


    /****************************************************************************************
     * 功能方法
     ***************************************************************************************/

    private MediaElement getElement(int position)
    {
        // In selected-only mode the position indexes the snapshot taken in onCreate; otherwise it
        // indexes the picker's live list.
        if (onlyShowSelected) return elements.get(position);
        else return ElementPicker.getInstance().getElement(position);
    }

    private void broadcastElementChanged(int position)
    {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_EVENT, EVENT_PAGE_CHANGED);
        intent.putExtra(EXTRA_INDEX, position);

        MediaElement changedElement = getElement(position);
        // getElement must find an element at this position, so the position must lie within the
        // list the pager shows.
        intent.putExtra(EXTRA_ELEMENT_ID, changedElement.getId());
        intent.putExtra(EXTRA_ELEMENT_BUCKET_ID, changedElement.getBucketId());

        intent.putExtra(EXTRA_ONLY_SHOW_SELECTED, onlyShowSelected);

        sendLocalBroadcast(intent);
    }

    private void broadcastEvent(int event)
    {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_EVENT, event);
        sendLocalBroadcast(intent);
    }

    private void refreshPage(int currentPageIndex)
    {
        // 查看当前页的选中状态

        MediaElement element = getElement(currentPageIndex);

        // 更改顶部计数器的文字
        if (onlyShowSelected) indexText.setText(currentPageIndex + 1 + "/" + elements.size());
        else indexText.setText(currentPageIndex + 1 + "/" + ElementPicker.getInstance().getElementCount());

        // 更改右下角按钮的文字
        int checkedCount = SelectionManager.getInstance().getCount();
        // The counter above is 1-based, so index 2 of 10 reads 3/10. The done text gets the count
        // only when counting is on and at least one element is selected, e.g. Done with 2 selected
        // becomes Done(2).
        if (doneShowsCount && checkedCount > 0)
            doneButton.setText(doneText + "(" + SelectionManager.getInstance().getCount() + ")");
        else doneButton.setText(doneText);

        // 更新选中状态控件的状态
        if (element.isSelectable())
        {
            // 可被选中
            checkView.setVisibility(View.VISIBLE);

            // 同步选中状态
            checkView.setCheckedNum(element.getSelectedIndex());
        }
        else
        {
            // 不可被选中
            checkView.setVisibility(View.GONE);
        }

        // 更改功能按钮的状态
        if (functionEnabled)
        {
            // 功能按钮启用时，是否根据媒体资源的选中状态担负相应的显示或隐藏
            if (showFunctionWhenSelected)
            {
                // 选中时显示功能按钮
                if (element.isSelected()) functionButton.setVisibility(View.VISIBLE);

                // 非选中的不显示功能按钮
                else functionButton.setVisibility(View.INVISIBLE);
            }
        }

        // 广播媒体元素发生了改变
        broadcastElementChanged(currentPageIndex);

    }

    @Override
    public void finish()
    {
        // Every close through finish, including the back button and the done or function buttons,
        // sends EVENT_FINISH before the activity goes away.
        broadcastEvent(EVENT_FINISH);
        super.finish();
    }

    /****************************************************************************************
     * 重载的回调方法
     ***************************************************************************************/

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.media_preview_back_button)
        {
            // 返回键
            finish();
        }
        else if (view.getId() == R.id.media_preview_done_button)
        {
            // 完成按钮
            broadcastEvent(EVENT_DONE);
            // EVENT_DONE is always broadcast. Closing afterwards is optional and, when it happens,
            // sends EVENT_FINISH as a second broadcast.
            if (finishOnDoneClicked) finish();
        }
        else if (view.getId() == R.id.media_preview_check_layout)
        {
            // 选中按钮
            ElementPicker.getInstance().toggleElement(getElement(viewPager.getCurrentItem()));
            // The refresh after the toggle updates the check number, done count and function
            // button, and also sends a page-changed broadcast for the same page.
            refreshPage(viewPager.getCurrentItem());
        }
        else if (view.getId() == R.id.media_preview_function_button)
        {
            // 功能按钮
            broadcastEvent(EVENT_FUNCTION);
            if (finishOnFunctionClicked) finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 设置内容视图
        setContentView(R.layout.activity_media_preview);

        // 预览界面从外部获得的参数

        functionEnabled = getIntent().getBooleanExtra(EXTRA_FUNCTION_ENABLE, false);
        doneShowsCount = getIntent().getBooleanExtra(EXTRA_FUNCTION_BTN_TEXT, false);
        finishOnFunctionClicked = getIntent().getBooleanExtra(EXTRA_FINISH_ON_FUNCTION_CLICKED, false);
        // By default the done button closes the activity and the function button does not.
        finishOnDoneClicked = getIntent().getBooleanExtra(EXTRA_FINISH_ON_DONE_CLICKED, true);
        showFunctionWhenSelected = getIntent().getBooleanExtra(EXTRA_SHOW_FUN_BTN_WHEN_SELECTED, false);
        onlyShowSelected = getIntent().getBooleanExtra(EXTRA_ONLY_SHOW_SELECTED, false);
        functionText = getIntent().getStringExtra(EXTRA_FUNCTION_TEXT);
        doneText = getIntent().getStringExtra(EXTRA_DONE_BTN_TEXT);

        // 如果是预览已选中，把已选中的结果放在列表里
        elements = new ArrayList<>();
        // addAll copies the selection once, so in selected-only mode the page count and order stay
        // fixed even if elements are deselected while previewing.
        if (onlyShowSelected) elements.addAll(SelectionManager.getInstance().getElements());

        // 拿到控件实例

        backButton = findViewById(R.id.media_preview_back_button);
        indexText = findViewById(R.id.media_preview_index_text);
        checkView = findViewById(R.id.media_preview_check_layout);
        functionButton = findViewById(R.id.media_preview_function_button);
        doneButton = findViewById(R.id.media_preview_done_button);

        // 配置控件参数

        // 完成按钮按钮文字的设置
        doneButton.setText(doneText);

        // 功能按钮文字的设置
        if (functionEnabled && !StringUtils.isEmptyOrNull(functionText))
        {
            // The function button is shown, and given a click listener, only when it is enabled
            // and has non-empty text; otherwise it is INVISIBLE and keeps its space.
            functionButton.setVisibility(View.VISIBLE);
            functionButton.setText(functionText);
            functionButton.setOnClickListener(this);
        }
        else functionButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        checkView.setOnClickListener(this);

        // 配置翻页器
        viewPager = findViewById(R.id.media_preview_view_pager);
        viewPager.setAdapter(new PagerAdapter()
        {

            @Override
            public int getCount()
            {
                // In full mode the count is read from the picker on every call.
                if (onlyShowSelected) return elements.size();
                else return ElementPicker.getInstance().getElementCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its own view, so identity is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                String mediaPreviewPath = onlyShowSelected
                        ? elements.get(position).getPath()
                        : ElementPicker.getInstance().getElement(position).getPath();

                // A new image view is built for every instantiated page and removed again in
                // destroyItem; pages are not reused.
                SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(MediaPreviewActivity.this);
                imageView.setImage(ImageSourceFactory.fromPath(mediaPreviewPath));
                container.addView(imageView);

                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView((View)object);
            }

        });

        // 设置页码
        int currentPage = 0;
        // The starting index is taken only in full mode; selected-only mode always starts on the
        // first page.
        if (!onlyShowSelected) currentPage = getIntent().getIntExtra(EXTRA_ELEMENT_INDEX, 0);
        // The page is set before the listener is added, so the first page is refreshed by the
        // explicit call below rather than by onPageSelected.
        viewPager.setCurrentItem(currentPage);

        // 应用监听器
        viewPager.addOnPageChangeListener(this);

        // 页面刷新
        refreshPage(currentPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Each newly selected page refreshes the controls and broadcasts its element.
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /****************************************************************************************
     * 静态访问方法
     ***************************************************************************************/

    public static boolean isOnlyShowSelected(MediaPreviewActivity target)
    {
        return target.onlyShowSelected;
    }

    public static ArrayList getElements(MediaPreviewActivity target)
    {
        // Returns the snapshot list itself, which is empty in full mode.
        return target.elements;
    }

}
