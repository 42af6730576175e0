/*
 * Delivers one generated nickname, or an error message, from the random-nickname request.
 */
package app.solvidor.callback;

public interface NickNameCallback {


    void onNickName(String nickName);

    void onError(String message);
}
