package app.solvidor.handler;

/** The phone login page as its presenter serves it: it also takes the countdown messages of its handler. */
public interface PhoneLoginView extends HandlerBehavior {
}
