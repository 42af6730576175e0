package base.common.popup.action;

import androidx.annotation.MenuRes;

/**
 * The content of an action popup (copy, delete, ... over a message): the menu it shows.
 */
public class ActionPopup {

    private final int menuRes;

    private ActionPopup(int menuRes) {
        this.menuRes = menuRes;
    }

    public int getMenuRes() {
        return menuRes;
    }

    public static class Builder {
        private int menuRes;

        public Builder setMenuRes(@MenuRes int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public ActionPopup build() {
            return new ActionPopup(menuRes);
        }
    }
}
