/*
 * Binds one invitation entry to a list row. findViews caches the avatar and nickname views from
 * the row layout, and loadData fills them from the bound InvitationBean, loading the avatar URL
 * through the shared ImageLoader together with a default header image resource.
 */
package com.cyvaza.courtship.user.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.user.R;
import com.cyvaza.courtship.user.bean.InvitationBean;
import com.cyvaza.courtship.user.fragment.MyInvitationListFragment;

public class MyInvitationListViewHolder extends MageViewHolderForFragment<MyInvitationListFragment, InvitationBean> {

    /**
     * The two ids looked up in findViews must exist in this row layout.
     */
    public static int LAYOUT_ID = R.layout.lib_user_my_invitation_list_item_layout;

    private CircleImageView mAvatar;

    private TextView mNickname;

    public MyInvitationListViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        mAvatar = (CircleImageView) findViewById(R.id.lib_user_my_invitation_item_avatar);
        mNickname = (TextView) findViewById(R.id.lib_user_my_invitation_item_name);
    }

    @Override
    public void loadData() {
        // With no bound data the method returns early, so a reused row keeps whatever avatar and
        // nickname it last showed.
        if (getData() == null) {
            return;
        }
        ImageLoader.getInstance().load(getFragment(), getData().getAvatarUrl(), R.mipmap.lib_user_default_header, mAvatar);
        mNickname.setText(getData().getNickname());


    }

}
