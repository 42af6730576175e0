/*
 * Renders a profile card message with nickname, VIP and novice icons, age with constellation and
 * sex icon, location, and an optional row of album photos. Everything is set in loadData from
 * fields of the bound message. Visibility is set explicitly for both outcomes of each check, so a
 * reused holder does not keep the previous message's state. The album row is a nested list built
 * with a fresh adapter on each bind, and its items are FSChatInfoCardPhotoHolder. Tapping the card
 * opens the sender's user info screen.
 */
package com.cyvaza.live.flowers.message.holder.chat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean;
import com.cyvaza.live.flowers.message.activity.chat.BaseFlowerChatTemplate;
import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import app.base.AbstractBuilder;
import app.batch.factory.CmdJump;
import app.util.DensityUtils;
import app.util.DeviceUtil;
import app.util.StringUtils;
import live.flowers.message.pager.PhotoAlbumPager;

public class FSChatInfoCardHolder extends BaseTmplInfoCardHolder<BaseFlowerChatTemplate, FlowerEntityMessage> {

    // 展示照片墙的适配器
    private AdapterForActivity photoAdapter;

    public FSChatInfoCardHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();

        // 设置用户名
        getInfoCardNameView().setText(app.ui.util.StringUtils.ellipsize(getData().getSenderNickname(), 12));

        // 加载好友vip，新手标识
        getIconLayout().setVisibility(View.VISIBLE);
        // vip和新手
        if(getData().getIsVip() == 1 && getData().getNovice() == 1){
            getFriendsIcon1().setVisibility(View.VISIBLE);
            getFriendsIcon2().setVisibility(View.VISIBLE);
            getFriendsIcon1().setImageResource(R.drawable.interlocutor_pic_icon_vipn);
            getFriendsIcon2().setImageResource(R.drawable.interlocutor_pic_icon_newman);
            // 非vip和新手
        } else if(getData().getNovice() == 1 && getData().getIsVip()!= 1){
            getFriendsIcon1().setVisibility(View.GONE);
            getFriendsIcon2().setVisibility(View.VISIBLE);
            getFriendsIcon2().setImageResource(R.drawable.interlocutor_pic_icon_newman);

            // vip非新手
        } else if(getData().getIsVip() == 1 && getData().getNovice() != 1){
            getFriendsIcon1().setImageResource(R.drawable.interlocutor_pic_icon_vipn);
            getFriendsIcon2().setVisibility(View.GONE);
            getFriendsIcon1().setVisibility(View.VISIBLE);
            // 普通用户
        }else{
            getFriendsIcon1().setVisibility(View.GONE);
            getFriendsIcon2().setVisibility(View.GONE);
            getIconLayout().setVisibility(View.GONE);
        }

        // 设置年龄和星座
        getInfoCardTvAge().setVisibility(View.VISIBLE);
        // The joined string only tests whether both parts are empty. For example, age "24" with
        // constellation C shows "24·C". An empty age shows just C, an empty constellation shows
        // just "24", and both empty hides the view.
        String ageAndConstellation = getData().getConstellation()+getData().getAge();
        if(TextUtils.isEmpty(ageAndConstellation)) {
            getInfoCardTvAge().setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(getData().getAge())) {
            getInfoCardTvAge().setText(getData().getConstellation());
        } else if (StringUtils.isEmptyOrNull(getData().getConstellation())) {
            getInfoCardTvAge().setText(getData().getAge());
        } else {
            getInfoCardTvAge().setText(getData().getAge() + "·" + getData().getConstellation());
        }

        // 地址
        getInfoCardTvCity().setVisibility(View.VISIBLE);
        // Same pattern: province P and city C give "P·C", one empty side leaves only the other,
        // and both empty hide the view.
        String provinceAndCity = getData().getProvinceName()+getData().getCityName();
        if(TextUtils.isEmpty(provinceAndCity)) {
            getInfoCardTvCity().setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(getData().getProvinceName())) {
            getInfoCardTvCity().setText(getData().getCityName());
        } else if (StringUtils.isEmptyOrNull(getData().getCityName())) {
            getInfoCardTvCity().setText(getData().getProvinceName());
        } else {
            getInfoCardTvCity().setText(getData().getProvinceName() + "·" + getData().getCityName());
        }

        // 设置性别图标
        int imgId = "0".equals(getData().getSex())
                ? R.drawable.icon_j_male_no_bg : R.drawable.icon_j_female_no_bg;
        // A sex of "0" selected icon_j_male_no_bg above. Any other value, null included, selected
        // icon_j_female_no_bg.
        Drawable drawable = getActivity().getDrawableCompat(imgId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first, or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getInfoCardTvAge().setCompoundDrawables(drawable, null, null, null);

        // 相册
        if ((getData().getPhotoAlbumBeanList() == null || getData().getPhotoAlbumBeanList().size() == 0)) {
            // A null or empty album hides both the title and the photo row.
            getTvPhotoTitle().setVisibility(View.GONE);
            getPhotoRecyclerView().setVisibility(View.GONE);
        } else {
            getTvPhotoTitle().setVisibility(View.VISIBLE);
            getPhotoRecyclerView().setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getPhotoRecyclerView().getLayoutParams();
            // The row height equals one square photo: screen width minus 70dp, split in three. For
            // example, on a 1080px screen where 70dp is 210px, this gives 290px, the same size
            // FSChatInfoCardPhotoHolder gives each item.
            int photoSize = (DeviceUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 70.0F)) / 3;
            layoutParams.height = photoSize;

            // The pager collects the album beans and is handed to the adapter through
            // setItemListener.
            AbstractBuilder<FSPhotoAlbumBean, PhotoAlbumPager> pagerBuilder = new PhotoAlbumPager();
            pagerBuilder.addAll2(getData().getPhotoAlbumBeanList());

            // Every position reports type 1, and type 1 is registered to
            // FSChatInfoCardPhotoHolder, so every item uses that holder.
            photoAdapter = AdapterFactory.createActivityAdapter(getActivity(), new ItemProvider() {
                @Override
                public int getItemType(int position) {
                    return 1;
                }
            })
                    .setItemListener(pagerBuilder)
                    .registerSimpleItemType(1, FSChatInfoCardPhotoHolder.class)
                    .reset();

            getPhotoRecyclerView().setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
        }

        // 点击跳详情
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FSUserInfoActivity with the sender's push id, read when the tap happens.
                CmdJump
                        .createJumpFromCmd("FSUserInfoActivity")
                        .withString("uid",getData().getSenderPushId()).go(getActivity());
            }
        });

    }

}
