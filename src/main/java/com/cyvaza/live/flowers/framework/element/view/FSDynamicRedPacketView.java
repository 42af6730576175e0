/*
 * A floating, draggable widget with a progress ring, two text labels and an icon. The view is
 * moved by adding to its translation. A drag is clamped horizontally to the screen and vertically
 * between a top limit below the status bar and a bottom margin. On release, the widget animates to
 * the nearer side edge, and a release with no drag opens the task center through a command jump.
 * The touch fields are shared across down, move and up, and a down must come first, because each
 * move measures its offset from the last position that the down set. The public static helpers
 * forward to the private handlers.
 */
package com.cyvaza.live.flowers.framework.element.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flower.model.TaskState;

import app.util.DeviceUtil;
import app.core.log.Logger2;
import app.batch.factory.CmdJump;
import app.util.DensityUtils;
import app.util.DeviceUtil;

@SuppressLint("ViewConstructor")
public class FSDynamicRedPacketView
        extends LinearLayout {
    
    /**
     * Stored on release and read by the snap animation to pick the direction.
     */
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    public static final String TAG = "FSDynamicRedPacketView";
    private Context context;
    private int side;
    private float rawX;
    private float rawY;
    /**
     * The pointer position that the current translation matches. It advances only by the offset
     * actually applied.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * The top position in screen pixels that a drag cannot go above: the status bar height plus 70
     * dp.
     */
    private int topLimit;
    /**
     * The gap in pixels that is kept between the view's vertical centre and the bottom of the
     * screen.
     */
    private int bottomLimit = 0;
    private int screenWidth;
    private int screenHeight;
    
    private TextView primaryText;
    private TextView secondaryText;
    private ImageView icon;
    private FSCirclePercentView progressView;
    private TaskState task;
    private ValueAnimator animator = null;
    private Interpolator interpolator = new LinearInterpolator();
    
    private boolean hasMoved = false;
    private float downRawY;
    private float downRawX;
    
    public FSDynamicRedPacketView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the returned view is this layout, so the child lookups search
        // its inflated children.
        View view = LayoutInflater.from(this.context).inflate(2131493148, this, true);
        RelativeLayout layout = (RelativeLayout) view.findViewById(2131296862);
        this.progressView = ((FSCirclePercentView) view.findViewById(2131296859));
        this.primaryText = ((TextView) view.findViewById(2131296864));
        this.secondaryText = ((TextView) view.findViewById(2131296865));
        this.icon = ((ImageView) view.findViewById(2131296863));
        
        this.topLimit = (DeviceUtil.getStatusBarHeight(this.context) + DensityUtils.dp2px(this.context, 70.0F));
        this.bottomLimit = DensityUtils.dp2px(this.context, 115.0F);
        this.screenWidth = DeviceUtil.getScreenWidth(this.context);
        this.screenHeight = DeviceUtil.getScreenHeight(this.context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Action codes 0, 1, 2 and 3 are down, up, move and cancel. A cancel is treated
                // like an up, so it also snaps and can open the task center. Every event is
                // consumed.
                switch (event.getAction()) {
                    default:
                        break;
                    case 2:
                    	handleTouchMove(FSDynamicRedPacketView.this,event);
                    	return true;
                    case 0:
                        handleTouchDown(FSDynamicRedPacketView.this,event);
                        return true;
                    case 1:
                    case 3:
                    	handleTouchUp(FSDynamicRedPacketView.this,event);
                        return true;
                }
                return true;
            }
        });
    }
    
    
    public static void handleTouchDown(FSDynamicRedPacketView target, MotionEvent event) {
    	target.recordTouchDown(event);
	}
    
    public static void handleTouchUp(FSDynamicRedPacketView target, MotionEvent event) {
    	target.finishDrag(event);
	}
    
    public static void handleTouchMove(FSDynamicRedPacketView target, MotionEvent event) {
    	target.updateDrag(event);
	}

    public static void applyTranslation(FSDynamicRedPacketView target, float xOffset, float yOffset) {
    	target.translateBy(xOffset, yOffset);
	}
    
    /**
     * Resets the recorded coordinates to the current pointer position.
     */
 	private void recordTouchDown(MotionEvent event) {
 		// The down point is kept apart from the last positions because the 25 px tap threshold
 		// measures the total distance from the down point, while translation uses the offset since
 		// the last move.
 		downRawX = event.getRawX();
        downRawY = event.getRawY();
        rawX = event.getRawX();
        lastRawX = rawX;
        rawY = event.getRawY();
        lastRawY = rawY;
 	}
 	
 	/**
     * Updates the current coordinates from the given pointer, 
     * and translates the view by the difference.
     */
 	private void updateDrag(MotionEvent event) {
 		rawX = event.getRawX();
        rawY = event.getRawY();
        // Each offset is measured from the last applied position, not from the down point.
        float xDelta = this.rawX - this.lastRawX;
        float yDelta = this.rawY - this.lastRawY;

        // Moving over 25 px from the down point on either axis marks the gesture as a drag, so the release
        // will not open the task center.
        if ((Math.abs(this.rawX - this.downRawX) > 25F) || (Math.abs(this.rawY - this.downRawY) > 25F))
            hasMoved = true;

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Horizontal clamp. Example: screen 1080 wide, view 200 wide at x 850, offset +50. Since
        // 900 > 880, the offset becomes 30; at x 10 an offset of -30 becomes -10.
        if (location[0] + xDelta > this.screenWidth - getWidth())
            xDelta = (this.screenWidth - getWidth() - location[0]);
        else if (location[0] + xDelta < 0F)
            xDelta = -location[0];

        
        // The top stays at or below topLimit. The lower bound keeps the view's centre at least
        // bottomLimit above the screen bottom. Example: screen 2000 high, view 200 high,
        // bottomLimit 345 → the top can go no lower than 1555.
        if (location[1] + yDelta < this.topLimit) {
            yDelta = this.topLimit - location[1];
        } else if (location[1] + bottomLimit + getHeight() / 2 + yDelta > this.screenHeight) {
            yDelta = this.screenHeight - location[1] - getHeight() / 2 - bottomLimit;
        }
        
        Logger2.e(TAG, "mXInScreen  " + rawX + "  mLastX " + lastRawX + "  mYInScreen " + rawY + "   mLastY  "
            + lastRawY + "    mOffsetToTop  " + this.topLimit);

        translateBy(xDelta, yDelta);

        // Adding the clamped offset instead of copying the raw value keeps any overshoot past a
        // limit. The view moves again only after the finger comes back past that point, so it
        // stays at the same place under the finger.
        lastRawX += xDelta;
        lastRawY += yDelta;
 	}
 	
 	/**
     * @param event
     * 左右贴边
     */
 	private void finishDrag(MotionEvent event) {
 		int[] location = new int[2];
        getLocationOnScreen(location);
        
        // Compares the view's left edge with the midpoint of its possible x range, which is the
        // same as comparing the view's centre with the screen centre. Example: 1080 wide and view
        // 200 → left if x < 440.
        if (location[0] < (this.screenWidth - getWidth()) / 2) {
            this.side = SIDE_LEFT;
        } else {
            this.side = SIDE_RIGHT;
        }
        
        // A tap also snaps. hasMoved is cleared afterwards so the next gesture starts out as a
        // tap.
        animateToSide();
        
        if (!hasMoved) {
            openTaskCenter();
        }
        hasMoved = false;
 	}
 	
 	private void translateBy(float xOffset, float yOffset) {
 		// Offsets add up in the translation; the layout position never changes.
 		setTranslationX(getTranslationX() + xOffset);
        setTranslationY(getTranslationY() + yOffset);
 	}
    
    private void openTaskCenter() {
        if(context == null){
            return;
        }
        CmdJump.createJumpFromCmd("FSTaskCenterActivity").start(context);
    }

    private void animateToSide() {
        try {
            int[] location = new int[2];
            getLocationOnScreen(location);
            
            // The distance in pixels to the chosen edge: the left edge x for the left side, or the
            // gap between the view's right edge and the screen edge for the right side.
            int distance = SIDE_LEFT == this.side ? location[0] : (this.screenWidth - location[0] - getWidth());
            // With a single value the animator runs from 0 to that distance over 150 ms.
            animator = ValueAnimator.ofInt(distance).setDuration(150L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Holds the previous animated value so each frame translates only by the
                // increment. Example: a distance of 300 with frames 0, 100, 300 moves left by 100
                // and then 200, ending at x = 0.
                private float lastValue = 0.0F;
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int i = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    if (FSDynamicRedPacketView.getSide(FSDynamicRedPacketView.this)  == FSDynamicRedPacketView.SIDE_LEFT)
                        FSDynamicRedPacketView.applyTranslation(FSDynamicRedPacketView.this,(this.lastValue - i), 0.0F);
                    else
                        FSDynamicRedPacketView.applyTranslation(FSDynamicRedPacketView.this,(i - this.lastValue), 0.0F);
                    this.lastValue = i;
                }
            });
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static int getSide(FSDynamicRedPacketView target) {
		return target.side;
	}


	/**
	 * Only stored for callers; nothing in this view reads it.
	 */
	public TaskState getTask() {
        return this.task;
    }
    
    
    /**
     * When showIcon is true, the icon and the primary text show the text. Otherwise only the
     * secondary text shows it.
     */
    public void updateState(boolean showIcon, String text) {
        if (showIcon) {
            this.secondaryText.setVisibility(GONE);
            this.icon.setVisibility(VISIBLE);
            this.primaryText.setVisibility(VISIBLE);
            this.primaryText.setText(text);
            return;
        }
        this.secondaryText.setVisibility(VISIBLE);
        this.icon.setVisibility(GONE);
        this.primaryText.setVisibility(GONE);
        this.secondaryText.setText(text);
    }

    public void setProgress(float value, float total) {
        // The modulo makes the ring wrap. Example: 250 of 100 → 50%, while exactly 100 of 100 → 0,
        // an empty ring. A total of 0 gives NaN in float arithmetic.
        this.progressView.setPercentage(value % total / total * 100.0F);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running snap animation once the view leaves the window, so it does not keep
        // translating a detached view.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllListeners();
        }
    }

    public void setTask(TaskState task) {
        this.task = task;
    }

    public FSDynamicRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FSDynamicRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}
