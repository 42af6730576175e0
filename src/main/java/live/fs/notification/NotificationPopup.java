/*
 * A full-width, 60dp-tall, non-focusable popup that shows an incoming invite with avatar, nickname
 * and title. It forwards button taps and an upward swipe to an ActionListener. The content view's
 * touch listener records the Y position of the down, move and up events of each gesture. On
 * release, a gesture with no movement becomes performClick, and an upward drag of more than 25
 * pixels calls onSwipeDismissed and closes the popup. setActionListener has to be called before
 * the popup can be tapped or swiped, because every handler calls the listener directly.
 */
package live.fs.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.message.R;

import app.util.DensityUtils;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import live.userinfo.bean.UserInfo;

public class NotificationPopup extends PopupWindow implements View.OnTouchListener, View.OnClickListener {

    /**
     * Tag for the debug logs written while tracking touches.
     */
    private final static String TAG = "FSChatNotificationView";
    private Context context;

    private TextView titleView;

    /**
     * 触摸Y坐标
     */
    private float downPosY;
    /**
     * movePosY stays 0 until an ACTION_MOVE arrives; onTouch reads 0 as "never moved", and all
     * three positions are reset after each release.
     */
    private float movePosY;
    private float upPosY;

    private View contentView;
    private ActionListener listener;

    public interface ActionListener {

        void onRejectClicked(); // 拒绝

        void onAcceptClicked(); // 同意

        void onDetailClicked(); // 进入详情资料页面

        void onSwipeDismissed(); // 上滑关闭
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // It is inflated with a null root, so the size comes from setWidth and setHeight below
        // rather than from the layout's own params.
        contentView = LayoutInflater.from(context).inflate(R.layout.fs_notification_popup, null);
        contentView.setOnTouchListener(this);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtils.dp2px(context, 60));
        // The popup does not take focus from the window underneath.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        // The literal is zero, which is a fully transparent colour, so only the inflated layout is
        // visible.
        ColorDrawable dw = new ColorDrawable(0000000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.fs_notification_alpha_anim);

        /**
         * 设置控件
         */
        titleView = contentView.findViewById(R.id.text_title);
        contentView.findViewById(R.id.button_reject).setOnClickListener(this);
        contentView.findViewById(R.id.button_accept).setOnClickListener(this);
        contentView.findViewById(R.id.layout_detail).setOnClickListener(this);
    }

    public NotificationPopup(Context context) {
        this.context = context;
        initView(context);
    }

    /**
     * Does nothing when the user or the context is null. An empty avatar or nickname leaves the
     * view as it was, and an empty title falls back to a default voice-call invite text.
     */
    public void bindInvite(UserInfo userInfo, String title) {
        if (userInfo != null && context != null) {
            if (!StringUtils.isEmptyOrNull(userInfo.getAvatar())) {
                CircleImageView iconView = contentView.findViewById(R.id.icon_avatar);
                Glide.with(context).load(userInfo.getAvatar()).into(iconView);
            }
            if (!StringUtils.isEmptyOrNull(userInfo.getNickName())) {
                TextView nameView = contentView.findViewById(R.id.text_nickName);
                nameView.setText(userInfo.getNickName());
            }
            if (!StringUtils.isEmptyOrNull(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("邀请你进行语音通话…");
            }
        }
    }

    /**
     * 设置按钮点击和上滑关闭的回调
     */
    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id; any other id is ignored.
        if (v.getId() == R.id.button_accept) {
            listener.onAcceptClicked();
        } else if (v.getId() == R.id.button_reject) {
            listener.onRejectClicked();
        } else if (v.getId() == R.id.layout_detail) {
            listener.onDetailClicked();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down, move and up are handled; other actions such as a cancel are ignored and the
        // stored positions stay until the next release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosY = event.getY();
                Log.d(TAG, "downPosY >>> " + downPosY);
                break;
            case MotionEvent.ACTION_MOVE:
                movePosY = event.getY();
                Log.d(TAG, "movePosY >>> " + movePosY);
                break;
            case MotionEvent.ACTION_UP:
                upPosY = event.getY();
                Log.d(TAG, "upPosY >>> " + upPosY);
                // A tap is no move event and equal down and up Y, for example down 30 and up 30.
                // The click is passed to performClick because this listener consumes the touch.
                if (movePosY == 0 && downPosY == upPosY) {
                    // 如果上下位置一致，而且手指没有任何移动，就当点击事件处理
                    v.performClick();
                } else {
                    // The swipe test uses the last move position, not the release. Down 40 with a
                    // last move at 10 gives -30, past 25 pixels upward, so the popup is dismissed.
                    // Down 40 with a move at 20 gives -20 and nothing happens; downward drags
                    // never dismiss.
                    if((movePosY - downPosY) < 0 && Math.abs(movePosY -downPosY) > 25) {
                        listener.onSwipeDismissed();
                        dismiss();
                    }
                }
                // The reset matters most for movePosY, since a stale value would stop the next tap
                // from being recognised.
                downPosY = 0;
                movePosY = 0;
                upPosY = 0;
                break;
        }
        // Returning true consumes every event this listener receives, so the view's default touch
        // handling does not run for it.
        return true;
    }

}
