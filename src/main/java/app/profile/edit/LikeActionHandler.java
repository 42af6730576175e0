package app.profile.edit;

/** Told when the user withdraws a like from a profile's menu. */
public interface LikeActionHandler {

    void cancelLike();
}
