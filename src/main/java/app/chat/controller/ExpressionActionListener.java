package app.chat.controller;

import android.app.Activity;
import android.view.View;

/**
 * The chat screen seen from its expression (emoji) input: the activity, the look of the
 * expression button and group bar, and what a tap on the expression button does.
 */
public interface ExpressionActionListener {

    /** How the expression button and the group bar look. */
    interface Style {

        int getButtonBackground();

        boolean isHideButton();

        boolean isHidePanel();

        int getBackgroundColor();
    }

    Activity getActivity();

    Style getStyle();

    /** The expression button was tapped: open or close the expression panel. */
    void onButtonClick(View button);
}
