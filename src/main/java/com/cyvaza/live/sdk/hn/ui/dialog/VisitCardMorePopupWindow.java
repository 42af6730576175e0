package com.cyvaza.live.sdk.hn.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.dialog.presenter.OnMoreMenuClickListener;

/**
 * The room owner's more menu on a user's card: report, kick out of the room, mute. A tap closes the
 * menu and tells the listener; the menu drops down under the button it is shown for.
 */
public class VisitCardMorePopupWindow extends PopupWindow implements View.OnClickListener {

    private final OnMoreMenuClickListener listener;

    public VisitCardMorePopupWindow(MageActivity activity, OnMoreMenuClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.hn_live_ui_visit_card_more_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = getContentView();
        content.findViewById(R.id.hn_live_visit_card_more_report).setOnClickListener(this);
        content.findViewById(R.id.hn_live_visit_card_more_kick_out).setOnClickListener(this);
        content.findViewById(R.id.hn_live_visit_card_more_mute).setOnClickListener(this);
    }

    /** Shows the menu under the anchor view. */
    public void showMenu(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) return;
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) return;
        if (v.getId() == R.id.hn_live_visit_card_more_report) {
            listener.onReport();
        } else if (v.getId() == R.id.hn_live_visit_card_more_kick_out) {
            listener.onKickOut();
        } else if (v.getId() == R.id.hn_live_visit_card_more_mute) {
            listener.onMute();
        }
    }
}
