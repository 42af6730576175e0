/*
 * A horizontal row view showing one gift receiver's avatar and nickname, with a selector image
 * that is visible only while the row is checked. Every constructor chains to initView, which sets
 * the background and inflates the child layout into this view. setup stores the fragment that
 * refreshViews uses to load the avatar, so setup comes before setUser. refreshViews skips all
 * drawing while the user is null.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.R;

public class LiveUIBaseGiftReceiverHolder extends LinearLayout {

    MageFragment fragment;

    LiveUser user;

    CircleImageView avatarView;
    TextView nameView;
    ImageView selectorView;

    /**
     * Mirrors the selector's visibility; setChecked keeps the two in step.
     */
    boolean checked = false;

    public LiveUIBaseGiftReceiverHolder(Context context) {
        // The cast picks the two-argument constructor, so this path also ends in initView.
        this(context, (AttributeSet) null);
    }

    public LiveUIBaseGiftReceiverHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseGiftReceiverHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setBackground(context.getResources().getDrawable(R.drawable.live_ui_base_live_room_shape_gift_receiver_bkg));
        this.setOrientation(LinearLayout.HORIZONTAL);

        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.live_ui_base_live_room_gift_receiver_layout, this, true);
        avatarView = (CircleImageView) findViewById(R.id.live_ui_base_iv_receiver_avatar);
        nameView = (TextView) findViewById(R.id.live_ui_base_tv_receiver_name);
        selectorView = (ImageView) findViewById(R.id.live_ui_base_iv_receiver_selector);
    }

    public void setup(final MageFragment fragment,
                      final LiveUser user,
                      final Drawable selector,
                      final boolean checked) {
        this.user = user;
        this.fragment = fragment;

        // A null selector keeps whatever image the inflated layout already shows.
        if (selector != null) {
            selectorView.setImageDrawable(selector);
        }

        // The checked state is applied before the user's avatar and name are drawn.
        setChecked(checked);

        refreshViews();
    }

    /**
     * 刷新用户信息
     *
     * @param user
     */
    public void setUser(LiveUser user, boolean checked) {
        this.user = user;
        setChecked(checked);
        refreshViews();
    }

    private void refreshViews() {

        // A null user leaves the avatar and name as they were.
        if (user == null) {
            return;
        }

        // The placeholder shows until the avatar finishes loading.
        Glide.with(fragment).load(user.getAvatarUrl()).placeholder(R.drawable.live_ui_base_icon_default_avatar).into(avatarView);
        nameView.setText(user.getNickName());
    }

    public LiveUser getUser() {
        return user;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        // GONE rather than INVISIBLE, so an unchecked selector takes no space in the row.
        if (checked) {
            selectorView.setVisibility(View.VISIBLE);
        } else {
            selectorView.setVisibility(View.GONE);
        }
    }

    public void toggleChecked() {
        // Goes through setChecked so that the selector's visibility follows the flag.
        setChecked(!checked);
    }

    /**
     * Exposes the selector view so callers can work with it directly.
     */
    public ImageView getSelector() {
        return selectorView;
    }

}
