/*
 * Callback that receives the live-room user whose view was clicked.
 */
package app.live.gift.callback;

import com.cyvaza.common.live.protocol.model.LiveUser;

/**
 * 用户点击监听器
 */
public interface UserClickListener {

    void onUserClick(LiveUser user);
}
