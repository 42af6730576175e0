/*
 * Binds one PermissionInfo to a permission list item, showing its icon and name. findViews stores
 * the two views that loadData later fills, so findViews must run first for each holder.
 */
package syvelio.framework.dialog.permission;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.R;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import mage.extra.tools.permission.PermissionInfo;

/**
 * 这个ItemHolder是专门为权限对话框创建的权限项布局
 */
public class MagePermissionDialogHolder extends MageViewHolderForActivity<AppCompatActivity, PermissionInfo>
{
    /**
     * Layout that this holder's views come from; its ids must include the name and icon views
     * looked up below.
     */
    public static final int LAYOUT_ID = R.layout.mage_permission_dialog_item;

    private TextView tvName;

    private ImageView ivIcon;

    public MagePermissionDialogHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void findViews()
    {
        tvName = (TextView) findViewById(R.id.permission_name_tv);
        ivIcon = (ImageView) findViewById(R.id.permission_icon_iv);
    }

    @Override
    public void loadData()
    {
        ivIcon.setImageResource(getData().getIconResId());
        tvName.setText(getData().getName());
    }
}
