/*
 * Shows a centered pay dialog with an auto-rotating introduction pager, a product picker and a pay
 * button, all filled from a PayLayerDataSource. onCreate wires the views. Each introduction's
 * title string is parsed as a color, and swiping blends between neighbouring colors to paint the
 * pager's rounded background. A daemon Timer posts message 1 to the Handler, which advances the
 * page. Touching the pager pauses rotation and releasing it restarts it. The pay button opens the
 * selected product's redirect URL through the SDK URL handler. dismiss() reports the data key to
 * InterceptorUtils and detaches the timer.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.layer;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import syvelio.mage.log.Logger;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.common.intercepter.adapter.LivePayIntroductionPagerAdapter;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.data.PayLayerDataSource;
import com.cyvaza.live.sdk.base.ui.common.intercepter.view.LivePayLayerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LivePayLayer extends BaseLayer implements View.OnClickListener{

    private ImageView closeButton;
    private TextView titleView;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds one dot per introduction page, in page order. It stays empty when there are fewer than
     * two pages, so any code indexing it must only run when pageCount is above 1.
     */
    private List<ImageView> indicators = new ArrayList<>();

    private int indicatorSelectedRes = R.drawable.live_ui_base_pay_indicator_white;
    private int indicatorNormalRes = R.drawable.live_ui_base_pay_indicator_gray;

    private LivePayLayerLayout payLayout;
    /**
     * A product is preselected only when at least three products exist; with fewer, nothing is
     * selected until the user taps one.
     */
    private int defaultProductIndex = 1;
    private PayProductBean selectedProduct;
    private TextView payButton;

    private PayLayerDataSource data;
    /**
     * Number of introduction pages, fixed in onCreate. Both the page indicators and auto-scroll
     * are skipped unless it is above 1.
     */
    private int pageCount;
    public LivePayLayer(Context context, PayLayerDataSource data) {
        super(context, R.style.live_ui_base_myDialog);
        this.data = data;
    }

    private LivePayIntroductionPagerAdapter introAdapter;

    private Timer timer;
    private AutoScrollTask autoScrollTask;
    /**
     * Both the first delay and the repeat period of the auto-scroll task, in milliseconds.
     */
    private int autoScrollInterval = 5000;
    /**
     * Index of the dot currently drawn as selected, so the next page change can turn it back to
     * gray.
     */
    private int currentPage;
    /**
     * Built on the constructing thread, so page changes run on that thread's looper rather than on
     * the Timer's background thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //不断改变广告栏的当前页面
                int value = (viewPager.getCurrentItem() + 1) % indicators.size();
                Log.i("timer", "handleMessage=====" + value);
                viewPager.setCurrentItem(value);
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getContext(), R.layout.live_ui_base_interceptor_pay_layer,null));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Makes the dialog 90% of the screen width; a 1080 px display gives a width of 972 px.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth()* 0.9);
        getWindow().setAttributes(params);

        /**
         * 控件初始化
         * */
        closeButton = (ImageView)findViewById(R.id.live_ui_base_iv_close);
        closeButton.setOnClickListener(this);

        indicatorLayout = (LinearLayout) findViewById(R.id.live_ui_base_indicator_layout);

        titleView = (TextView)findViewById(R.id.live_ui_base_tv_title);
        titleView.setText(data.getTitle());

        pageCount = data.getIntroductions().size();
        viewPager = (ViewPager)findViewById(R.id.live_ui_base_viewPager);
        introAdapter = new LivePayIntroductionPagerAdapter(getContext(),data.getIntroductions());
        viewPager.setAdapter(introAdapter);
        // Paints the first page's color up front, because onPageScrolled does not fire until the
        // pager moves.
        if (pageCount>0)
            applyBackgroundColor(Color.parseColor(data.getIntroductions().get(0).getTitle()));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("position", position + "===========" + positionOffsetPixels);
                // With one page there is nothing to blend, and index 1 below would not exist.
                if (pageCount>1) {
                    //设置渐变色变化color1-color2
                    ArgbEvaluator evaluator = new ArgbEvaluator();
                    if (position == 0) {
                        int color1 = Color.parseColor(data.getIntroductions().get(0).getTitle());
                        int color2 = Color.parseColor(data.getIntroductions().get(1).getTitle());
                        // ArgbEvaluator interpolates each channel, so a positionOffset of 0.5
                        // between two colors gives the midpoint of their alpha, red, green and
                        // blue values.
                        int color = (Integer) evaluator.evaluate(positionOffset, color1, color2);
                        applyBackgroundColor(color);
                    } else if (position > 0 && position < data.getIntroductions().size() - 1) {
                        int color1 = Color.parseColor(data.getIntroductions().get(position).getTitle());
                        int color2 = Color.parseColor(data.getIntroductions().get(position + 1).getTitle());
                        int color = (Integer) evaluator.evaluate(positionOffset, color1, color2);
                        applyBackgroundColor(color);
                    } else {
                        int color1 = Color.parseColor(data.getIntroductions().get(position).getTitle());
                        applyBackgroundColor(color1);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the selected image from the previous dot to the new one and remembers the
                // new index for the next change.
                int selectItem = position%indicators.size();
                indicators.get(currentPage).setImageResource(indicatorNormalRes);
                indicators.get(selectItem).setImageResource(indicatorSelectedRes);
                currentPage = selectItem;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        buildIndicators();

        // A finger down cancels the pending task, and a lift or cancel schedules a fresh one. A
        // swipe therefore restarts the full 5-second wait instead of jumping soon after.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // 停止轮播
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        // 开始轮播
                        startAutoScroll();
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });

        payLayout = (LivePayLayerLayout)findViewById(R.id.live_ui_base_linearLayout);
        payLayout.setProducts(data.getProducts(), this);
        if (data.getProducts()!=null && data.getProducts().size()>2) {
            selectedProduct = data.getProducts().get(defaultProductIndex);
        }
        payLayout.setOnSelectCallBack(new LivePayLayerLayout.SelectCallBack() {
            @Override
            public void onSelect(PayProductBean product) {
                selectedProduct = product;
            }
        });

        payButton = (TextView)findViewById(R.id.live_ui_base_tv_btn);
        payButton.setText(data.getButtonText());
        BubbleStyler.applyStyle(payButton);
        payButton.setOnClickListener(this);

        // A daemon timer, so it never keeps the process alive. It is created after the views
        // because startAutoScroll returns early while timer is null.
        timer = new Timer(true);
        startAutoScroll();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.live_ui_base_iv_close){
            stopAutoScroll();
            dismiss();
        }else if (view.getId()== R.id.live_ui_base_tv_btn){
            // Without a selection the button only closes the dialog.
            if (selectedProduct!=null) {
                Logger.log(selectedProduct.getQuantity() + "" + selectedProduct.getDiscount());
                LiveSdkManager.getInstance().getUrlHandler().handleUrl(getContext(),selectedProduct.getRedirectUrl());
            }
            dismiss();
        }

    }

    private void applyBackgroundColor(int color1){
        // GradientDrawable reads x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the two top corners are rounded, by 10 dp.
        float[] radii= new float[]{DisplayUtils.dp2px(getContext(),10), DisplayUtils.dp2px(getContext(),10),DisplayUtils.dp2px(getContext(),10),DisplayUtils.dp2px(getContext(),10),0f,0f,0f,0f};
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radii);
        shape.setColor(color1);
        viewPager.setBackground(shape);
    }

    /**
     * Runs on the Timer thread and touches no views; it only posts message 1 for the Handler to
     * advance the page.
     */
    class AutoScrollTask extends TimerTask {

        @Override
        public void run() {
            Log.i("timer","TimerTask");
            handler.sendEmptyMessage(1);

        }
    }

    public void stopAutoScroll(){
        if(autoScrollTask!=null){
            autoScrollTask.cancel();
        }
    }

    /**
     * Cancels any scheduled task and schedules a new one, because a cancelled TimerTask cannot be
     * rescheduled. This also keeps two tasks from advancing pages at once. Once dismiss has nulled
     * the timer, calls here do nothing.
     */
    public void startAutoScroll(){
        Log.e("timer","");
        if(pageCount>1) {
            if (timer==null)
                return;
            if (autoScrollTask!=null){
                autoScrollTask.cancel();
            }
            autoScrollTask = new AutoScrollTask();
            timer.schedule(autoScrollTask, autoScrollInterval, autoScrollInterval);
        }
    }

    private void buildIndicators(){
        // A single page gets no indicator row, which leaves the indicators list empty.
        if (pageCount<=1) {
            return;
        }
        indicators.clear();
        indicatorLayout.removeAllViews();
        for(int i=0;i<pageCount;i++){
            ImageView indicatorImageView = new ImageView(getContext());
            indicatorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int sizeDp = DisplayUtils.dp2px(getContext(),8);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(sizeDp,sizeDp);
            linearLayoutParams.leftMargin = DisplayUtils.dp2px(getContext(),5);
            linearLayoutParams.rightMargin = DisplayUtils.dp2px(getContext(),5);
            indicatorImageView.setLayoutParams(linearLayoutParams);
            if (i==0) {
                indicatorImageView.setImageResource(indicatorSelectedRes);
            }else {
                indicatorImageView.setImageResource(indicatorNormalRes);
            }
            indicators.add(indicatorImageView);
            indicatorLayout.addView(indicatorImageView);
        }

    }

    /**
     * Reports the dismissal before closing. Stopping the task and nulling the timer afterwards
     * means a late touch release cannot restart rotation.
     */
    @Override
    public void dismiss() {
        InterceptorUtils.notifyDismissed(data.getKey());
        super.dismiss();
        stopAutoScroll();
        timer = null;
        autoScrollTask = null;
    }
}
