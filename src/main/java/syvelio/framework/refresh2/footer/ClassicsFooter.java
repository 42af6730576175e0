/*
 * Provides the default load-more footer: a centred horizontal row with a hidden spinner and a line
 * of text. State changes drive the text and spinner through onStateChanged, onFinish shows success
 * or failure and asks for a 300 ms wait before closing, and setNoMoreData puts the footer into a
 * fixed no-more-data mode that both of those respect. Background, text colour and text size can be
 * set from outside.
 */
package syvelio.framework.refresh2.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.constant.SpinnerStyle;

/**
 * The plain footer: a line of text that says what pulling up does now ("上拉加载更多", "释放立即加载",
 * "正在加载...", "没有更多数据了") with a small spinner while loading.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter
{
    /**
     * Public and non-final, so these texts can be replaced for the whole app before footers are
     * built; the constructor reads only the pulling text.
     */
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    protected TextView titleText;

    protected ProgressBar progressView;

    /**
     * While true, onStateChanged returns at once and onFinish leaves the text alone, so the
     * no-more-data text stays shown.
     */
    protected boolean noMoreData = false;

    public ClassicsFooter(Context context)
    {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Spinner side is 20dp in pixels: at density 3 that is a 60 px square with a 30 px gap
        // before the text.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressView = new ProgressBar(context);
        LayoutParams plp = new LayoutParams(size, size);
        plp.rightMargin = size / 2;
        addView(progressView, plp);
        // Hidden until a load starts.
        progressView.setVisibility(GONE);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setText(REFRESH_FOOTER_PULLING);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text shown once there is nothing more to load. */
    protected String getNoMoreDataText()
    {
        // Subclasses override this to change the text; setNoMoreData reads it each time the mode
        // is turned on.
        return REFRESH_FOOTER_NOTHING;
    }

    public ClassicsFooter setAccentColor(int color)
    {
        titleText.setTextColor(color);
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float sp)
    {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public String getTitleText()
    {
        return titleText.getText().toString();
    }

    @NonNull
    @Override
    public View getView()
    {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle()
    {
        return SpinnerStyle.TRANSLATE;
    }

    /**
     * The first colour fills the background and the second colours the text; a null or shorter
     * array skips what is missing.
     */
    @Override
    public void setPrimaryColors(int... colors)
    {
        if (colors != null && colors.length > 0)
            setBackgroundColor(colors[0]);
        if (colors != null && colors.length > 1)
            titleText.setTextColor(colors[1]);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight)
    {
    }

    @Override
    public void onPullProgress(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
    {
    }

    @Override
    public void onPullDistance(float percent, int offset, int height)
    {
    }

    @Override
    public void onRefreshReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight)
    {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success)
    {
        // In no-more-data mode it returns 0 so the layout need not wait for a finish text;
        // otherwise it shows the result and asks for 300 ms.
        progressView.setVisibility(GONE);
        if (noMoreData)
            return 0;
        titleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        return 300;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState)
    {
        if (noMoreData)
            return;
        // States not listed, such as LoadFinish or any header state, leave the footer as it is.
        switch (newState)
        {
            case None:
            case PullUpToLoad:
                progressView.setVisibility(GONE);
                titleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                titleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
            case LoadReleased:
                progressView.setVisibility(VISIBLE);
                titleText.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isHorizontalDragEnabled()
    {
        return false;
    }

    /**
     * Always returns true, telling the layout this footer shows the no-more-data state itself;
     * turning the mode off restores the pulling text.
     */
    @Override
    public boolean setNoMoreData(boolean value)
    {
        noMoreData = value;
        progressView.setVisibility(GONE);
        titleText.setText(value ? getNoMoreDataText() : REFRESH_FOOTER_PULLING);
        return true;
    }
}
