/*
 * Receives a live room's refreshed user holder list, errors as a code plus message, and its finish
 * signal.
 */
package app.live.callback2;

import app.live.room.user.LiveUserHolder;

import java.util.List;

public interface LiveRoomCallback {
    
    void onUsersUpdated(List<LiveUserHolder> userHolderList);
    
    void showError(int errorCode, String errorMsg);
    
    void onFinish();
}
