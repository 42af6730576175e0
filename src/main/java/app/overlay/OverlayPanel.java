/*
 * Shows a dialog-like overlay inside the current Activity's content view rather than in a separate
 * window, configured from an OverlayBuilder in the constructor. The constructor inflates the
 * overlay layout, fills its content wrapper from the PanelContent, wires click listeners on
 * header, footer and clickable content, and sets up outside taps and optional list dragging. show
 * attaches the overlay and plays the enter animations; dismiss plays the exit animations and
 * detaches it once they end. The exiting flag and the attached check make repeated dismiss or show
 * calls return early.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 对话框控制器，控制对话框的各项呈现效果的细节。呈现的超类，用于展示一个有着指定内容的对话框。
 */
public class OverlayPanel {

    /**
     * The Activity's content view; show adds overlayView to it and dismiss removes it again.
     */
    private final ViewGroup rootView;
    private final ViewGroup overlayView;
    private View backgroundView;
    private final ViewGroup contentView;
    private final PanelContent content;

    /**
     * Both come from the builder and are reused on every show and dismiss, which is why dismiss
     * sets the exit listener anew each time.
     */
    private final Animation enterAnimation;
    private final Animation exitAnimation;
    private Animation backgroundEnterAnimation;
    private Animation backgroundExitAnimation;

    private final OnExitListener exitListener;
    private final OnOutsideTouchListener dismissListener;
    private final OnViewClickListener viewClickListener;
    private final OnItemClickListener itemClickListener;
    private final OnBackKeyListener backKeyListener;
    private final boolean cancelable;

    /**
     * Same value as View.NO_ID; views without an id are left without a click listener.
     */
    private static final int NO_ID = -1;
    /**
     * Set when the exit animations start and cleared only after overlayView is removed, so dismiss
     * returns early throughout the exit.
     */
    private boolean exiting;

    /* 监听点击叠加区交互 */
    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Only ACTION_DOWN dismisses, so the overlay closes at touch-down; returning false
            // leaves the event unconsumed.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (dismissListener != null)
                    {
                        // The outside-touch listener runs before dismiss starts the exit
                        // animation.
                        dismissListener.onOutsideTouch(OverlayPanel.this);
                    }

                    dismiss();
                    break;
            }

            return false;
        }
    };

    public OverlayPanel(OverlayBuilder builder)
    {
        final LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // The builder's context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) builder.getContext();
        content = builder.getPanelContent();
        itemClickListener = builder.getItemClickListener();
        viewClickListener = builder.getViewClickListener();
        exitListener = builder.getExitListener();
        dismissListener = builder.getDismissListener();
        backKeyListener = builder.getBackKeyListener();
        cancelable = builder.isCancelable();

        rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with rootView only for its layout params and not attached (false); attaching
        // waits for show.
        overlayView = (ViewGroup) inflater.inflate(R.layout.superproject_layout_overlay, rootView, false);
        overlayView.setLayoutParams(builder.getRootLayoutParams());
        backgroundView = overlayView.findViewById(R.id.superproject_background);
        backgroundView.setBackgroundResource(builder.getBackgroundResource());
        // 背景始终显示
        backgroundView.setVisibility(View.VISIBLE);
        contentView = (ViewGroup) overlayView.findViewById(R.id.superproject_content_wrapper);
        contentView.setLayoutParams(builder.getContentLayoutParams());

        exitAnimation = builder.getExitAnimation();
        enterAnimation = builder.getEnterAnimation();

        // The background animations are loaded per panel, unlike the content animations, which
        // come from the builder.
        backgroundEnterAnimation = AnimationUtils.loadAnimation(builder.getContext(), R.anim.superproject_anim_def_background_enter);
        backgroundExitAnimation = AnimationUtils.loadAnimation(builder.getContext(), R.anim.superproject_anim_def_background_exit);

        // 设置监听，当动画结束时隐藏背景
        backgroundExitAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation anim)
            {
                // The background goes invisible only when its exit animation ends, so it stays
                // visible while that animation plays.
                backgroundView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });


        // The content must be built before setupListTouch, which reads the body view that the
        // content creates.
        addContent(inflater, builder.getHeaderView(), builder.getFooterView(), builder.getAdapter(), builder.getPadding(), builder.getMargins());
        setupBackgroundTouch();

        // Drag handling is added only when the builder enables it, and setupListTouch skips it
        // again if the body is not a list.
        if (builder.isListTouchEnabled()) setupListTouch(activity, builder.getMaxHeight(), builder.getContentLayoutParams().gravity);
    }

    /**
     * 根据{@link PanelContent}对View进行初始化包括布局以及样式。
     * 它的根会被直接添加到{@link #contentView}，以展示OverlayPanel的context。
     *
     * @param inflater 布局加载器
     * @param header    头部View
     * @param footer    脚部View
     * @param adapter   列表适配器
     * @return          内容View
     */
    private View createContentView(LayoutInflater inflater, View header, View footer, BaseAdapter adapter)
    {
        // Inflated against overlayView for layout params; addContent later adds the returned view
        // to contentView.
        View contentView = content.createContent(inflater, overlayView);

        // 如果内容容器是可以点击的，则为其中的点击事件设置监听器
        if (content instanceof ClickableContent) {
            // Only ClickableContent gets listeners across its whole tree, while header and footer
            // always get them below.
            setClickListenersRecursively(contentView);
        }

        // 为头部内容设置点击监听器
        setClickListenersRecursively(header);
        // Listeners are set before the header is handed to the content, so its views report clicks
        // whether or not the content is clickable.
        content.setHeader(header);

        // 为脚部内容设置点击监听器
        setClickListenersRecursively(footer);
        content.setFooter(footer);

        // 为适配体检测点击条目回调
        if (adapter != null && content instanceof AdapterContent) {
            // The item callback is installed only when both an adapter and an AdapterContent are
            // present; otherwise item clicks are never reported.
            AdapterContent adapterContent = (AdapterContent) content;
            adapterContent.setAdapter(adapter);
            adapterContent.setOnItemClickCallback( new OnItemClickCallback() {
                @Override
                public void onItemClick(Object item, View view, int position)
                {
                    // With no item listener from the builder, item clicks are ignored.
                    if (itemClickListener == null) return;
                    itemClickListener.onItemClick(OverlayPanel.this, item, view, position);
                }
            });
        }

        return contentView;
    }

    /**
     * 如果这个OverlayPanel可以被取消掉，通过点击背景空白区域，那么这个背景应该可以被点击。
     * 如果点击了，那么释放对话框。
     */
    private void setupBackgroundTouch()
    {
        // Non-cancelable panels never get the touch listener, so taps on the outside area do
        // nothing.
        if (!cancelable) return;
        overlayView.findViewById(R.id.superproject_content_wrapper_left_empty).setOnTouchListener(outsideTouchListener);
    }

    /**
     * 将一个内容视图加载到OverlayPanel中。
     *
     * @param inflater 布局加载器
     * @param header    头部View
     * @param footer   脚部View
     * @param adapter   适配体
     * @param padding   内边距
     * @param margins   外边距
     */
    private void addContent(LayoutInflater inflater, View header, View footer, BaseAdapter adapter, int[] padding, int[] margins)
    {
        View content = createContentView(inflater, header, footer, adapter);

        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // margins and padding are read as four values in left, top, right, bottom order; an array
        // shorter than four throws ArrayIndexOutOfBoundsException.
        contentLayoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);

        content.setLayoutParams(contentLayoutParams);
        // Padding goes on the body view supplied by the content, not on the wrapper; a null body
        // view would throw here.
        getBodyView().setPadding(padding[0], padding[1], padding[2], padding[3]);

        contentView.addView(content);
    }

    private void setupListTouch(Activity activity, int maxHeight, int gravity)
    {
        // Display height minus the status bar height, in pixels.
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - app.util.DeviceUtil.getStatusBarHeight(activity);
        // A maxHeight of 0 means two fifths of that height, e.g. 2000 - 80 = 1920 px gives 1920 *
        // 2 / 5 = 768 px.
        if (maxHeight == 0) maxHeight = screenHeight * 2 / 5;

        View bodyView = content.getBodyView();
        // Non-list bodies get no drag handling even when list touch is enabled.
        if (!(bodyView instanceof AbsListView)) return;
        bodyView.setOnTouchListener(ListTouchHelper.createTouchListener(activity, (AbsListView) bodyView, contentView, gravity, screenHeight, maxHeight));
    }

    public static OverlayBuilder newBuilder(Context context)
    {
        return new OverlayBuilder(context);
    }

    /**
     * 这个方法会根据提供的动画，把一个对话框的view加到根视图上，通过帧布局来实现。
     *
     * @param overlayView 待加入的对话框
     */
    private void showView(View overlayView)
    {

        // Added as the last child of rootView, so the overlay draws above the Activity's existing
        // content.
        rootView.addView(overlayView);
        // A previous dismiss left the background INVISIBLE, so it must be made visible again
        // before the enter animation.
        backgroundView.setVisibility(View.VISIBLE);

        contentView.startAnimation(enterAnimation);
        backgroundView.startAnimation(backgroundEnterAnimation);        // 开启背景动画


        // 将键盘支持事件委托给对话框
        contentView.requestFocus();
        // The key listener is set anew on each show so back presses reach this panel's handler.
        content.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the back key's ACTION_UP is handled; its ACTION_DOWN and every other key
                // return false and pass through.
                if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) return false;

                // 触发返回按键侦听器
                if (backKeyListener != null)
                    backKeyListener.onBackKey(OverlayPanel.this);

                // The back-key listener runs either way, but only a cancelable panel dismisses;
                // true is returned in both cases, consuming the back press.
                if (cancelable)
                    dismissFromBackKey(OverlayPanel.this);

                return true;
            }
        });
    }

    /**
     * 添加内容View的每个子View作为克里克事件侦听器
     * <p>
     * 事件来自实现了{@link ClickableContent}
     *
     * @param v 克里克事件触发View
     */
    private void setClickListenersRecursively(View v)
    {
        // A null header or footer is skipped.
        if (v == null) return;
        if (v instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--)
            {
                View child = viewGroup.getChildAt(i);
                // Recursion reaches every descendant, so any view with an id at any depth gets a
                // listener.
                setClickListenersRecursively(child);
            }
        }
        setViewClickListener(v);
    }

    /**
     * 当视图被点击时，回调视图点击监听器。
     */
    private void setViewClickListener(View v)
    {
        // Views without an id get no listener, so their clicks never reach viewClickListener and
        // any listener they already have stays.
        if (v.getId() == NO_ID) return;

        // 跳过列表类视图，它的条目点击另行处理。
        if (v instanceof AdapterView) return;

        // On views with an id this replaces any click listener they had before.
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (viewClickListener == null) return;
                viewClickListener.onViewClick(OverlayPanel.this, view);
            }
        });
    }

    /**
     * 从布局中移除OverlayPanel，并为背景的隐藏播放renderer-defined的动画
     */
    public void dismiss()
    {
        // A second dismiss during the exit animation is ignored.
        if (exiting) return;
        exitAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation anim)
            {
                // Removal is posted instead of done inside onAnimationEnd, so the view is not
                // detached while the animation callback is still running.
                rootView.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        rootView.removeView(overlayView);
                        // exiting resets only after removal, so the next dismiss works once the
                        // panel has been shown again.
                        exiting = false;
                        if (exitListener != null)
                            exitListener.onExit(OverlayPanel.this);
                    }
                });
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        contentView.startAnimation(exitAnimation);
        backgroundView.startAnimation(backgroundExitAnimation);     // 开始背景动画

        exiting = true;
    }

    public View findContentViewById(int id)
    {
        // Searches only inside the content wrapper, not the whole overlay.
        return contentView.findViewById(id);
    }

    /**
     * 返回头部容器视图。
     *
     * @return 头部容器
     */
    public View getHeaderView()
    {
        return content.getHeaderView();
    }

    /**
     * 返回脚部容器视图。
     *
     * @return 脚部容器
     */
    public View getFooterView()
    {
        return content.getFooterView();
    }

    /**
     * 返回主体容器视图。
     *
     * @return 主体容器
     */
    public View getBodyView()
    {
        return content.getBodyView();
    }

    public boolean isBackgroundAttached()
    {
        // Looks for the overlay's outside-touch view anywhere under rootView, so it is true while
        // any overlay inflated from this layout is attached to the same Activity.
        return rootView.findViewById(R.id.superproject_content_wrapper_left_empty) != null;
    }

    /**
     * 通过返回按键触发弹框关闭
     *
     * @param simpleDialogPanel SimpleDialogPanel
     */
    public void dismissFromBackKey(OverlayPanel simpleDialogPanel)
    {
        // 触发外部点击侦听器
        if (dismissListener != null) dismissListener.onOutsideTouch(this);
        // 触发关闭方法
        dismiss();
    }

    /**
     * 显示对话框。
     */
    public void show()
    {
        // Returns early while the overlay is attached, including during a dismiss animation before
        // the posted removal runs.
        if (isBackgroundAttached()) return;
        showView(overlayView);
    }
}
