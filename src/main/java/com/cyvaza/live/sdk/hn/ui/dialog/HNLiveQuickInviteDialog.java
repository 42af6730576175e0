/*
 * Shows a dialog for sending a quick invite to everyone, only men or only women in a list of users
 * given as a JSON string, through the room controller's invite helper. The constructor stores its
 * inputs and, for a MageFragment, dismisses the dialog when that fragment is destroyed. onCreate
 * sets the window to 90% of the screen width with a transparent background and wires the buttons
 * to one shared click listener. Each invite button turns the JSON into comma-separated uids with
 * getUidsBySex and calls sendQuickInvite with a different group code, and every button closes the
 * dialog.
 */
package com.cyvaza.live.sdk.hn.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.lifecycle.StatisticalCache;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：快捷邀请弹窗
 */
public class HNLiveQuickInviteDialog extends LiveBaseDialog {
    // 控件
    private ImageView closeButton;
    private TextView titleView;

    private TextView allChargeButton;
    private TextView manChargeButton;
    private TextView womanChargeButton;

    // 对象
    private Fragment fragment;
    private LiveRoomContext roomController;
    /**
     * A JSON array of objects, each of which must have string fields "uid" and "sex"; the sex
     * filters compare "sex" against "m" and "f".
     */
    private String inviteListJson = "";
    private String targetId = "";

    /**
     * The fragment's activity becomes the dialog's context, so the fragment should be attached
     * when this is built.
     */
    public HNLiveQuickInviteDialog(@NonNull Fragment fragment, LiveRoomContext roomController, String inviteList, String targetId) {
        super(fragment.getActivity(), R.style.live_hn_purchase_gurard_dialog);
        this.fragment = fragment;
        this.roomController = roomController;
        this.inviteListJson = inviteList;
        this.targetId = targetId;

        // Only a MageFragment gets the dismiss-on-destroy listener; with any other fragment the
        // caller must dismiss the dialog itself.
        if (fragment instanceof MageFragment) {
            ((MageFragment) fragment).addLifecycleListener(new StatisticalCache() {
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be called before setContentView, as Android requires window features to be
        // requested before the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_hn_quick_invite_dialog);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For example, a 1080 px wide display gives a 972 px wide dialog.
        params.width = (int) (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        this.getWindow().setAttributes(params);
        // A transparent background lets the layout's own background and corners show instead of
        // the default dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();

    }

    private void initViews() {
        closeButton = findViewById(R.id.live_ui_match_quick_invite_dialog_close);
        titleView = findViewById(R.id.live_ui_match_quick_invite_dialog_title);

        allChargeButton = findViewById(R.id.live_ui_match_quick_invite_dialog_all_charge);
        manChargeButton = findViewById(R.id.live_ui_match_quick_invite_dialog_man_charge);
        womanChargeButton = findViewById(R.id.live_ui_match_quick_invite_dialog_woman_charge);


        closeButton.setOnClickListener(clickListener);

        allChargeButton.setOnClickListener(clickListener);
        manChargeButton.setOnClickListener(clickListener);
        womanChargeButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.live_ui_match_quick_invite_dialog_close) {
                dismiss();
            }
            else if (v.getId() == R.id.live_ui_match_quick_invite_dialog_all_charge) {
                // An empty filter takes every uid, and group code 1 means all; men use 2 and women
                // 3.
                String allUids = getUidsBySex("");
                if (roomController != null && roomController.getInviteHelper() != null) {
                    roomController.getInviteHelper().sendQuickInvite(allUids, targetId, 1, 1);
                }
                dismiss();
            }

            else if (v.getId() == R.id.live_ui_match_quick_invite_dialog_man_charge) {
                // The men and women invites also need the room info to be present, but the
                // all-users invite does not; in all three cases the dialog closes whether or not
                // an invite was sent.
                if (roomController != null && roomController.getInviteHelper() != null && roomController.getRoom().getInfo() != null) {
                    String allLivingMen = getUidsBySex("m");
                    roomController.getInviteHelper().sendQuickInvite(allLivingMen, targetId, 2, 1);
                }
                dismiss();
            }
            else if (v.getId() == R.id.live_ui_match_quick_invite_dialog_woman_charge) {
                if (roomController != null && roomController.getInviteHelper() != null && roomController.getRoom().getInfo() != null) {
                    String allLivingWoMen = getUidsBySex("f");
                    roomController.getInviteHelper().sendQuickInvite(allLivingWoMen, targetId, 3, 1);
                }
                dismiss();
            }

        }
    };

    /**
     * Each match is added with a leading comma, and the first comma is then removed. For example,
     * with entries a/m and b/f, "m" gives "a" and "" gives "a,b". Any parse error or missing field
     * stops the loop and keeps the uids found so far, so bad JSON gives "".
     */
    public String getUidsBySex(String s) {
        String uids = "";
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray array = new JSONArray(inviteListJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String uid = object.getString("uid");
                // "sex" is read even when no filter is set, so an entry without it still ends the
                // loop.
                String sex = object.getString("sex");
                if (TextUtils.isEmpty(s)) {
                    sb.append(",");
                    sb.append(uid);
                }
                else {
                    if (sex.equals(s)) {
                        sb.append(",");
                        sb.append(uid);
                    }
                }
            }
        }
        catch (Exception e) {

        }
        uids = sb.toString().replaceFirst(",", "");
        return uids;
    }
}
