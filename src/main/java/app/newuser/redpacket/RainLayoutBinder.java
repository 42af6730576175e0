/*
 * Takes the root layout at construction and passes it straight to a private setup step.
 */
package app.newuser.redpacket;

import android.widget.RelativeLayout;

/**
 * @note: 控件绑定器
 */

public class RainLayoutBinder {

    public RainLayoutBinder(RelativeLayout rootLayout) {
        setupLayout(rootLayout);
    }

    private void setupLayout(RelativeLayout rootLayout) {

    }
}
