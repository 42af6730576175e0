package app.page2;

import app.tab.TabItem;

/**
 * A TabItem that carries a position, which stays -1 until setPosition is called.
 */
public class PositionedPage extends TabItem {

    private int position = -1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
