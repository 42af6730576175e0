/*
 * Reports a verification-code login result: a failure message, or status and user id.
 */
package app.solvidor.callback;

public interface LoginCallback {

    void onFailure(String message);
    void onSuccess(int userStatus, String userid);
}
