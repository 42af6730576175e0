package com.cyvaza.live.sdk.hn.ui.hnlivelist.view;

import java.util.ArrayList;

/**
 * The HN SDK's live list as its periodic check (RefreshHelper) sees it: the tags (room ids) of its
 * cards, whether it is idle, rooms to remove, and a check the server refused.
 */
public interface TagListView {

    /** List state: idle (neither loading nor scrolling). */
    int STATE_IDLE = 1;

    /** @return the room ids of the list's cards, comma-separated; "" when none */
    String loadData();

    /** @return 2 refreshing, 3 loading more, 4 dragging or settling, 1 idle, 0 otherwise */
    int getListState();

    /** Removes the cards of these rooms (rooms that closed). */
    void removeItems(ArrayList<String> roomIds);

    /** The server refused the check (its message). */
    void onRefreshFailed(String errorMessage);
}
