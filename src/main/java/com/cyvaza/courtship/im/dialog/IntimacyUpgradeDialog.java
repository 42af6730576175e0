/*
 * Shows two avatar URLs side by side in a title-less dialog with a debounced close control. The
 * constructor only stores the activity and the URLs. onCreate inflates the layout, and initViews
 * then styles the panel, title, description and avatar frames for a light or dark theme before
 * Glide loads both URLs into the circular image views. The theme is read from ThemeManager each
 * time the dialog is created.
 */
package com.cyvaza.courtship.im.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import syvelio.app.base.theme.AppTheme;
import syvelio.app.base.theme.ThemeManager;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;

public class IntimacyUpgradeDialog extends AppCompatDialog {

    /**
     * Kept so the Glide loads are tied to the host activity's lifecycle rather than to the
     * dialog's context.
     */
    private Activity activity;
    private CircleImageView avatarFrom;
    private CircleImageView avatarTo;
    private String fromAvatarUrl;
    private String toAvatarUrl;

    public IntimacyUpgradeDialog(Activity activity, String fromAvatarUrl, String toAvatarUrl) {
        super(activity, R.style.live_ui_base_PurchaseGurardDialog);
        this.activity = activity;
        this.fromAvatarUrl = fromAvatarUrl;
        this.toAvatarUrl = toAvatarUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_im_chat_intimacy_upgrade_dialog);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_update_close).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                IntimacyUpgradeDialog.this.dismiss();
            }
        });

        avatarFrom = findViewById(R.id.iv_avatar_from);
        avatarTo = findViewById(R.id.iv_avatar_to);
        // When no theme is current, neither branch runs, and the layout's own background, text
        // colours and avatar frames stay as inflated.
        AppTheme themeConfig = ThemeManager.getInstance().getCurrentTheme();
        if (themeConfig != null) {
            // Only a theme named "light", in any letter case, gets the white background with dark
            // text; every other theme name falls to the black background with white text.
            if ("light".equalsIgnoreCase(themeConfig.getThemeName())) {
                findViewById(R.id.layout_upgrade).setBackgroundResource(R.drawable.lib_im_chat_white_heart_upgrade_dialog_bg);
                ((TextView) findViewById(R.id.tv_title)).setTextColor(this.getContext().getResources().getColor(R.color.lib_im_chat_color_242225));
                ((TextView) findViewById(R.id.tv_desc)).setTextColor(this.getContext().getResources().getColor(R.color.lib_im_chat_color_242225));
                avatarFrom.setBackgroundResource(R.drawable.lib_im_chat_white_avatar_frame);
                avatarTo.setBackgroundResource(R.drawable.lib_im_chat_white_avatar_frame);
            } else {
                findViewById(R.id.layout_upgrade).setBackgroundResource(R.drawable.lib_im_chat_black_heart_upgrade_dialog_bg);
                ((TextView) findViewById(R.id.tv_title)).setTextColor(this.getContext().getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.tv_desc)).setTextColor(this.getContext().getResources().getColor(R.color.color_white));
                avatarFrom.setBackgroundResource(R.drawable.lib_im_chat_black_avatar_frame);
                avatarTo.setBackgroundResource(R.drawable.lib_im_chat_black_avatar_frame);
            }
        }

        // Both loads run after the frame backgrounds are set, so each avatar image is drawn over
        // whichever frame the theme chose.
        Glide.with(activity).load(fromAvatarUrl).into(avatarFrom);
        Glide.with(activity).load(toAvatarUrl).into(avatarTo);
    }
}
