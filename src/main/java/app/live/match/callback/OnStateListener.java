package app.live.match.callback;

/**
 * Results of a private call request (PrivateChatCall): the request went through, the cancel went
 * through, or either failed. (The methods are named as the call code and its listeners use them.)
 */
public interface OnStateListener {

    void onRequestSuccess();

    void onCancelSuccess();

    void onFailure(String msg);
}
