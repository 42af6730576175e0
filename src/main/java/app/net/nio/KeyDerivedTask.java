/*
 * Task that passes 4 to NioTask and holds a source object plus a string key that the subclass
 * derives from it once, at construction.
 */
package app.net.nio;

import androidx.annotation.NonNull;

import syvelio.mage.nio.task.NioTask;

public abstract class KeyDerivedTask<T1> extends NioTask
{
    private String key2;

    private T1 source;

    public KeyDerivedTask(@NonNull T1 source)
    {
        super(4);
        this.source = source;
        // computeKey runs inside this constructor, before any subclass field initializers, so an
        // override must rely only on its argument; the key is set here and nowhere else.
        this.key2 = computeKey(source);
    }

    public String getKey2()
    {
        return key2;
    }

    public T1 getSource()
    {
        return source;
    }

    public abstract String computeKey(T1 source);
}
