/*
 * Adds an int mutual-follow flag to the inherited user info, which can be set directly or flipped
 * by toggleBothFollow.
 */
package app.dynamic.bean;

import live.userinfo.bean.UserInfo;

/**
 * 带互相关注状态的用户信息
 */
public class BothFollowBean extends UserInfo {

    private int bothFollow;

    public int getBothFollow() {
        return bothFollow;
    }

    public void setBothFollow(int bothFollow) {
        this.bothFollow = bothFollow;
    }

    /**
     * 切换是否互相关注的状态
     */
    public void toggleBothFollow() {
        // Only 0 becomes 1; any other value, such as 2, becomes 0.
        if (bothFollow == 0) {
            bothFollow = 1;
        } else {
            bothFollow = 0;
        }

    }

}
