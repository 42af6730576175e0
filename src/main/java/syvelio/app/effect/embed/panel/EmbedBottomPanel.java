package syvelio.app.effect.embed.panel;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import syvelio.app.effect.embed.base.EmbedLayout;
import syvelio.app.effect.embed.base.EmbedMasterLayout;
import syvelio.framework.animator.MageAnimator;
import syvelio.framework.animator.Techniques;

/**
 * The panel is inflated once, by whichever of onFinishInflate or onShow runs first.
 */
public abstract class EmbedBottomPanel
        extends EmbedLayout
        implements View.OnClickListener
{

    /**
     * 底部弹出菜单等级
     */
    public static final int BOTTOM_PANEL_LEVEL = 1000;

    private FrameLayout rootView;
    private RelativeLayout contentViewContainer;

    /**
     * 面板显示内容
     * */
    private View contentView;

    /**
     * 遮罩阴影
     * */
    private View shadeView;

    /**
     * 菜单是否处于显示动画过程中
     * */
    private boolean isHiding = false;

    /**
     * 菜单是否处于隐藏动画过程中
     * */
    private boolean isShowing = false;


    public EmbedBottomPanel(Context context){
        super(context);
        // Every constructor sets the level, so each panel has level 1000 however it is created.
        setEmbedLevel(BOTTOM_PANEL_LEVEL);
    }

    public EmbedBottomPanel(Context context, AttributeSet attrs){
        super(context, attrs);
        setEmbedLevel(BOTTOM_PANEL_LEVEL);
    }

    public EmbedBottomPanel(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setEmbedLevel(BOTTOM_PANEL_LEVEL);
    }

    @Override
    public void onFinishInflate(){
        super.onFinishInflate();
        if(this.rootView == null)
            inflateRootView();
    }

    /**
     * 初始化根视图
     * */
    public void inflateRootView()
    {
        // Inflated without attaching and added explicitly further down, after the content and
        // listeners are set up.
        rootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.bottom_panel_layout_container, this, false);

        shadeView = rootView.findViewById(R.id.bottomPanel_shadeView);
        contentViewContainer = (RelativeLayout)rootView.findViewById(R.id.bottomPanel_contentFrameLayout);

        // 构建底部面板
        contentView = LayoutInflater.from(getContext()).inflate(getContentLayoutId(), contentViewContainer, false);

        // 将内容视图添加到菜单中
        if(contentView != null){
            // A clickable content view consumes its own taps, so only taps on the container
            // outside it reach the close listener.
            contentView.setClickable(true);
            contentViewContainer.addView(contentView);
        }

        // 绑定事件
        shadeView.setOnClickListener(this);
        // Taps on the shade or on the empty container area both end in onCloseClicked.
        contentViewContainer.setOnClickListener(this);

        // 添加根视图
        this.addView(rootView);

        log("init");

        // 构建内容
        setupContent();
    }

    @Override
    public void onShow(EmbedMasterLayout parent){

        if(this.rootView == null)
            inflateRootView();

        parent.addEmbed(EmbedBottomPanel.this);

        // Both stay invisible until the posted step runs after the panel is added, so they don't
        // show in their final place before the animations start.
        contentViewContainer.setVisibility(View.INVISIBLE);
        shadeView.setVisibility(View.INVISIBLE);

        post(new Runnable() {
            @Override
            public void run() {

                // 显示底部弹出菜单和阴影
                contentViewContainer.setVisibility(View.VISIBLE);
                contentViewContainer.requestFocus();

                MageAnimator.with(Techniques.SlideInUp).duration(200).withListener(new Animator.AnimatorListener(){
                    @Override
                    public void onAnimationStart(Animator animation){
                        // This flag is set for the whole slide-in, and onDismiss is ignored while
                        // it is set.
                        isHiding = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation){
                        isHiding = false;
                        onPanelShown();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation){}

                    @Override
                    public void onAnimationRepeat(Animator animation){}

                }).playOn(contentViewContainer);


                shadeView.setVisibility(View.VISIBLE);
                MageAnimator.with(Techniques.FadeIn).duration(180).playOn(shadeView);

            }
        });

    }

    @Override
    public void onDismiss(EmbedMasterLayout parent){

        // A dismiss is dropped, not deferred, when the panel is detached, its views are missing,
        // or either animation is still running.
        if(getParent() != null
                && getActivityContainer() != null
                && contentViewContainer != null
                && shadeView != null
                && !isHiding
                && !isShowing){

            // 隐藏弹出菜单
            MageAnimator.with(Techniques.SlideOutDown).duration(200).withListener(new Animator.AnimatorListener(){
                @Override
                public void onAnimationStart(Animator animation){
                    // This flag blocks a second dismiss from starting another slide-out.
                    isShowing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation){
                    isShowing = false;
                    onPanelHidden();
                    // The panel leaves its master only after the 200 ms slide-out ends; the 180 ms
                    // shade fade has already finished by then.
                    removeFromMaster();
                }

                @Override
                public void onAnimationCancel(Animator animation){}

                @Override
                public void onAnimationRepeat(Animator animation){}

            }).playOn(contentViewContainer);

            // 隐藏菜单阴影
            MageAnimator.with(Techniques.FadeOut).duration(180)
                    .withListener(new Animator.AnimatorListener(){
                        @Override
                        public void onAnimationStart(Animator animation){}

                        @Override
                        public void onAnimationEnd(Animator animation){
                            shadeView.setVisibility(INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation){}

                        @Override
                        public void onAnimationRepeat(Animator animation){}
                    }).playOn(shadeView);

        }
    }

    /** Closes the panel (slides it out). */
    public void dismissPanel(){
        dismiss2();
    }

    /** Shows the panel, under the name some panels use. */
    public void showDialog(){
        show();
    }

    /** show and dismissPanel under the names the FS profile pages use. */
    public void showPanel(){
        show();
    }

    public void dismiss(){
        dismiss2();
    }

    /** A subclass builds its parts again here when its caller asks; nothing by default (setupContent builds them first). */
    public void initPanel(){
    }

    /** Frees what the panel holds when detached; nothing by default. */
    @Override
    public void release(){
    }

    /** The owner calls it when the panel is done for good: a subclass frees what it holds. */
    public void onDestroy(){
        onPanelDestroyed();
    }

    /** The same step under the name the live SDK's gift panel overrides. */
    public void onPanelDestroyed(){
    }

    /** dismissPanel, under the name the live SDK's gift panel calls. */
    public void hidePanel(){
        dismissPanel();
    }

    @Override
    public boolean isBlocking(){
        // 映射事件
        onBackPressedAction();
        return true;
    }

    @Override
    public void onClick(View v){
        int vId = v.getId();           // 获取被点击控件的ID
        if(vId == R.id.bottomPanel_shadeView || vId == R.id.bottomPanel_contentFrameLayout){
            onCloseClicked();
        }
    }

    @Override
    public FrameLayout getRootView(){
        // This returns the inner FrameLayout, not the view hierarchy's root, and is null until the
        // panel has been inflated.
        return rootView;
    }

    public View getContentView(){
        return contentView;
    }

    public RelativeLayout getContentViewContainer(){
        return contentViewContainer;
    }

    public View getShadeView(){
        return shadeView;
    }



    //=============================================== 必须实现的抽象接口 - START ======================================================//

    // Some panels (the live SDK's) name these four getLayoutResId, onPanelCreated,
    // onBackKeyPressed and onShadeClicked: each hands on to that name, which closes the panel
    // when not overridden.

    /**
     * 获取到内容布局文件
     * */
    public int getContentLayoutId() { return getLayoutResId(); }

    public int getLayoutResId() { return getLayoutId(); }

    /** The content layout, under the name some panels use. */
    public int getLayoutId() { return 0; }

    /**
     * 加载内容视图
     * */
    public void setupContent() { onPanelCreated(); }

    public void onPanelCreated() { initViews(); }

    /** Finds and binds the content's views, under the name some panels use; nothing by default. */
    public void initViews() { }

    /**
     * 按下返回键做的事情，该逻辑可直接映射到关闭按钮的点击事件上
     * */
    public void onBackPressedAction() { onBackKeyPressed(); }

    public void onBackKeyPressed() { onBackPressed(); }

    /** Back pressed, under the name some panels override: closes the panel. */
    public void onBackPressed() { onDismissRequested(); }

    /** Back pressed, under the name the live SDK's gift panel overrides: closes the panel. */
    public void onDismissRequested() { dismissPanel(); }

    /**
     * 点击了面板关闭按钮
     * */
    public void onCloseClicked() { onShadeClicked(); }

    public void onShadeClicked() { onOutsideClick(); }

    /** The shade (outside the content) was tapped, under the name some panels override: closes the panel. */
    public void onOutsideClick() { onCloseRequested(); }

    /** The shade was tapped, under the name the live SDK's gift panel overrides: closes the panel. */
    public void onCloseRequested() { dismissPanel(); }
    //=============================================== 必须实现的抽象接口 - END ======================================================//



    //========================================== 内部会调用的模板方法，子类可以覆写 START ========================================//

    /**
     * 面板已经完全显示出来之后调用
     * */
    public void onPanelShown(){
        onPanelShow();
    }

    /** The same step under the name the live SDK's gift panel overrides; nothing by default. */
    public void onPanelShow(){
        updateViews();
    }

    /** Refreshes the content each time the panel is shown, under the name some panels use; nothing by default. */
    public void updateViews(){
    }

    /**
     * 面版已经完全隐藏了之后调用
     * */
    public void onPanelHidden(){
        onPanelDismiss();
    }

    /** The same step under the name the live SDK's gift panel overrides; nothing by default. */
    public void onPanelDismiss(){
    }

    //========================================== 内部会调用的模板方法，子类可以覆写 END ========================================//

}
