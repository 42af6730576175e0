/*
 * Declares a single-method callback that receives any number of untyped arguments.
 */
package app.callback;

/**
 * 回调的基本类型
 */
public interface Callback
{
    void invoke(Object... data);
}
