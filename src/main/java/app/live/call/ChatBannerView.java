/*
 * Drives a banner section of a chat screen. It binds its child views from a root view, starts a
 * looping hint-icon animation, and asks RankEntryChecker whether the entry icon should appear.
 * Clicks on the title text, banner image and entry icon all go through one ClickListener to the
 * OnViewClickListener given to setListener. Taps on topic expression spans are debounced and
 * parsed as JSON links for GoLinkUtil. The public setters only update views found in the
 * constructor, so they depend on bindViews having run with a non-null root.
 */
package app.live.call;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.expressions.widget.AETopicSpanTextView;

import com.cyvaza.live.flowers.common.advert.BillBoardLayout;

import app.live.util2.GoLinkUtil;
import app.live.match.callback.OnStatusListener;
import app.live.match.callback.OnViewClickListener;
import app.image.loader.ImageLoader;
import app.util.ActivityUtils;
import app.util.StringUtils;
import app.ui.listener.ClickListener;
import embed.effect.animation.EmbedAnimators;
import framework.ui.effect.view.text.method.LinkMovementHelper;
import app.richtext.element.BaseElement;
import app.richtext.parser.RichTextParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatBannerView {

    /**
     * 当前页面引用
     */
    private ABUniversalActivity activity;

    /**
     * 入口状态检查
     */
    private RankEntryChecker advertLoader;

    /**
     * 布告栏布局
     */
    private BillBoardLayout billBoard;

    /**
     * 独立的一张图
     */
    private ImageView bannerImage;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 数量文本
     */
    private TextView countView;

    /**
     * 动画提示
     */
    private ImageView hintIcon;

    /**
     * 话题文本
     */
    private AETopicSpanTextView topicText;

    /**
     * 回调监听
     */
    private OnViewClickListener listener;

    /**
     * 表情点击防抖
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted span taps; a tap counts only when strictly more
     * than this has passed since the last accepted one.
     */
    private long clickInterval = 200;

    /**
     * 入口图标与动画参数
     */
    private ImageView liveIcon;
    /**
     * Length in milliseconds of one pass of the hint animation; it is applied to the whole
     * AnimatorSet.
     */
    private int animDuration = 1200;
    /**
     * Pause in milliseconds before each repeated pass; the first pass starts without it.
     */
    private int animDelay = 800;

    public ChatBannerView(ABUniversalActivity activity, View rootView){
        this.activity = activity;
        this.advertLoader = new RankEntryChecker();
        // Views are bound before loadAdvert so liveIcon is already assigned when the status
        // callback touches it.
        bindViews(rootView);
        loadAdvert();
    }

    /**
     * 查询入口状态并控制入口图标显示
     */
    private void loadAdvert(){
        if(advertLoader != null) {
            // Status 1 shows the entry icon, while any other status code or a text-message reply
            // hides it. Both callbacks return early when ActivityUtils.isViewInvalid reports the
            // icon invalid.
            advertLoader.checkVisible(activity, new OnStatusListener() {
                @Override
                public void onStatusCode(int status) {
                    if (ActivityUtils.isViewInvalid(liveIcon)) {
                        return;
                    }
                    if (status == 1) {
                        liveIcon.setVisibility(View.VISIBLE);
                    } else {
                        liveIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onStatusText(String msg) {
                    if (ActivityUtils.isViewInvalid(liveIcon)) {
                        return;
                    }
                    liveIcon.setVisibility(View.GONE);
                }
            });
        }
    }

    private void bindViews(View rootView){
        if(rootView == null){
            return;
        }
        ((TextView) rootView.findViewById(2131296898)).setOnClickListener(viewClickListener);
        countView = rootView.findViewById(2131296900);
        bannerImage = rootView.findViewById(2131296896);
        bannerImage.setOnClickListener(viewClickListener);
        topicText = rootView.findViewById(2131296901);
        hintIcon = rootView.findViewById(2131296899);
        titleView = rootView.findViewById(2131296941);
        liveIcon = rootView.findViewById(2131296834);
        liveIcon.setOnClickListener(viewClickListener);

        // 开始动画
        startHintAnimation();
    }

    /**
     * 执行提示图标动画
     */
    private void startHintAnimation(){
        animateView(hintIcon);
    }

    private void animateView(View targetView){
        if(targetView == null){
            return;
        }
        // 实现动画
        ObjectAnimator animator = EmbedAnimators.rotationAnimator(
                targetView,
                0, 30, 0, 30, 0);
        // 集合执行多个动画
        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration overrides the child animator's own duration, so the whole 0, 30,
        // 0, 30, 0 sequence takes animDuration.
        animatorSet.setDuration(animDuration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation){

            }

            @Override
            public void onAnimationEnd(Animator animation){
                // Restarting from onAnimationEnd repeats the pass after animDelay, so the hint
                // keeps looping while its view is still valid.
                if (ActivityUtils.isViewInvalid(targetView)) {
                    return;
                }
                // Worked example: the first pass runs from 0 to 1200 ms, the set then waits 800 ms
                // and runs again from 2000 to 3200 ms, giving one pass every 2000 ms. Setting the
                // delay only here keeps the very first pass immediate.
                animation.setStartDelay(animDelay);
                animation.start();
            }

            @Override
            public void onAnimationCancel(Animator animation){

            }

            @Override
            public void onAnimationRepeat(Animator animation){

            }
        });
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

    /**
     * 展示布告栏
     */
    public void showBillBoard(String productId){
        if(billBoard != null) {
            billBoard.loadActivity(activity,"product_1201_1");
        }
    }

    /**
     * 展示图片
     */
    public void showBannerImage(String imageUrl,boolean isShow){
        if(bannerImage != null){
            // The image is loaded whether or not isShow is true, so a hidden banner already holds
            // its picture if it is made visible later.
            ImageLoader.with(activity).load(imageUrl).into(bannerImage);
            if(isShow){
                bannerImage.setVisibility(View.VISIBLE);
            } else {
                bannerImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String hintTitle){
        titleView.setText(hintTitle);
    }

    /**
     * 设置数量
     */
    public void setCount(int onlineCount){
        // Shown as plain decimal text, e.g. 1024 becomes "1024", with no grouping or abbreviation.
        countView.setText(String.valueOf(onlineCount));
    }

    /**
     * 设置点击事件监听
     */
    public void setListener(OnViewClickListener listener){
        this.listener = listener;
    }

    /**
     * 视图点击监听
     */
    private ClickListener viewClickListener = new ClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Dispatches to whatever listener setListener stored at the moment of the click, so
            // replacing the listener affects later clicks only.
            listener.onViewClick(v);
        }
    };

    /**
     * 表情点击
     */
    private RichTextParser.ElementClickListener clickListener = new RichTextParser.ElementClickListener(){

        @Override
        public void onElementClick(View view, BaseElement element) {

            // Worked example with clickInterval 200: after a tap accepted at 10000 ms, a tap at
            // 10150 ms is dropped because 150 is not above 200, and one at 10201 ms is accepted
            // and becomes the new reference. A dropped tap does not move lastClickTime, and since
            // it starts at 0 the first tap always passes.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > clickInterval) {
                lastClickTime = currentTime;
                // Only elements with a non-empty jump string are followed; a jump that does not
                // parse as a JSON object is logged and ignored.
                if (element != null && !StringUtils.isEmptyOrNull(element.getJump())) {
                    try {
                        JSONObject responseObj = new JSONObject(element.getJump());
                        GoLinkUtil.jumpByJson(activity, responseObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * 设置表情数据
     */
    public void setTopicSpans(JSONArray topicSpans){
        try {
            topicText.loadExpressions(topicSpans,clickListener);
            // Set only after loadExpressions succeeds; if the array fails to parse, the
            // JSONException is logged and the movement method is left as it was.
            topicText.setMovementMethod(LinkMovementHelper.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置表情是否显示
     */
    public void setTopicVisible(boolean isVisible){
        if(isVisible) {
            topicText.setVisibility(View.VISIBLE);
        } else {
            topicText.setVisibility(View.GONE);
        }
    }
}
