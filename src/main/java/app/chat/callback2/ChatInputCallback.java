/*
 * Declares two parameterless hooks, onSubmit and onReset, that return nothing.
 */
package app.chat.callback2;

public interface ChatInputCallback
{
    void onSubmit();

    void onReset();

}
