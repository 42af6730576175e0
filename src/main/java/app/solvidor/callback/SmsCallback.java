/*
 * Reports whether a login verification code was sent, or gives the error message.
 */
package app.solvidor.callback;

public interface SmsCallback {

    void onError(String message);

    void onCodeSent();
}
