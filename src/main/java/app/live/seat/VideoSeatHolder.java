/*
 * Renders one seat of a two-person video room from a single user object. With no user it shows a
 * waiting panel whose hint depends on whether the local user is the anchor. With a user it shows a
 * mic icon, charm value and nickname, but no avatar. The constructor inflates the video seat
 * layout when the inherited view is unset, binds the child views and draws once. Later the caller
 * stores a user with setUser and calls refresh to switch layouts. Taps on the occupied panel,
 * sound icon, close button and nickname all reach one listener, which receives the view, the
 * current user and the seat position.
 */
package app.live.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.live.manager.LiveRoomManager;
import app.live.sdk.core.room.ui.holder.SeatHolder;
import app.ui.listener.ClickListener;
import app.util.ActivityUtils;
import app.util.StringUtils;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;
import com.cyvaza.common.live.sdk.fl.ui.view.FLDoubleVideoLiveRoomScreenLayout.OnSeatClickListener;

/**
 * 视频直播间麦位模板
 */
public class VideoSeatHolder extends SeatHolder {
    /**
     * Used for the mic drawables in showOccupiedState.
     */
    private Context context;

    /**
     * 麦位点击回调
     */
    private OnSeatClickListener listener;

    /**
     * 麦位上的用户信息
     */
    private FLLiveUserBean user;

    /**
     * 麦位整体容器
     */
    private FrameLayout frameContainer;

    /**
     * 麦位有人时显示的容器
     */
    private FrameLayout emptyContainer;

    /**
     * 麦位上的用户信息容器
     */
    private ConstraintLayout occupiedContainer;

    /**
     * 麦位上的麦克风状态图标
     */
    private ImageView micIcon;

    /**
     * 麦位上的用户昵称
     */
    private TextView nicknameText;

    /**
     * 麦位上的用户魅力值
     */
    private TextView charmText;

    /**
     * 麦位上的麦克风状态图标
     */
    private ImageView soundIcon;

    /**
     * 排上麦的容器
     */
    private RelativeLayout waitContainer;

    /**
     * 排上麦的关闭按钮
     */
    private FrameLayout closeContainer;

    /**
     * 排上麦的背景图标
     */
    private ImageView waitIcon;

    /**
     * 排上麦的提示文字
     */
    private TextView waitHintText;

    /**
     * Parent and position go to the superclass first, because initView reads the inherited parent
     * and view; no user is set yet, so the first draw is the waiting state.
     */
    public VideoSeatHolder(Context context, ViewGroup parent, int position) {
        super(parent, position);
        this.context = context;
        initView();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        frameContainer = view.findViewById(R.id.video_seat_frame);
        emptyContainer = view.findViewById(R.id.video_seat_empty);
        occupiedContainer = view.findViewById(R.id.video_seat_user_alias);
        micIcon = view.findViewById(R.id.user_mic_icon);
        nicknameText = view.findViewById(R.id.video_seat_nickname);
        charmText = view.findViewById(R.id.video_seat_count);
        soundIcon = view.findViewById(R.id.video_seat_sound);
        waitContainer = view.findViewById(R.id.video_seat_wait);
        closeContainer = view.findViewById(R.id.fr_seat_close);
        waitIcon = view.findViewById(R.id.wait_icon);
        waitHintText = view.findViewById(R.id.wait_hint);

        // 添加点击事件
        occupiedContainer.setOnClickListener(clickListener);
        soundIcon.setOnClickListener(clickListener);
        // The close button gets the listener here; the waiting container itself gets none.
        closeContainer.setOnClickListener(clickListener);
        nicknameText.setOnClickListener(clickListener);
    }

    /**
     * 点击回调监听 麦位上是否有人通用处理
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            // Passes the user field as it is at tap time, null while the seat is empty, so the
            // receiver can branch on it.
            if (listener != null) {
                listener.onSeatClick(view, user, position);
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initView() {
        // A missing parent, or one for which ActivityUtils.isFinishing is true, skips inflation,
        // binding and the first draw.
        if (parent == null || ActivityUtils.isFinishing(parent)) {
            return;
        }

        // Reuses a view the superclass already holds; otherwise inflates the layout without
        // attaching it to parent.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.adapter_video_seat_holder, parent, false);
        }

        // 绑定视图
        bindViews();

        // 显示视图
        refresh();
    }

    /**
     * 显示等待上麦状态
     */
    private void showWaitState() {
        if (!ActivityUtils.isFinishing(emptyContainer)) {
            emptyContainer.setVisibility(View.GONE);
        }

        if (!ActivityUtils.isFinishing(occupiedContainer)) {
            occupiedContainer.setVisibility(View.GONE);
        }

        if (!ActivityUtils.isFinishing(waitContainer)) {
            waitContainer.setVisibility(View.VISIBLE);

            if (waitIcon != null) {
                waitIcon.setImageResource(R.drawable.ic_seat_wait); // 显示等待上麦图标
            }
            // Anchors see a waiting hint and everyone else a prompt to tap and sit; the check runs
            // again on each refresh.
            if (LiveRoomManager.getInstance().isSelfAnchor()) { //主播
                waitHintText.setText("等待对方上座");
            } else{
                waitHintText.setText("点击上座");
            }

        }
    }

    /**
     * 显示麦位有人状态
     */
    private void showOccupiedState() {
        if (!ActivityUtils.isFinishing(waitContainer)) {
            waitContainer.setVisibility(View.GONE);
        }

        if (!ActivityUtils.isFinishing(emptyContainer)) {
            emptyContainer.setVisibility(View.VISIBLE);
        }

        if (!ActivityUtils.isFinishing(occupiedContainer)) {
            occupiedContainer.setVisibility(View.VISIBLE);

            // 显示麦克风状态
            if (getUser().getMicState() == 1) {
                // Mic state 1 draws the sound icon and state 2 the muted one; other values keep
                // the old drawable.
                soundIcon.setImageDrawable(context.getDrawable(R.drawable.ic_soundvoice));
            } else if (getUser().getMicState() == 2) {
                soundIcon.setImageDrawable(context.getDrawable(R.drawable.ic_no_soundvoice));
            }

            // 显示用户魅力值
            if (charmText != null) {
                // An empty or null display name falls back to the text 0.
                if (StringUtils.isEmptyOrNull(getUser().getDisplayName())) {
                    charmText.setText("0");
                } else {
                    charmText.setText(String.valueOf(getUser().getDisplayName()));
                }
            }

            // 显示用户昵称
            if (nicknameText != null) {
                // Unlike the audio seat, the nickname is always written here, even when it is
                // empty, after ellipsize with a limit of 12.
                nicknameText.setText(app.ui.util.StringUtils.ellipsize(getUser().getNickname(), 12));
            }
        }
    }

    public FLLiveUserBean getUser() {
        return user;
    }


    public void release() {
    }

    /**
     * Returns the container that refresh shows for an occupied seat and hides for an empty one.
     */
    public FrameLayout getEmptyContainer() {
        return emptyContainer;
    }

    public void setListener(OnSeatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the user; refresh must follow to redraw the seat.
     */
    public void setUser(FLLiveUserBean user) {
        this.user = user;
    }

    /**
     * 刷新麦位
     */
    public void refresh() {
        // Nothing is drawn without a view, or while ActivityUtils.isFinishing reports true for it.
        if (view == null) {
            return;
        }

        if (ActivityUtils.isFinishing(view)) {
            return;
        }

        // A null user shows the waiting state, and a set user shows the occupied state.
        if (getUser() == null) {
            showWaitState();
        } else {
            showOccupiedState();
        }
    }
}
