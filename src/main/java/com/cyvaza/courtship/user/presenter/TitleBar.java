package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.courtship.user.R;

/** The common head (lib_framework_common_head) of the user pages: the title's text; the back button closes the page. */
final class TitleBar {

    private TitleBar() {
    }

    static void setUp(Activity activity, String text) {
        TextView title = activity.findViewById(R.id.lib_frame_title);
        if (title != null) {
            title.setText(text);
        }
        View back = activity.findViewById(R.id.lib_frame_right_back);
        if (back != null) {
            back.setOnClickListener(v -> activity.finish());
        }
    }
}
