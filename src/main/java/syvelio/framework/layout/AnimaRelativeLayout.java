/*
 * Gives a RelativeLayout a press-scale effect and a delayed click callback. When touchAnimaEnable
 * is true, onTouchEvent shrinks the view to touchAnimaScale on press and animates it back to 1.0
 * on release or cancel, each over touchAnimaDuring milliseconds, while passing every event on to
 * the superclass so normal click detection still runs. setAnimaLayoutClickedListener stores an
 * OnAnimaClickListener and makes this view its own click listener. onClick then waits
 * touchAnimaDuring milliseconds before calling that listener on the main thread.
 */
package syvelio.framework.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AnimaRelativeLayout extends RelativeLayout implements View.OnClickListener
{

    public interface OnAnimaClickListener
    {
        void onAnimaClick();
    }


    /**
     * 是否开启缩放Button的功能
     */
    public boolean touchAnimaEnable = false;

    /**
     * 缩放动画时长（毫秒）
     */
    public int touchAnimaDuring = 250;

    /**
     * 按钮将要缩小到的比例值
     */
    public float touchAnimaScale = 0.9f;

    /**
     * 按钮点击监听器
     */
    public OnAnimaClickListener animaClickListener;

    public AnimaRelativeLayout(Context context)
    {
        super(context);
    }

    public AnimaRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AnimaRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 是否启用点击缩放动画
     */
    public boolean isTouchAnimaEnable()
    {
        return touchAnimaEnable;
    }

    public int getTouchAnimaDuring()
    {
        return touchAnimaDuring;
    }

    /**
     * 恢复原来的状态
     */
    private void animateRestore()
    {
        // Starts from touchAnimaScale rather than the current scale, so a release during an
        // unfinished shrink first sets that scale and then grows back; scaleX and scaleY run
        // together in one AnimatorSet.
        Animator setScaleBackX = ObjectAnimator.ofFloat(this, "scaleX", touchAnimaScale, 1.0f);
        Animator setScaleBackY = ObjectAnimator.ofFloat(this, "scaleY", touchAnimaScale, 1.0f);

        AnimatorSet scaleback = new AnimatorSet();

        scaleback.playTogether(setScaleBackX, setScaleBackY);
        scaleback.setDuration(touchAnimaDuring);
        scaleback.start();
    }

    @Override
    public void onClick(View v)
    {
        // Nothing is scheduled unless a listener is set. The delay also runs when touchAnimaEnable
        // is false, and with the default 250 ms the callback arrives a quarter second after the
        // click.
        if (animaClickListener != null)
        {
            // 等缩放动画结束后再回调
            Observable.just("delay")
                    .subscribeOn(Schedulers.io())
                    .delay(touchAnimaDuring, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>()
                    {
                        @Override
                        public void call(String s)
                        {
                            // Read again at delivery time, so a listener that is cleared or
                            // replaced during the delay decides what, if anything, gets called.
                            OnAnimaClickListener listener = animaClickListener;
                            if (listener != null)
                                listener.onAnimaClick();
                        }
                    });

        }
    }

    /**
     * 缩小
     */
    private void animateShrink()
    {
        Animator setScaleBackX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, touchAnimaScale);
        Animator setScaleBackY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, touchAnimaScale);

        AnimatorSet scaleback = new AnimatorSet();

        scaleback.playTogether(setScaleBackX, setScaleBackY);
        scaleback.setDuration(touchAnimaDuring);
        scaleback.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                if (touchAnimaEnable)
                    animateShrink();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (touchAnimaEnable)
                    animateRestore();

                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        // The superclass result is returned unchanged for every action, so the scale animation
        // never consumes touch events or changes how they are handled.
        return super.onTouchEvent(event);
    }

    public void setAnimaLayoutClickedListener(OnAnimaClickListener listener)
    {
        this.animaClickListener = listener;
        // Needed because onClick, which schedules the delayed callback, runs only once this view
        // is registered as its own click listener; this replaces any OnClickListener set earlier.
        setOnClickListener(this);
    }

    public void setTouchAnimaDuring(int touchAnimaDuring)
    {
        this.touchAnimaDuring = touchAnimaDuring;
    }

    public void setTouchAnimaEnable(boolean touchAnimaEnable)
    {
        this.touchAnimaEnable = touchAnimaEnable;
    }
}
