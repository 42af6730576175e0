/*
 * A purchase dialog: the constructor registers a local broadcast receiver, and onCreate builds the
 * title, introduction pager, page dots, product list and pay-type area from PayPageData, then
 * starts auto-scrolling. A Timer task on a background thread only posts message 1 to the handler,
 * which moves the pager to the next page. The pager's page listener updates the dots and blends
 * the background color. Touching the pager pauses auto-scrolling and lifting the finger resumes
 * it. dismiss undoes the setup by unregistering the receiver and cancelling the scroll task; it
 * can be reached from the close button, the pay button or the broadcast.
 */
package syvelio.interceptor.layer;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.ABApplication;
import syvelio.interceptor.adapter.LibPayIntroductionPagerAdapter;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.statistics.LayerClickReportEvent;
import syvelio.interceptor.view.LibPayLayerLayout;
import syvelio.interceptor.view.LibPayTypeLayout;

import com.cyvaza.live.sdk.base.ui.LiveUISDK;
import com.cyvaza.live.sdk.base.ui.common.LiveColorManager;
import com.didiglobal.booster.instrument.ShadowTimer;

import app.core.log.Logger2;
import app.util.DensityUtils;
import app.pay.ShareUtils;
import app.pay.model.PayPageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Purchase dialog with an auto-rotating introduction pager. The pager background fades between
 * per-page colors parsed from each introduction id. The dialog closes on a local
 * "com.cyvaza.pay.success" broadcast.
 */
public class LibPayLayer extends LibBaseLayer implements View.OnClickListener {

    //选中状态的指示器图片
    private int selectedIndicatorRes = R.drawable.lib_clt_pay_red_point;
    /**
     * The selected and unselected drawables are swapped on the dots in onPageSelected as the pager
     * moves.
     */
    private int unselectedIndicatorRes = R.drawable.lib_clt_pay_white_point;


    //指示器
    private List<ImageView> indicatorViews = new ArrayList<>();
    //指示器的View
    private LinearLayout indicatorLayout;
    //viewpager数量
    private int pageCount;
    //viewpager
    private ViewPager viewPager;
    //当前位置
    private int currentPage;
    //关闭按钮
    private ImageView closeButton;
    //标题Text
    private TextView titleText;
    //轮播adapter
    private LibPayIntroductionPagerAdapter introAdapter;
    //购买所需数据
    private PayPageData payData;
    //商品布局
    private LibPayLayerLayout productLayout;
    // 支付方式layout
    private LibPayTypeLayout typeLayout;
    //最终支付按钮，部分没有支付方式的情况下可以直接支付。
    private TextView payButton;
    //选中的商品
    private LibPayProductBean selectedProduct;
    //选中商品的index，默认传递第二个数据
    private int productIndex = 1;

    /**
     * Created at the end of onCreate and set to null in dismiss; startAutoScroll does nothing
     * while it is null.
     */
    private Timer timer;
    private AutoScrollTask timerTask;
    /**
     * 轮播切换间隔（毫秒）
     */
    private int intervalMillis = 1000 * 5;

    /**
     * The handler is built with the looper of the thread that constructs the dialog, so page
     * changes run there and not on the timer's thread. The next index wraps modulo the dot count:
     * with 3 pages and current item 2, (2+1) % 3 = 0 returns to the first page. The dot list is
     * empty when there are fewer than two pages, but startAutoScroll never schedules a task in
     * that case.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                int size = viewPager.getCurrentItem() + 1;
                size = size % indicatorViews.size();
                Log.i("timer", "handleMessage=====" + size);
                viewPager.setCurrentItem(size);
            }
            return false;
        }
    });

    /**
     * Runs on the Timer's background thread, which is why it only posts a message instead of
     * touching views.
     */
    public class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            Log.i("timer", "TimerTask");
            //通过Handler切换轮播页
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so each start cancels the old task and
     * schedules a fresh one. The first move comes after intervalMillis (5000 ms) and then repeats
     * every 5000 ms. Nothing happens with one page or before onCreate has created the timer.
     */
    public void startAutoScroll() {
        Log.e("timer", "开始");
        if (pageCount>1&&timer != null) {
            //取消已有任务
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new AutoScrollTask();
            //定时器Timer，不断调用AutoScrollTask的run()方法
            timer.schedule(timerTask, intervalMillis, intervalMillis);
        }
    }

    /**
     * Only the task is cancelled; the timer is kept so that a later startAutoScroll, such as on
     * touch release, can schedule a new task on it.
     */
    public void stopAutoScroll() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Field initializers run before this body, so successReceiver already exists when it is
     * registered. Registration happens at construction, not when the dialog is shown, and is
     * undone in dismiss.
     */
    public LibPayLayer(Context context, PayPageData data) {
        super(context, R.style.Custom_Progress);
        payData = data;
        //注册广播接受者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvaza.pay.success");
        LocalBroadcastManager.getInstance(context).registerReceiver(successReceiver, intentFilter);
    }

    /**
     * Closes the dialog through the overridden dismiss, which also unregisters this receiver and
     * stops scrolling.
     */
    private BroadcastReceiver successReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.i("接收广播===" + intent.getAction());
            dismiss();
        }
    };


    /**
     * Creates one 8 dp dot with 5 dp margins on each side for every page and marks the first as
     * selected, matching the pager's starting item. With zero or one page, no dots are created and
     * the list from any earlier call is left as it is.
     */
    private void createIndicators() {
        if (pageCount > 1) {
            indicatorViews.clear();
            indicatorLayout.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = DensityUtils.dpToPx(getContext(), 8);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = DensityUtils.dpToPx(getContext(), 5);
                lp.rightMargin = DensityUtils.dpToPx(getContext(), 5);
                imageView.setLayoutParams(lp);
                if (i == 0) {
                    //初始化第一个轮播的时候，让第一个指示器选中。
                    imageView.setImageResource(selectedIndicatorRes);
                } else {
                    imageView.setImageResource(unselectedIndicatorRes);
                }
                indicatorViews.add(imageView);
                indicatorLayout.addView(imageView);
            }
        }
    }


    /**
     * Returns without reporting when there is no context, and the event is delivered only when the
     * application object is an ABApplication.
     */
    private void reportClick(String keyName, String keyCode) {
        if (getContext() == null || getContext().getApplicationContext() == null) {
            return;
        }
        LayerClickReportEvent clickEvent = new LayerClickReportEvent();
        clickEvent.setEventName(keyName);
        clickEvent.setEventCode(keyCode);

        if (getContext().getApplicationContext() instanceof ABApplication) {
            ((ABApplication) getContext().getApplicationContext()).reportEvent(getContext(), clickEvent);
        }
    }


    /**
     * Corner radii come in x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * Here the top two corners are rounded by 10 dp and the bottom ones stay square. A new
     * drawable is built on every call, including on each scroll frame.
     */
    private void applyBackgroundColor(int color) {
        float round = DensityUtils.dpToPx(getContext(), 10);
        float[] radius = new float[]{round, round, round, round,
                0, 0, 0, 0};

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radius);
        drawable.setColor(color);

        viewPager.setBackground(drawable);
    }

    /**
     * Order: the layer tag is reported to ShareUtils, the dialog is closed, the receiver is
     * unregistered and the scroll task is cancelled. Timer and task are then set to null so that
     * touch events arriving late cannot restart scrolling.
     */
    @Override
    public void dismiss() {
        ShareUtils.onLayerDismissed(payData.getLayerTag());
        super.dismiss();
        if (getContext() != null) {
            //取消广播注册
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(successReceiver);
        }
        stopAutoScroll();
        timer = null;
        timerTask = null;
    }

    @Override
    public void onClick(View v) {

        // Scrolling is stopped before dismiss, although dismiss stops it as well.
        if (v.getId() == R.id.lib_private_pop_iv_close) {

            stopAutoScroll();
            dismiss();
        }

        // The click is always reported and the dialog always closes. The shopping page opens with
        // the product's URL only when a product is selected.
        if (v.getId() == R.id.btn_pay_layer) {

            reportClick("APP.心动特权拦截层.立即加入按钮", "16.56.272");

            if (selectedProduct != null) {

                Logger2.i(selectedProduct.getAmount() + "=======" + selectedProduct.getPrice());

                LiveUISDK.getInstance().getOpenCustomPageListener().gotoShoppingCenter(getContext(), selectedProduct.getUrl());
            }
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogHeadView = View.inflate(getContext(), R.layout.lib_pay_layer, null);
        setContentView(dialogHeadView);

        //设置宽度
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window width is 90% of the display width; for example, 1080 px gives 972 px.
        p.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(p);

        closeButton = (ImageView) findViewById(R.id.lib_private_pop_iv_close);
        closeButton.setOnClickListener(this);

        indicatorLayout = (LinearLayout) findViewById(R.id.pager_indicator_container);

        titleText = (TextView) findViewById(R.id.tv_pay_title);
        titleText.setText(payData.getPageTitle());

        // Each introduction's id is parsed as a color string by Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        pageCount = payData.getIntroductions().size();
        viewPager = (ViewPager) findViewById(R.id.vp_pay_viewpagere);
        introAdapter = new LibPayIntroductionPagerAdapter(getContext(), payData.getIntroductions());
        viewPager.setAdapter(introAdapter);

        // The starting background is the first page's color; with no introductions the background
        // is left unset.
        if (pageCount > 0) {
            applyBackgroundColor(Color.parseColor(payData.getIntroductions().get(0).getId()));
        }

        //添加 viewpager 轮播监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.i("position", position + "===========" + positionOffsetPixels);
                // The background blends from the current page's color to the next page's color by
                // the scroll offset; for example, position 0 at offset 0.5 gives the color halfway
                // between pages 0 and 1. The last page has no next page and uses its own color.
                if (pageCount > 1) {
                    ArgbEvaluator argbEvaluator = new ArgbEvaluator();

                    if (position == 0) {
                        int color1 = Color.parseColor(payData.getIntroductions().get(0).getId());
                        int color2 = Color.parseColor(payData.getIntroductions().get(1).getId());
                        int color = (int) argbEvaluator.evaluate(positionOffset, color1, color2);
                        applyBackgroundColor(color);
                    } else if (position > 0 && position < (payData.getIntroductions().size() - 1)) {
                        int color1 = Color.parseColor(payData.getIntroductions().get(position).getId());
                        int color2 = Color.parseColor(payData.getIntroductions().get(position + 1).getId());
                        int color = (int) argbEvaluator.evaluate(positionOffset, color1, color2);
                        applyBackgroundColor(color);
                    } else {
                        int color1 = Color.parseColor(payData.getIntroductions().get(position).getId());
                        applyBackgroundColor(color1);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index inside the dot list. The dot at the old currentPage
                // is cleared before the new one is lit, so exactly one dot stays selected.
                position = position % indicatorViews.size();
                //重置当前位置选中颜色
                indicatorViews.get(currentPage).setImageResource(unselectedIndicatorRes);
                //点亮指定指提位置的标示点
                indicatorViews.get(position).setImageResource(selectedIndicatorRes);
                //更改当前的位置，
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The dots are created here, before any page change, because onPageSelected indexes into
        // the dot list.
        createIndicators();
        // Returning false lets the pager still handle the swipe, while a finger down pauses
        // auto-scroll and lifting it (up, cancel or outside) restarts it.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        startAutoScroll();
                        break;
                }
                return false; // 传递event

            }
        });
        //商品流式布局
        productLayout = (LibPayLayerLayout) findViewById(R.id.product_layout);
        //payType 支付方式布局
        typeLayout = (LibPayTypeLayout) findViewById(R.id.ll_pay_type_layout);

        payButton = (TextView) findViewById(R.id.btn_pay_layer);
        LiveColorManager.updataFillButtonColorsForOperation(payButton);
        payButton.setText(payData.getButtonTitle());
        payButton.setOnClickListener(this);

        // A default product is chosen only when there are more than two products, and it is the
        // second one (productIndex 1). With one or two products nothing is selected until the user
        // picks, so the pay button just reports the click and closes.
        productLayout.setData(payData.getProducts(), this);
        if (payData.getProducts() != null && payData.getProducts().size() > 2) {
            selectedProduct = payData.getProducts().get(productIndex);
            // A product that has pay types shows the type layout and hides the direct pay button;
            // a product without pay types shows the pay button instead.
            if (selectedProduct.getTypes() != null && selectedProduct.getTypes().size() > 0) {
                // 显示支付方式
                typeLayout.removeAllViews();
                typeLayout.setData(selectedProduct);
                typeLayout.setVisibility(LinearLayout.VISIBLE);
                payButton.setVisibility(View.GONE);
            } else {

                typeLayout.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText(payData.getButtonTitle());
            }
        }
        //商品选择监听

        productLayout.setOnSelectCallBack(new LibPayLayerLayout.SelectListener() {

            @Override
            public void onSelect(LibPayProductBean product) {

                // The user's pick replaces the default selection and applies the same switch
                // between the pay-type area and the direct pay button.
                selectedProduct = product;
                if (selectedProduct.getTypes() != null && selectedProduct.getTypes().size() > 0) {
                    // 显示支付方式
                    typeLayout.removeAllViews();
                    typeLayout.setData(selectedProduct);
                    typeLayout.setVisibility(LinearLayout.VISIBLE);
                    payButton.setVisibility(View.GONE);
                } else {

                    typeLayout.setVisibility(View.GONE);
                    payButton.setVisibility(View.VISIBLE);
                    // The button title is set again here because the button was hidden while a
                    // product with pay types was selected.
                    payButton.setText(payData.getButtonTitle());
                }
            }
        });

        //创建计时器
        timer = new ShadowTimer(true, "\u200bcolorjoin.interceptor.layer.LibPayLayer");
        //启动计时器
        startAutoScroll();


    }

}
