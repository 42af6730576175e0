/*
 * Renders one seat of a two-person audio room from a single user object. With no user it shows a
 * waiting panel whose hint depends on whether the local user is the anchor. With a user it shows
 * avatar, mic icon, charm value and nickname. The constructor inflates the layout when the
 * inherited view is unset, binds the child views and draws once. After that the caller stores a
 * user with setUser and must call refresh to redraw, because setUser only keeps the value. Taps on
 * the bound views go to one shared listener, which reports the tapped view, the current user and
 * the seat position.
 */
package app.live.seat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.live.manager.LiveRoomManager;
import app.live.sdk.core.room.ui.holder.SeatHolder;
import app.ui.listener.ClickListener;
import app.util.ActivityUtils;
import app.util.StringUtils;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;
import com.cyvaza.common.live.sdk.fl.ui.view.FLDoubleAudioLiveRoomScreenLayout.OnSeatClickListener;

import com.bumptech.glide.Glide;

/**
 * 直播间麦位模板 双人交友直播间
 */
public class AudioSeatHolder extends SeatHolder {
    /**
     * Used for the Glide avatar load and the drawable lookups in showOccupiedState; if it is null,
     * that method stops right after it shows the containers.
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
     * 麦位上的用户头像
     */
    private CircleImageView avatarImage;

    /**
     * 麦位上的用户昵称
     */
    private TextView nicknameText;

    /**
     * 麦位上的用户魅力值
     */
    private TextView charmText;

    /**
     * 麦位上的用户性别图标
     */
    private ImageView sexIcon;

    /**
     * Panel shown while the seat has no user; showWaitState sets its icon and hint text.
     */
    private ConstraintLayout waitContainer;

    /**
     * 排上麦的按钮图标
     */
    private ImageView waitIcon;
    private TextView waitHintText; //等待上麦提示文字

    /**
     * The superclass gets parent and position before initView runs, because initView reads the
     * inherited parent and view fields; no user is set yet, so the first draw is the waiting
     * state.
     */
    public AudioSeatHolder(Context context, ViewGroup parent, int position) {
        super(parent, position);
        this.context = context;
        initView();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        avatarImage = view.findViewById(R.id.img_avatar);
        frameContainer = view.findViewById(R.id.con_seat_occupied);
        // emptyContainer is hidden in the waiting state, shown in the occupied state and exposed
        // through getEmptyContainer.
        emptyContainer = view.findViewById(R.id.fl_seat_empty);
        occupiedContainer = view.findViewById(R.id.con_seat_user_alias);
        nicknameText = view.findViewById(R.id.tv_nickname);
        charmText = view.findViewById(R.id.tv_count);
        sexIcon = view.findViewById(R.id.img_sex);
        waitContainer = view.findViewById(R.id.con_seat_wait);
        waitIcon = view.findViewById(R.id.wait_bg_icon);
        waitHintText = view.findViewById(R.id.tv_wait_seat_hint);

        // 添加点击事件
        occupiedContainer.setOnClickListener(clickListener);
        // The occupied panel and the waiting panel both forward to clickListener, so the receiver
        // tells them apart by whether the user argument is null.
        waitContainer.setOnClickListener(clickListener);
        sexIcon.setOnClickListener(clickListener);
        nicknameText.setOnClickListener(clickListener);
    }

    /**
     * 点击回调监听 麦位上是否有人通用处理
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            // user is read at tap time, so a tap reports whatever setUser stored last, and null
            // while the seat is empty.
            if (listener != null) {
                listener.onSeatClick(view, user, position);
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initView() {
        // With no parent, or when ActivityUtils.isFinishing reports true for it, nothing is
        // inflated, bound or drawn.
        if (parent == null || ActivityUtils.isFinishing(parent)) {
            return;
        }

        // A view the superclass already holds is reused; otherwise the layout is inflated against
        // parent without attaching it.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.adapter_audio_seat_holder, parent, false);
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
            // The hint is recomputed on each refresh, so a change in anchor status shows on the
            // next refresh.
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

            // A null context returns here, after the containers are visible but before the avatar
            // and texts are filled.
            Context context = this.context;
            if (context == null) {
                return;
            }

            // 显示用户头像
            Glide.with(context).load(getUser().getAvatar()).into(avatarImage);
            // 根据麦克风状态显示图标
            if(getUser().getMicState() == 1){
                // Mic state 1 shows the sound icon and state 2 the muted icon; any other value
                // keeps the drawable already set.
                sexIcon.setImageDrawable(context.getDrawable(R.drawable.ic_soundvoice));
            }else if(getUser().getMicState() == 2){
                sexIcon.setImageDrawable(context.getDrawable(R.drawable.ic_no_soundvoice));
            }
            // 显示用户魅力值
            if (StringUtils.isEmptyOrNull(getUser().getDisplayName())) {
                // An empty or null display name shows 0; otherwise the display name itself is
                // shown as the charm value.
                charmText.setText("0");
            } else {
                charmText.setText(String.valueOf(getUser().getDisplayName()));
            }
            // 显示用户昵称
            if (!StringUtils.isEmptyOrNull(getUser().getNickname())) {
                // An empty nickname keeps the previous text; otherwise the nickname is shortened
                // by ellipsize with a limit of 12.
                nicknameText.setText(app.ui.util.StringUtils.ellipsize(getUser().getNickname(), 12));
            }
        }
    }

    /**
     * Returns the container that is visible only while a user occupies the seat.
     */
    public FrameLayout getEmptyContainer() {
        return emptyContainer;
    }

    public void release() {
    }

    public FLLiveUserBean getUser() {
        return user;
    }

    public void setListener(OnSeatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the user; call refresh afterwards to redraw.
     */
    public void setUser(FLLiveUserBean user) {
        this.user = user;
    }

    public void refresh() {
        if (view == null) {
            return;
        }

        if (ActivityUtils.isFinishing(view)) {
            return;
        }

        // A null user selects the waiting layout, and any non-null user selects the occupied one.
        if (getUser() == null) {
            showWaitState();
        } else {
            showOccupiedState();
        }
    }
}
