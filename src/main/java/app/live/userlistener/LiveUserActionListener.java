/*
 * Callbacks fired from a live room user UI: gift, profile, follow, chat and report actions receive
 * a Context plus userId, mic, block and kick actions receive the user bean, and two list callbacks
 * deliver loaded and additional users.
 */
package app.live.userlistener;

import android.content.Context;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveUserBean;

import java.util.List;

public interface LiveUserActionListener {
    
    void onGiftClick(Context activity, String userId, int count, String name);
    
    void onProfileClick(Context activity, String userId);

    void onFollowClick(Context activity, String userId);

    void onChatClick(Context activity, String userId);
    
    void onReportClick(Context activity, String userId);
    
    void onMicOn(FLLiveUserBean user);
    
    void onMicOff(FLLiveUserBean user);
    
    void onBlock(FLLiveUserBean user);
    
    void onKickOut(FLLiveUserBean user);
    
    void onUsersLoaded(List<FLLiveUserBean> userList);
    
    void onMoreUsers(List<FLLiveUserBean> userList);
    
}
