package com.cyvaza.courtship.im.view.title;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import syvelio.app.base.cache.BaseCache;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;

/**
 * The 1:1 chat's title bar (lib_im_activity_chat_title): back, the other side's name, and the intimacy
 * ("心动值") between the two, with a bar that fills for a minute after the value changed.
 */
public class ChatTitleHolder {

    /** Ticks of the intimacy bar (one a second for a minute). */
    public static final int INTIMACY_TICKS = 60;

    private final Activity activity;
    private final View titleView;
    private final View backView;
    private final TextView nameView;
    private final TextView intimacyView;
    private final ProgressBar intimacyProgress;

    private String intimacy = "";

    public ChatTitleHolder(final Activity activity, View titleView) {
        this.activity = activity;
        this.titleView = titleView;
        backView = titleView.findViewById(R.id.lib_im_chat_title_back);
        nameView = (TextView) titleView.findViewById(R.id.lib_im_chat_title_name);
        intimacyView = (TextView) titleView.findViewById(R.id.lib_im_chat_title_intimacy);
        intimacyProgress = (ProgressBar) titleView.findViewById(R.id.lib_im_chat_title_intimacy_progress);
        if (intimacyProgress != null) {
            intimacyProgress.setMax(INTIMACY_TICKS);
            intimacyProgress.setVisibility(View.GONE);
        }
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        if (nameView != null) {
            nameView.setText(title == null ? "" : title);
        }
    }

    public String getTitle() {
        return nameView == null ? "" : nameView.getText().toString();
    }

    /** The intimacy value as the server gives it (text); empty hides it. */
    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy == null ? "" : intimacy;
        if (intimacyView != null) {
            if (StringUtils.isEmpty(this.intimacy)) {
                intimacyView.setVisibility(View.GONE);
            } else {
                intimacyView.setVisibility(View.VISIBLE);
                intimacyView.setText("心动值 " + this.intimacy);
            }
        }
    }

    public String getIntimacy() {
        return intimacy;
    }

    /** One more tick of the bar that runs after the intimacy changed. */
    public void updateIntimacyProgress(int ticks) {
        if (intimacyProgress != null) {
            intimacyProgress.setVisibility(View.VISIBLE);
            intimacyProgress.setProgress(Math.min(ticks, INTIMACY_TICKS));
        }
    }

    public void onIntimacyFinish() {
        if (intimacyProgress != null) {
            intimacyProgress.setProgress(0);
            intimacyProgress.setVisibility(View.GONE);
        }
    }

    /** Colours of the skin in use: the bar's background, the name and the intimacy text. */
    public void applySkin(BaseCache skin) {
        if (skin == null) {
            return;
        }
        titleView.setBackgroundColor(skin.getPanelColor());
        if (nameView != null) {
            nameView.setTextColor(skin.getTextColor());
        }
        if (intimacyView != null) {
            intimacyView.setTextColor(skin.getSecondaryTextColor());
        }
    }

    public void release() {
        if (backView != null) {
            backView.setOnClickListener(null);
        }
    }
}
