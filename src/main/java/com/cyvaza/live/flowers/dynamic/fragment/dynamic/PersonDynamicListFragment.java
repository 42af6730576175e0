package com.cyvaza.live.flowers.dynamic.fragment.dynamic;

/**
 * One user's moments (moments/userList): the main list's page, for the uid given in the
 * arguments ("uid", or "targetUser"); without one, the signed-in user's own moments.
 */
public class PersonDynamicListFragment extends DynamicMainListFragment {

    private String uid;

    public String getUid() {
        if (uid == null && getArguments() != null) {
            uid = getArguments().getString("uid", getArguments().getString("targetUser"));
        }
        if (uid == null && getSelf() != null) {
            uid = getSelf().getUid();
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected void requestPage(String start, boolean isRefresh) {
        getLoader().loadUserList(this, getUid(), start, isRefresh);
    }
}
