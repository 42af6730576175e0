/*
 * Binds a profile-style card message: an avatar, a name, two friend icons, age, city and a photo
 * strip in a horizontal RecyclerView. findViews resolves these views and sets up the photo list so
 * its items are laid out in one row that the user cannot scroll. Filling the name, age, city,
 * icons and photos is left to whoever uses the getters. Only the avatar is loaded here, and only
 * for a non-empty URL. The time, source and bubble hooks are empty, taps do nothing, long presses
 * are not consumed, and createMessage wraps the bound data in a SenderRoleMessage.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;
import syvelio.app.effect.expressions.widget.AEExpressionSpanTextView;
import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_AvatarHolder;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.live.flowers.R;

import chat.bean.wrapper.SenderRoleMessage;

import org.json.JSONObject;

public class BaseTmplInfoCardHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage>  extends CIM_AvatarHolder<Template, FieldType, SenderRoleMessage> {

    public static final int LAYOUT_ID = R.layout.viewstub_layout_jy_tmpl_message_chat_info_card;

    private CircleImageView infoCardAvatarView;
    private TextView infoCardNameView;

    private LinearLayout iconLayout;
    private ImageView friendsIcon1;
    private ImageView friendsIcon2;

    private TextView infoCardTvAge;
    private TextView infoCardTvCity;
    private TextView tvPhotoTitle;
    private RecyclerView photoRecyclerView;

    private LinearLayout infoCardAttriContainer;
    private AEExpressionSpanTextView infoCardFeatureView;


    public BaseTmplInfoCardHolder(@NonNull Activity context, @NonNull View viewStubRoot) {
        super(context, viewStubRoot);
    }

    @Override
    public SenderRoleMessage createMessage() {
        return new SenderRoleMessage<>(getData());
    }

    @Override
    public void findViews() {
        // super.findViews() runs first, so the avatar-holder base resolves its views before the
        // card's own.
        super.findViews();

        infoCardAvatarView = (CircleImageView) findViewById(R.id.jy_tmpl_message_info_card_avatar);
        infoCardNameView = (TextView) findViewById(R.id.jy_tmpl_message_info_card_name);

        iconLayout = (LinearLayout) findViewById(R.id.jy_tmpl_message_info_card_icon_layout);

        friendsIcon1 = (ImageView) findViewById(R.id.iv_card_friends_icon_1);
        friendsIcon2 = (ImageView) findViewById(R.id.iv_card_friends_icon_2);

        infoCardTvAge = (TextView) findViewById(R.id.jy_tmpl_message_card_tv_age);
        infoCardTvCity = (TextView) findViewById(R.id.jy_tmpl_message_card_tv_city);
        tvPhotoTitle = (TextView) findViewById(R.id.tv_photo_title);
        photoRecyclerView = (RecyclerView) findViewById(R.id.photoRecyclerView);
        // With nested scrolling off, the photo list does not dispatch nested scroll events to its
        // parent.
        photoRecyclerView.setNestedScrollingEnabled(false);
        // 横向排列且禁止横向滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        photoRecyclerView.setLayoutManager(linearLayoutManager);
    }


    public ImageView getFriendsIcon1() {
        return friendsIcon1;
    }

    public ImageView getFriendsIcon2() {
        return friendsIcon2;
    }

    public LinearLayout getIconLayout() {
        return iconLayout;
    }

    public TextView getInfoCardNameView() {
        return infoCardNameView;
    }

    public TextView getInfoCardTvAge() {
        return infoCardTvAge;
    }

    public TextView getInfoCardTvCity() {
        return infoCardTvCity;
    }

    public RecyclerView getPhotoRecyclerView() {
        return photoRecyclerView;
    }

    public TextView getTvPhotoTitle() {
        return tvPhotoTitle;
    }

    @Override
    public void loadAvatar(String photoUrl) {
        // An empty or null URL returns early, so loadImage is not called and the avatar view keeps
        // whatever image it already had.
        if (StringUtils.isEmptyOrNull(photoUrl))
            return;
        loadImage(infoCardAvatarView, photoUrl);
    }


    @Override
    public void loadMsgTime(long timestamp, String msgTime) {

    }

    @Override
    public void loadMsgSource(JSONObject source) {

    }


    @Override
    public void loadBkgBubble(JSONObject bubbleObj) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
