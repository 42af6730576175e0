/*
 * Compound view that inflates a three-slot privilege layout into itself and fills one page of up
 * to three privileges, each with an icon loaded by Glide and a name. All constructors run through
 * the three-argument one, so the views are looked up once at construction and bindPrivileges can
 * be called at any time afterwards. HNLiveGuardIconPagerAdapter uses it as its page content.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardLevelHelper;

import java.util.List;

/**
 * 守护特权的图标布局，用于支持viewPager
 */
public class HNLiveGuardIconLayout extends ConstraintLayout {

    /**
     * Kept from the constructor so initViews can inflate with it.
     */
    private Context context;

    private RelativeLayout privilegeItem1;
    private RelativeLayout privilegeItem2;
    private RelativeLayout privilegeItem3;

    private ImageView privilegeIcon1;
    private ImageView privilegeIcon2;
    private ImageView privilegeIcon3;

    private TextView privilegeText1;
    private TextView privilegeText2;
    private TextView privilegeText3;


    public HNLiveGuardIconLayout(Context context) {
        this(context,null);
    }

    public HNLiveGuardIconLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HNLiveGuardIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.live_ui_base_live_room_panel_guard_privilege_icon,this);
        privilegeItem1 = (RelativeLayout)findViewById(R.id.rl_guard_icon_1);
        privilegeItem2 = (RelativeLayout)findViewById(R.id.rl_guard_icon_2);
        privilegeItem3 = (RelativeLayout)findViewById(R.id.rl_guard_icon_3);
        privilegeIcon1 = (ImageView) findViewById(R.id.live_ui_panel_guard_icon_1);
        privilegeIcon2 = (ImageView) findViewById(R.id.live_ui_panel_guard_icon_2);
        privilegeIcon3 = (ImageView) findViewById(R.id.live_ui_panel_guard_icon_3);
        privilegeText1 = (TextView)findViewById(R.id.live_ui_panel_guard_txt_1);
        privilegeText2 = (TextView)findViewById(R.id.live_ui_panel_guard_txt_2);
        privilegeText3 = (TextView)findViewById(R.id.live_ui_panel_guard_txt_3);
    }


    /**
     * Fills slots in list order from index 0, and entries after the third are ignored. Slots are
     * only set visible, so unused ones keep the layout's visibility. Passing the fragment to Glide
     * ties the image loads to that fragment's lifecycle.
     */
    public void bindPrivileges(List<GuardLevelHelper.GuardPrivilege> pagePrivilegeList, Fragment fragment) {
        if (pagePrivilegeList.size() > 0) {
            privilegeItem1.setVisibility(View.VISIBLE);
            Glide.with(fragment).load(pagePrivilegeList.get(0).getIconUrl()).into(privilegeIcon1);
            privilegeText1.setText(pagePrivilegeList.get(0).getName());
        }

        if (pagePrivilegeList.size() > 1) {
            privilegeItem2.setVisibility(View.VISIBLE);
            Glide.with(fragment).load(pagePrivilegeList.get(1).getIconUrl()).into(privilegeIcon2);
            privilegeText2.setText(pagePrivilegeList.get(1).getName());
        }

        if (pagePrivilegeList.size() > 2) {
            privilegeItem3.setVisibility(View.VISIBLE);
            Glide.with(fragment).load(pagePrivilegeList.get(2).getIconUrl()).into(privilegeIcon3);
            privilegeText3.setText(pagePrivilegeList.get(2).getName());
        }

    }
}
